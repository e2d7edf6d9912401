package com.base.socializelib.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 将字节数组转换成文件
     */
    public static void byteArray2File(byte[] bytes, String filePath, String fileName) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;

        // When the redirect reports the call as supported, the method returns at once and none of
        // the code below runs.
        if (PatchProxy.proxy(new Object[]{bytes, filePath, fileName}, null, patchRedirect, true, 3113, new Class[]{byte[].class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, the stream
                // constructor throws and the exception is only printed.
                dir.mkdirs();
            }
            File file = new File(filePath, fileName);
            // An existing file with this name is truncated and overwritten.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Any failure here is printed and swallowed, so callers get no signal that the file
            // was not written.
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    // Closing the buffered stream already closes this one; the second close is
                    // covered by the null check and the catch.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies a file to a new location.
     * <p>
     * This method copies the contents of the specified source file
     * to the specified destination file.
     * The directory holding the destination file is created if it does not exist.
     * If the destination file exists, then this method will overwrite it.
     *
     * @param srcFile  an existing file to copy, must not be {@code null}
     * @param destFile the new file, must not be {@code null}
     * @throws NullPointerException if source or destination is {@code null}
     * @throws IOException          if source or destination is invalid
     * @throws IOException          if an IO error occurs during copying
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{srcFile, destFile}, null, patchRedirect, true, 3111, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (srcFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (destFile == null) {
            throw new NullPointerException("Destination must not be null");
        }
        if (srcFile.exists() == false) {
            throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
        }
        if (srcFile.isDirectory()) {
            throw new IOException("Source '" + srcFile + "' exists but is a directory");
        }
        // Canonical paths are compared so that two different spellings of the same file are caught
        // before the destination is opened and truncated.
        if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
        }
        File parentFile = destFile.getParentFile();
        if (parentFile != null) {
            // mkdirs returns false when the directory already exists, so isDirectory tells
            // "already there" apart from "could not create".
            if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination '" + parentFile + "' directory cannot be created");
            }
        }
        // An existing read-only destination is rejected here rather than letting the open fail
        // partway through.
        if (destFile.exists() && destFile.canWrite() == false) {
            throw new IOException("Destination '" + destFile + "' exists but is read-only");
        }
        doCopyFile(srcFile, destFile);
    }

    /**
     * Internal copy file method.
     *
     * @param srcFile  the validated source file, must not be {@code null}
     * @param destFile the validated destination file, must not be {@code null}
     * @throws IOException if an error occurs
     */
    public static void doCopyFile(File srcFile, File destFile) throws IOException {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{srcFile, destFile}, null, patchRedirect, true, 3112, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // This check stays here as well because the method is public and can be called without
        // copyFile's validation.
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count = 0;
            // transferFrom may move fewer bytes than asked, so the loop advances by what was
            // actually moved until pos reaches size.
            while (pos < size) {
                long remain = size - pos;
                //每次复制30M
                count = remain > 30 * 1024 * 1024 ? 30 * 1024 * 1024 : remain;
                pos += output.transferFrom(input, pos, count);
            }
        } finally {
            // Channels are closed before their streams; closeQuietly tolerates nulls left by a
            // failed open.
            IOUtil.closeQuietly(output);
            IOUtil.closeQuietly(fos);
            IOUtil.closeQuietly(input);
            IOUtil.closeQuietly(fis);
        }

        // The lengths are compared after closing so that the final destination size is what gets
        // checked, catching a copy that came up short.
        if (srcFile.length() != destFile.length()) {
            throw new IOException("Failed to copy full contents from '" +
                    srcFile + "' to '" + destFile + "'");
        }
    }

}
