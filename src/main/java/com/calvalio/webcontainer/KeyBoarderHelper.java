package com.calvalio.webcontainer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Full-screen container: keeps the page above the soft keyboard by padding the root's bottom with the keyboard's height. */
public class KeyBoarderHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;

    public KeyBoarderHelper(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // With a 2000 px root and a visible bottom at 1200, the cover is 800 px.
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        // A cover above a fifth of the root's height counts as keyboard: 800 of 2000 pads 800,
        // while 300 pads 0.
        int padding = covered > rootView.getRootView().getHeight() / 5 ? covered : 0;
        // Padding only on change stops relayout loops.
        if (rootView.getPaddingBottom() != padding) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), padding);
        }
    }
}
