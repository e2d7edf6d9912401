/*
 * Exercises Router navigation against route table entries added in setUp. The routes are an
 * activity whose injector fills its fields from intent extras, and a DialogFragment that receives
 * the extras as its arguments. There is also a service handed out as one shared instance, plus
 * routes whose class is missing or that were never registered. Those last two are reported to the
 * callback's onLost and return null. putIfAbsent leaves an entry unchanged if the table already
 * holds it from an earlier test.
 */
package com.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

import com.base.annotation.annotation.Autowired;
import com.base.router.core.AutowiredServiceImpl;
import com.base.router.core.RouteTable;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.facade.service.SerializationService;
import com.base.router.launcher.Router;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /** A routed page whose fields its injector (RouterTest$Page$$Router$$Autowired) fills. */
    public static class Page extends Activity {
        /**
         * RouterTest$Page$$Router$$Autowired fills name from the "name" extra, while count keeps
         * its current value when the "count" extra is absent.
         */
        @Autowired
        public String name;
        @Autowired
        public long count;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fills name and count from the intent, using the code held in
            // RouterTest$Page$$Router$$Autowired.
            Router.getInstance().inject(this);
        }
    }

    public static class Sheet extends DialogFragment {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Router.init(app);
        RouteTable.ROUTES.putIfAbsent("/test/page", Page.class.getName());
        RouteTable.ROUTES.putIfAbsent("/test/sheet", Sheet.class.getName());
        // This route names a class that does not exist and is used to check the lost callback.
        RouteTable.ROUTES.putIfAbsent("/test/not_built", "com.example.NotBuiltYet");
    }

    @Test
    public void opensTheRoutedPageWhoseInjectorFillsItsFields() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Because from is an activity, the intent is started from it and read back from its
        // shadow.
        Router.getInstance().build("/test/page").withString("name", "Ann").withLong("count", 3).navigation(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Page.class.getName(), started.getComponent().getClassName());
        // Creating the page runs onCreate and so runs the injection.
        Page page = Robolectric.buildActivity(Page.class, started).create().get();
        assertEquals("Ann", page.name);
        assertEquals(3, page.count);

        Router.getInstance().build("/test/page").navigation();
        // Without an activity context, the intent is started from the application and carries
        // FLAG_ACTIVITY_NEW_TASK, and the mask isolates that one bit.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // An object with no injector is expected not to throw.
        Router.getInstance().inject(new Object());
    }

    @Test
    public void handsOutServicesAndFragmentsAndReportsLostRoutes() {
        // A service route returns the instance itself rather than starting anything, and its class
        // cache is already set up.
        AutowiredServiceImpl service = (AutowiredServiceImpl) Router.getInstance().build("/Router/service/autowired").navigation();
        assertNotNull(service.classCache);
        // A second lookup gives back the same instance.
        assertSame(service, Router.getInstance().build("/Router/service/autowired").navigation());

        // A fragment route returns a fragment whose arguments hold the extras.
        Sheet sheet = (Sheet) Router.getInstance().build("/test/sheet").withString("game_role", "mage").navigation();
        assertEquals("mage", sheet.getArguments().getString("game_role"));

        List<String> lost = new ArrayList<>();
        NavCallback callback = new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost.add(postcard.path);
            }

            @Override
            public void onArrival(Postcard postcard) {
                lost.add("arrived " + postcard.path);
            }
        };
        // A missing class and an unknown path both return null and call onLost rather than
        // onArrival.
        assertNull(Router.getInstance().build("/test/not_built").navigation(app, callback));
        assertNull(Router.getInstance().build("/nowhere").navigation(app, callback));
        assertEquals(List.of("/test/not_built", "/nowhere"), lost);
        // Looking up a service by type gives null when none is registered.
        assertNull(Router.getInstance().navigation(SerializationService.class));
    }
}
