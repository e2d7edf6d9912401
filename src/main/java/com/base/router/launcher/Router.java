package com.base.router.launcher;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.base.router.core.RouteTable;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.facade.service.AutowiredService;
import com.base.router.facade.template.IProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens pages and hands out services by path, from the route table (RouteTable). A route's class is
 * looked up by name when it is navigated to: an Activity is started with the postcard's extras, a
 * Fragment is made with them as arguments, anything else is a service made once (IProvider.init on
 * the application context). A missing route or class is reported as lost and yields null.
 */
public class Router {
    public static volatile Router instance;
    /**
     * Set by init. Without it, navigation falls back to ActivityThread.currentApplication().
     */
    public static Context context;

    /**
     * Services are keyed by class, so two paths naming one class share a single instance.
     */
    public final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void init(Application application) {
        context = application;
    }

    public static Router getInstance() {
        // Double-checked locking, where the volatile field ensures other threads see a fully
        // constructed Router.
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri.getPath());
    }

    /** Fills the target's @Autowired fields through its {@code $$Router$$Autowired} class. */
    public void inject(Object target) {
        // The injector service itself comes from the route table. If it is missing, nothing is
        // injected and no error is raised.
        AutowiredService service = (AutowiredService) build("/Router/service/autowired").navigation();
        if (service != null) {
            service.autowire(target);
        }
    }

    /** The service registered for this type (the table maps the type's name to its class), or null. */
    public <T> T navigation(Class<T> service) {
        // cast throws ClassCastException if the registered class is not of the requested type.
        String className = RouteTable.ROUTES.get(service.getName());
        return className == null ? null : service.cast(navigate(null, new Postcard(service.getName()), className, null));
    }

    public Object navigation(Context from, Postcard postcard, NavCallback callback) {
        return navigate(from, postcard, RouteTable.ROUTES.get(postcard.path), callback);
    }

    private Object navigate(Context from, Postcard postcard, String className, NavCallback callback) {
        Context app = context != null ? context : ActivityThread.currentApplication();
        Object result = null;
        try {
            // Class.forName("") throws, so an unknown path takes the lost branch. Classes are
            // resolved through Router's own class loader.
            Class<?> type = Class.forName(className == null ? "" : className);
            if (Activity.class.isAssignableFrom(type)) {
                Context start = from != null ? from : app;
                Intent intent = new Intent(start, type).putExtras(postcard.extras);
                // Starting an Activity from a non-Activity context requires NEW_TASK.
                if (!(start instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                start.startActivity(intent);
            } else if (Fragment.class.isAssignableFrom(type)) {
                // The no-arg constructor makes a new fragment on every navigation. One that cannot
                // be called is reported as lost.
                Fragment fragment = (Fragment) type.getDeclaredConstructor().newInstance();
                fragment.setArguments(postcard.extras);
                result = fragment;
            } else {
                result = service(type, app);
            }
        } catch (ReflectiveOperationException e) {
            Log.w("Router", "no route to " + postcard.path + " (" + className + ")", e);
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        // For an Activity this runs once startActivity returns, and the result is null.
        if (callback != null) {
            callback.onArrival(postcard);
        }
        return result;
    }

    /**
     * Synchronized so two threads never make two instances of one service. The instance is cached
     * only after init returns, so if init throws, the next navigation tries again.
     */
    private synchronized Object service(Class<?> type, Context app) throws ReflectiveOperationException {
        Object service = services.get(type);
        if (service == null) {
            service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IProvider) {
                ((IProvider) service).init(app);
            }
            services.put(type, service);
        }
        return service;
    }
}
