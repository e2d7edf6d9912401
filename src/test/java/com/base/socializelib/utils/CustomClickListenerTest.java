/*
 * Checks CustomClickListener's debounce: a second click right after the first never reaches
 * onCustomClick, while a click more than a second later does.
 */
package com.base.socializelib.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomClickListenerTest {
    @Test
    public void dropsClicksWithinOneSecondOfTheLastAcceptedOne() throws Exception {
        // A one-element array, so the anonymous subclass can count the calls that got through.
        int[] accepted = {0};
        CustomClickListener listener = new CustomClickListener() {
            @Override
            protected void onCustomClick(View v) {
                accepted[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, accepted[0]);
        // 1100 ms is just past the one-second window; this is a real sleep, so the test takes over
        // a second.
        Thread.sleep(1100);
        listener.onClick(view);
        assertEquals(2, accepted[0]);
    }
}
