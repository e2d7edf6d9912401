/*
 * Checks that CallbackManager's shared dispatcher delivers a fired key's bundle only to the
 * callback registered last under that key. It also checks that firing a key nobody registered adds
 * nothing.
 */
package com.base.commonlib.callback;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackManagerTest {
    @Test
    public void aFiredKeyReachesOnlyTheLatestCallbackRegisteredUnderIt() {
        List<String> got = new ArrayList<>();
        CallbackManager manager = CallbackManager.getInstance();
        manager.registerCallback("callback_web_container_close", bundle -> got.add("first"));
        // Registering again under the same key replaces "first", so only this callback should run.
        manager.registerCallback("callback_web_container_close", bundle -> got.add("latest:" + bundle.getString("data")));
        Bundle bundle = new Bundle();
        bundle.putString("data", "{}");

        manager.getCallback().callback("callback_web_container_close", bundle);
        // No callback is registered under this key, so got gains nothing.
        manager.getCallback().callback("key_nobody_registered", new Bundle());

        assertEquals(Arrays.asList("latest:{}"), got);
    }
}
