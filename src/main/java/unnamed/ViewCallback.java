/*
 * Receives touch events and layout size changes together with the gesture detector.
 */
package unnamed;

import android.view.MotionEvent;

public interface ViewCallback<T extends BaseGestureDetector> {
    void onTouchEvent(T detector, MotionEvent event);
    void onLayoutChanged(T detector, int width, int height);
}
