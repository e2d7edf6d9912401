/*
 * Makes sure a directory exists and creates an empty named file inside it, returning true only
 * when both are in place.
 */
package com.calvalio.cobbler.utils;

import java.io.File;

public class FileUtils {


    /**
     * 创建文件
     */
    public static boolean createFile(String path, String fileName) {
        boolean flag = false;
        File dir = new File(path);
        File mFile = new File(path, fileName);
        try {
            if (!dir.exists()) {
                flag = dir.mkdirs();
            } else {
                flag = true;
            }
            // An existing file is left as it is, so flag keeps the directory result.
            if (!mFile.exists()) {
                if (flag && mFile.createNewFile()) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return flag;
    }

}
