/*
 * Adds a global-layout listener to the activity's content child. It shrinks the child to the
 * visible window height when the keyboard covers more than a fifth of the screen, and restores
 * MATCH_PARENT otherwise.
 */
package com.calvalio.webcontainer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Keeps inputs of a page uncovered by the soft keyboard: the activity's content shrinks to the visible part of the window. */
public class WebContainerInputCoverWorkaround {
    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        // Call after setContentView; with no content child yet, nothing is installed.
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom - visible.top;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int full = child.getRootView().getHeight();
            // Example: with a 2000 px root and 1200 px visible, 800 hidden exceeds 400, so the
            // child gets 1200 px; with 1900 visible, the 100 px gap keeps MATCH_PARENT.
            int wanted = full - height > full / 5 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            // Resetting only on change avoids a layout loop, since each layout fires this listener
            // again.
            if (params.height != wanted) {
                params.height = wanted;
                child.requestLayout();
            }
        });
    }
}
