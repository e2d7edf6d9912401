/*
 * Tests IdsManager's OAID lookup through its callback. Before each test the static singleton is
 * reset by reflection to act as a fresh process. One test checks that two queued requests get one
 * answer, that later requests are answered from the cached value, and that a new instance reads
 * the value saved in shared preferences. The other test feeds OnSupport a null supplier and then
 * an empty id.
 */
package com.base.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdsManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Records each answer as code, message and id joined by spaces.
     */
    private final OaidCallback callback = (code, msg, oaid, nanos) -> results.add(code + " " + msg + " " + oaid);

    /** A new process: the singleton is made again. */
    @Before
    public void newProcess() throws Exception {
        Field manager = IdsManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // Clearing the static field makes the next getInstance call build a new manager.
        manager.set(null, null);
    }

    @Test
    public void looksUpTheOaidOnceThenAnswersFromItsCache() throws Exception {
        IdsManager ids = IdsManager.getInstance(context);
        ids.init();
        ids.getIds(context, callback);
        ids.getIds(context, callback);
        // Runs the main looper's pending tasks, which is where the answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        String oaid = context.getSharedPreferences("msa_device_ids", 0).getString("oaid", null);
        assertNotNull(oaid);
        // The two requests made before the answer produce a single result, carrying the id saved
        // in preferences.
        assertEquals(List.of("0 success " + oaid), results);

        ids.getIds(context, callback);
        // After the lookup, a request is answered at once without idling the looper.
        assertEquals("0 success " + oaid, results.get(1));

        newProcess();
        IdsManager next = IdsManager.getInstance(context);
        next.init();
        // The new instance reads the id that the first instance saved.
        assertEquals(oaid, next.getOAID());
    }

    @Test
    public void reportsAMissingSupplierOrAnEmptyId() {
        IdsManager ids = IdsManager.getInstance(context);
        ids.init();
        ids.getIds(context, callback);
        // A null supplier is answered with -1 and "supplier_is_null", and the empty id below is
        // answered with -1 and "oaid_is_null".
        ids.OnSupport(true, null);
        ids.getIds(context, callback);
        ids.OnSupport(true, new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public String getOAID() {
                return "";
            }
        });
        assertEquals(List.of("-1 supplier_is_null ", "-1 oaid_is_null "), results);
    }
}
