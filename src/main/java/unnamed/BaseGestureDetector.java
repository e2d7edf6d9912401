package unnamed;

import android.view.MotionEvent;

/**
 * A gesture recogniser fed with a view's touch events. State: 0 undetermined, 1 failed, 2 began,
 * 4 active, 5 ended; failing and ending go back to 0 for the next gesture.
 */
public abstract class BaseGestureDetector<T extends BaseGestureDetector> {
    private int state;

    public int getState() {
        return state;
    }

    public abstract void onHandle(MotionEvent event);

    public void onCancel() {
    }

    public void onReset() {
    }

    /**
     * Only from 0; calling begin again leaves a began or active gesture as it is.
     */
    public void begin() {
        if (state == 0) {
            state = 2;
        }
    }

    public void activate() {
        if (state == 0 || state == 2) {
            state = 4;
        }
    }

    public void end() {
        if (state == 2 || state == 4) {
            finish(5);
        }
    }

    public void fail() {
        if (state == 2 || state == 4) {
            finish(1);
        }
    }

    /**
     * State 1 or 5 can be seen only while onReset runs; afterwards the detector is back at 0.
     */
    private void finish(int last) {
        state = last;
        onReset();
        state = 0;
    }
}
