/*
 * Checks that ResourceUtil maps a string name to the same id as the generated R class. It also
 * checks that an unknown name gives 0, and that a null context gives 0 rather than an exception.
 */
package com.base.socializelib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
    @Test
    public void looksUpResourcesByNameAtTheirPinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        int id = ResourceUtil.getStringId(context, "share_sdk_not_install");
        assertEquals(com.base.socializelib.R.string.share_sdk_not_install, id);
        assertEquals("The app to share to is not installed", context.getString(id));
        // Zero is the "not found" result for both the unknown name and the null context.
        assertEquals(0, ResourceUtil.getStringId(context, "no_such_string"));
        assertEquals(0, ResourceUtil.getLayoutId(null, "any"));
    }
}
