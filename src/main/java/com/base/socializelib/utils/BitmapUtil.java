package com.base.socializelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/** Decodes and shrinks images so that a platform's size limits hold. */
public class BitmapUtil {

    /** Decodes a file, sampled down to about w x h; null when it is not an image. */
    public static Bitmap decodeFile(String path, int w, int h) {
        // A missing path or a directory gives null before any decoding is tried.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample doubles while the halved image still covers w x h on both sides. Example:
        // 4000x3000 asked for 1000x1000 stops at 2, which gives 2000x1500. When the bounds can't
        // be read, outWidth is -1 and the sample stays 1.
        while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file itself when it is small enough, else a JPEG copy in the cache that is. */
    public static File compressFile(Context context, String path, int maxBytes) {
        File file = new File(path);
        // Already within the limit: the original file is returned, not a copy.
        if (file.length() <= maxBytes) {
            return file;
        }
        byte[] bytes = uriToByteArray(context, Uri.fromFile(file), maxBytes, false);
        // When the file can't be read as an image, the original goes back unchanged, whatever its
        // size.
        if (bytes == null) {
            return file;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The copy's name depends only on the source name, so a later call for the same file
        // overwrites it.
        FileUtil.byteArray2File(bytes, dir.getAbsolutePath(), "compress_" + file.getName() + ".jpg");
        return new File(dir, "compress_" + file.getName() + ".jpg");
    }

    /** The image at the URI, encoded (PNG or JPEG) in at most maxBytes; null when it can't be read. */
    public static byte[] uriToByteArray(Context context, Uri uri, int maxBytes, boolean png) {
        // The stream is closed on every path. Any exception, such as a missing or denied URI,
        // gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : compress(bitmap, bitmap.getWidth(), bitmap.getHeight(), maxBytes, png);
        } catch (Exception e) {
            return null;
        }
    }

    /** Scales the bitmap to fit w x h, then shrinks it until its encoding takes at most maxBytes. */
    public static byte[] compress(Bitmap bitmap, int w, int h, int maxBytes, boolean png) {
        // The scale is capped at 1, so an image is never enlarged. Called from uriToByteArray, it
        // starts at 1.
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        while (true) {
            // Each round scales the original, not the last result, so blur does not build up. Each
            // round keeps about 70% of the previous width and height, roughly halving the pixels.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 85 applies only to JPEG. PNG is lossless and ignores it, so a PNG shrinks
            // only by size.
            scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
            // At width 1 the loop stops even if the bytes still exceed maxBytes, so the limit is
            // not guaranteed.
            if (out.size() <= maxBytes || scaled.getWidth() == 1) {
                return out.toByteArray();
            }
            scale *= 0.7f;
        }
    }
}
