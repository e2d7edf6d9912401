/*
 * Defers an image load until its ImageView has a laid-out size, then requests the image resized to
 * the view's width and height. It adds a pre-draw listener when the view is attached and removes
 * it on detach, so it waits only while the view is in a window. Loading or cancel removes both
 * listeners and clears the weak reference, which keeps a pending load from holding the view alive.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final ImageLoader imageLoader;
    public final WeakReference<ImageView> targetView;
    public ImageCallback callback;

    public PreDrawImageLoader(ImageLoader imageLoader, ImageView imageView, ImageCallback callback) {
        this.imageLoader = imageLoader;
        this.targetView = new WeakReference<>(imageView);
        this.callback = callback;
        imageView.addOnAttachStateChangeListener(this);
        // A view already in a window gets no attach callback, so the pre-draw listener is added
        // directly.
        if (imageView.getWindowToken() != null) {
            onViewAttachedToWindow(imageView);
        }
    }

    public void cancel() {
        // The loader is released even when the view has already been collected.
        imageLoader.release();
        callback = null;
        ImageView view = targetView.get();
        if (view == null) {
            return;
        }
        targetView.clear();
        view.removeOnAttachStateChangeListener(this);
        ViewTreeObserver viewTO = view.getViewTreeObserver();
        if (viewTO.isAlive()) {
            viewTO.removeOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = targetView.get();
        if (imageView == null) {
            return true;
        }
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (!observer.isAlive()) {
            return true;
        }
        int imageW = imageView.getWidth();
        int imageH = imageView.getHeight();
        // load only once the view has been laid out with a real size
        if (imageW > 0 && imageH > 0) {
            imageView.removeOnAttachStateChangeListener(this);
            observer.removeOnPreDrawListener(this);
            targetView.clear();
            imageLoader.request().resize(imageW, imageH).into(imageView, callback);
        }
        // Returning true lets every frame draw, including frames before a size is known.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        v.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
