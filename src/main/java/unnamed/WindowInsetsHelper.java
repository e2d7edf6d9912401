/*
 * Measures window insets, how far they overlap a given view, and a child view's bounds in an
 * ancestor's coordinates. getOverlapInsets takes the root view's insets from getWindowInsets and
 * subtracts the view's on-screen position.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class WindowInsetsHelper {
    @Nullable
    public static InsetsRect getWindowInsets(View rootView) {
        // On API 23+ the bottom comes from the stable inset, which leaves out a shown keyboard,
        // while the other three sides use system window insets.
        if (Build.VERSION.SDK_INT >= 23) {
            WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets == null) {
                return null;
            } else {
                return new InsetsRect(windowInsets.getSystemWindowInsetTop(),windowInsets.getSystemWindowInsetRight(),
                        windowInsets.getStableInsetBottom(),windowInsets.getSystemWindowInsetLeft());
            }
        } else {
            // Older devices derive insets from the visible frame: root 1080x1920 with frame
            // (0,63,1080,1794) gives top 63, right 0, bottom 126, left 0.
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            return new InsetsRect(rect.top,rootView.getWidth() - rect.right,rootView.getHeight() - rect.bottom,rect.left);
        }
    }

    @Nullable
    public static InsetsRect getOverlapInsets(View view) {
        // A view with zero height has not been laid out, so no overlap is computed.
        if (view.getHeight() == 0) {
            return null;
        } else {
            View rootView = view.getRootView();

            InsetsRect rect = getWindowInsets(rootView);
            if (rect == null) {
                return null;
            } else {
                float width = (float)rootView.getWidth();
                float height = (float)rootView.getHeight();
                Rect rect1 = new Rect();
                view.getGlobalVisibleRect(rect1);
                // Each side is the part of the inset that reaches into the view, clamped at 0.
                // With top inset 63, a view at y=0 gets 63, while one at y=200 gets 0.
                rect.top = Math.max(rect.top - (float)rect1.top, 0.0F);
                rect.left = Math.max(rect.left - (float)rect1.left, 0.0F);
                // E.g. a view at y=1500, 400 tall, bottom inset 126, root 1920: 1500 + 400 + 126 -
                // 1920 = 106.
                rect.bottom = Math.max((float)(rect1.top + view.getHeight()) + rect.bottom - height, 0.0F);
                rect.right = Math.max((float)(rect1.left + view.getWidth()) + rect.right - width, 0.0F);
                return rect;
            }
        }
    }

    @Nullable
    public static ViewBounds getBoundsInGroup(ViewGroup group, View child) {
        // A detached child has no coordinates to map, so null is returned.
        if (child.getParent() == null) {
            return null;
        } else {
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            try{
                // Android throws IllegalArgumentException when child is not a descendant of group,
                // and that case also returns null.
                group.offsetDescendantRectToMyCoords(child, rect);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                return null;
            }
            // Left and top are in the group's coordinates; width and height are the child's own
            // size.
            return new ViewBounds(rect.left, rect.top, child.getWidth(), child.getHeight());
        }
    }
}
