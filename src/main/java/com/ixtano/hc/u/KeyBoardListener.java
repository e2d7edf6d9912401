/*
 * Once init registers it, listens for global layouts of one view and compares the visible window
 * height with the root view's height. releaseContext unregisters the listener and drops the view.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the visible height of a view.
 */
public class KeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mView;
    private final OnChangeHeightListener mListener;
    private int mLastHeight;

    public interface OnChangeHeightListener {
        void onShow(int usableHeightNow);

        void onHidden();
    }

    private KeyBoardListener(View view, OnChangeHeightListener listener) {
        mView = view;
        mListener = listener;
    }

    public static KeyBoardListener getInstance(Activity activity, View view, OnChangeHeightListener listener) {
        return new KeyBoardListener(view, listener);
    }

    public void init() {
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void releaseContext() {
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mView = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        int full = mView.getRootView().getHeight();
        // Reports only when the visible height changed since the last report. mLastHeight starts
        // at 0, and a root not yet measured (height 0) is skipped.
        if (height != mLastHeight && full > 0) {
            // A gap over a quarter of the root counts as a keyboard. With a root of 2000 px, a
            // visible height of 1400 leaves a gap of 600, above 500, so onShow(1400) runs; a
            // visible height of 1900 leaves 100, so onHidden runs.
            if (full - height > full / 4) {
                mListener.onShow(height);
            } else {
                mListener.onHidden();
            }
            mLastHeight = height;
        }
    }
}
