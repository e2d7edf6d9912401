/*
 * Static helpers for reading the channel tag from the app's own APK, reading assets and files as
 * UTF-8 text, writing and deleting files, and AES encryption to and from Base64 text. The text
 * readers and the crypto methods return "" on failure, while the file read and write methods throw
 * IOException.
 */
package com.ixtano.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.ixtano.util.string.SOStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SOFileUtil {

    /**
     * The channel written into the APK as an empty entry META-INF/<prefix><channel>, or "".
     */
    public static String getChannelFromApk(Context context, String prefix) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in zip order wins, and an empty prefix matches any
                // META-INF entry. For example, with prefix "ch_" the entry META-INF/ch_abc gives
                // "abc". Any error opening or reading the APK gives "".
                if (name.startsWith("META-INF/" + prefix)) {
                    return name.substring(("META-INF/" + prefix).length());
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getAssetsFile(Context context, String name) {
        // A missing or unreadable asset gives "" rather than an exception.
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The stream's text; InputStream.readAllBytes is missing below Android 13. */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Only the n bytes actually read are copied; read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        // The bytes are decoded once at the end, so a multi-byte character split across two buffer
        // reads still comes out whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A file in a folder of the shared external storage.
     */
    public static String obtainFilePath(Context context, String dir, String name) {
        // dir may hold nested folders; the path is only built here, and nothing is created.
        return new File(new File(Environment.getExternalStorageDirectory(), dir), name).getPath();
    }

    public static boolean isFileExist(String path) {
        // A directory at the path gives false.
        return new File(path).isFile();
    }

    public static String readFileSdcardFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; if the folder still does not exist, opening the
            // stream throws the IOException.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void deleteFile(String path) {
        // The result is ignored, so a missing file is no error.
        new File(path).delete();
    }

    /**
     * AES, Base64 text; "" if it fails.
     */
    public static String encrypt(String text) {
        try {
            // NO_WRAP keeps the Base64 text on one line, and decrypt expects it in that form.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            // Bad Base64, a wrong key or bad padding all give "", so "" cannot be told apart from
            // a failed decrypt.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the first 16 characters of the Md5 text, 16 UTF-8 bytes, which makes an
        // AES-128 key; ECB takes no IV, so init needs only the key.
        cipher.init(mode, new SecretKeySpec(SOStringUtil.Md5("log_msg:[v1]").substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
