/*
 * Offers two bitmap helpers from one shared instance. One draws two lines of text onto a new
 * bitmap and files it in the shared image store. The other fetches an image over HTTP on a new
 * daemon thread and waits for it.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class PicUtils {
    private static final PicUtils instance = new PicUtils();

    public static PicUtils getInstance() {
        return instance;
    }

    /**
     * Saves a picture of the account and its password to the photo album, so the player keeps them.
     */
    public void screenCapture(Activity activity, String account, String password) {
        // The canvas is a fixed 720 by 240. Text is 40 px in size with baselines at 100 and 170,
        // so text wider than about 680 px is cut at the right edge.
        Bitmap bitmap = Bitmap.createBitmap(720, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        canvas.drawText(account, 40, 100, paint);
        canvas.drawText(password, 40, 170, paint);
        // The account string serves as both the title and the description of the saved image.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, account, account);
    }

    /**
     * Downloads an image, off the calling thread (at most 8 s); null when it cannot be had.
     */
    public Bitmap getHttpBitmap(String url) {
        try {
            FutureTask<Bitmap> task = new FutureTask<>(() -> {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            });
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            thread.start();
            // The caller blocks here for up to 8 seconds. A timeout, a failed connection, or data
            // BitmapFactory cannot decode all end as null.
            return task.get(8, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
}
