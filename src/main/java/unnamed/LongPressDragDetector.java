/*
 * Recognises a drag that has to travel past a pixel threshold before a deadline. The first event
 * in state 0 records the raw down point, calls begin and posts a timer that calls fail after
 * holdDuration milliseconds. Events in state 2 update the highest pointer count and test for
 * travel past slopThreshold in an allowed direction, which cancels the timer and calls activate
 * then end. An ACTION_UP without such travel fails the gesture.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;

public class LongPressDragDetector extends BaseGestureDetector<LongPressDragDetector> {
    // Direction bits: 1 right, 2 left, 4 up, 8 down
    public int allowedDirections = 1;
    /**
     * Highest pointer count seen since the down event; a move counts only when it equals
     * requiredPointers exactly.
     */
    public int maxPointerCount;
    /**
     * Milliseconds before pendingLongPress fails the gesture.
     */
    public long holdDuration = 800;
    public float downX, downY;
    /**
     * Pixels of raw-coordinate travel; the comparison is strictly greater-than.
     */
    public long slopThreshold = 160;
    public int requiredPointers = 1;

    public Handler handler;
    /**
     * Calls fail when it runs, so a gesture that has not moved far enough by then is rejected.
     */
    public final Runnable pendingLongPress = new Runnable() {
        @Override
        public void run() {
            LongPressDragDetector.this.fail();
        }
    };

    @Override
    public void onHandle(MotionEvent ev) {
        // The state is read once, before startLongPress runs, so the down event itself is never
        // tested as a move.
        int state = getState();
        if (state == 0) {
            startLongPress(ev);
        }
        if (state == 2) {
            isSwipeGesture(ev);
            // Updated after the move test, so a pointer added on this event counts only from the
            // next event.
            if (ev.getPointerCount() > maxPointerCount) {
                maxPointerCount = ev.getPointerCount();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                handleRelease(ev);
            }
        }

    }

    public final boolean isSwipeGesture(MotionEvent ev) {
        if (maxPointerCount != requiredPointers) {
            return false;
        }
        // With allowedDirections 1 and downX 100, a raw x of 261 passes (161 > 160) but 260 does
        // not. The up and down bits compare y the other way round, because screen y grows
        // downward.
        if (((allowedDirections & 1) != 0 && ev.getRawX() - downX > slopThreshold)
                || ((allowedDirections & 2) != 0 && downX - ev.getRawX() > slopThreshold)
                || ((allowedDirections & 4) != 0 && downY - ev.getRawY() > slopThreshold)
                || ((allowedDirections & 8) != 0 && ev.getRawY() - downY > slopThreshold)) {

            // Clears the pending fail timer before activating, so the timer cannot fire after the
            // gesture succeeds.
            handler.removeCallbacksAndMessages(null);
            activate();
            end();
            return true;

        }
        return false;
    }

    @Override
    public void onCancel() {
        // The handler is created only in startLongPress, so it can still be null here.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReset() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void handleRelease(MotionEvent ev) {
        if (!isSwipeGesture(ev)) {
            fail();
        }
    }

    public final void startLongPress(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        begin();
        maxPointerCount = 1;

        // Handler() binds to the current thread's Looper; it is created once, then reused and
        // cleared for each new gesture.
        if (null == handler) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }

        handler.postDelayed(pendingLongPress, holdDuration);
    }

    public void setAllowedDirections(int allowedDirections) {
        this.allowedDirections = allowedDirections;
    }

    public void setRequiredPointers(int requiredPointers) {
        this.requiredPointers = requiredPointers;
    }
}
