/*
 * Prepares a share's image before a platform handler uses it. The image is a ShareParamImage's
 * image or a ShareParamWebPage's thumb. A bitmap or resource image is written as a file into a
 * share_image folder under the external cache, or the internal cache when there is none. A network
 * image is fetched by the config's downloader into the same folder. Each path ends by setting the
 * image's local file, which makes isLocalImage true, so later IfNeed calls skip it and
 * buildThumbData decodes from the file.
 */
package com.base.socializelib.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.utils.BitmapUtil;
import com.base.socializelib.utils.FileUtil;
import com.base.socializelib.utils.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/** Turns a share's image (bitmap, resource, network URL) into a local file, and builds thumbnails. */
public class ShareImageHelper {
    /**
     * Default thumbnail limits: 32 KiB of encoded data in a 150 x 150 pixel box.
     */
    private static final int THUMB_MAX = 32 * 1024;
    private static final int THUMB_SIZE = 150;
    private final Activity context;
    private final SocializeConfig config;
    private final Callback callback;

    public interface Callback {
        void onImageDownloadFailed();
    }

    public ShareImageHelper(Activity context, SocializeConfig config, Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Returns null for text params and any other subtype, which makes every IfNeed method a no-op
     * for them.
     */
    private static ShareImage imageOf(BaseShareParam params) {
        if (params instanceof ShareParamImage) {
            return ((ShareParamImage) params).getImage();
        }
        return params instanceof ShareParamWebPage ? ((ShareParamWebPage) params).getThumb() : null;
    }

    private File cacheDir() {
        // External cache when available, else the internal cache.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "share_image");
    }

    private void saveToCache(ShareImage image, byte[] bytes, String name) {
        FileUtil.byteArray2File(bytes, cacheDir().getAbsolutePath(), name);
        // Once set, isLocalImage is true and isNetImage false, so the other IfNeed steps pass over
        // this image.
        image.setLocalFile(new File(cacheDir(), name));
    }

    public void saveBitmapToExternalIfNeed(BaseShareParam params) {
        ShareImage image = imageOf(params);
        // Only an image that is not yet local and carries a bitmap is written, as lossless PNG at
        // quality 100; the millisecond timestamp gives each write a new name.
        if (image != null && !image.isLocalImage() && image.getBitmap() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            saveToCache(image, out.toByteArray(), "bitmap_" + System.currentTimeMillis() + ".png");
        }
    }

    public void copyImageToCacheFileDirIfNeed(BaseShareParam params) {
        ShareImage image = imageOf(params);
        // resId 0 means no resource; the raw bytes are copied unchanged, and a read failure leaves
        // the image as it was.
        if (image != null && !image.isLocalImage() && image.getResId() != 0) {
            try (InputStream in = context.getResources().openRawResource(image.getResId())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                IOUtil.copyLarge(in, out);
                saveToCache(image, out.toByteArray(), "res_" + image.getResId() + ".png");
            } catch (Exception ignored) {
            }
        }
    }

    public void downloadImageIfNeed(BaseShareParam params, Runnable next) {
        downloadImageIfNeed(imageOf(params), next);
    }

    /** Runs next at once unless the image is on the network; then after it is downloaded, or reports the failure. */
    public void downloadImageIfNeed(final ShareImage image, final Runnable next) {
        // Without an image, or with one that is already local or not an http URL, next runs
        // synchronously on the caller's thread.
        if (image == null || !image.isNetImage()) {
            next.run();
        } else if (config == null) {
            callback.onImageDownloadFailed();
        } else {
            config.getImageDownloader().download(context, image.getNetImageUrl(), cacheDir().getAbsolutePath(),
                    new IImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String filePath) {
                            // The config's downloader is HttpImageDownloader, which posts this to
                            // the main thread, so next runs there too.
                            image.setLocalFile(new File(filePath));
                            next.run();
                        }

                        @Override
                        public void onFailed(String url) {
                            callback.onImageDownloadFailed();
                        }
                    });
        }
    }

    public byte[] buildThumbData(ShareImage image) {
        return buildThumbData(image, THUMB_MAX, THUMB_SIZE, THUMB_SIZE, false);
    }

    /** The image fitted in w x h and encoded (PNG or JPEG) in at most maxBytes; null without an image. */
    public byte[] buildThumbData(ShareImage image, int maxBytes, int w, int h, boolean png) {
        if (image == null) {
            return null;
        }
        // Precedence is local file, then bitmap, then resource; a network image that was never
        // downloaded gives null. Only the file is sampled while decoding; the others are decoded
        // at full size and scaled by compress.
        Bitmap bitmap = image.isLocalImage() ? BitmapUtil.decodeFile(image.getLocalPath(), w, h)
                : image.getBitmap() != null ? image.getBitmap()
                : image.getResId() != 0 ? BitmapFactory.decodeResource(context.getResources(), image.getResId()) : null;
        // Example with the defaults: a 600 x 300 file is sampled by 2 to 300 x 150, since 300/4 =
        // 75 falls below 150. compress then scales by 0.5 to 150 x 75 JPEG and shrinks it by 0.7
        // until it fits 32768 bytes.
        return bitmap == null ? null : BitmapUtil.compress(bitmap, w, h, maxBytes, png);
    }
}
