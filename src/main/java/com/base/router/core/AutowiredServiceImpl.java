/*
 * Fills an object's fields by loading the class named after the object's class plus
 * "$$Router$$Autowired", creating it and calling inject. init must run first, because it creates
 * the injector cache and the failure list that autowire uses. Injectors are cached by class name,
 * and a class whose lookup, creation or injection throws is added to the list and skipped on every
 * later call.
 */
package com.base.router.core;

import android.content.Context;
import android.util.LruCache;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.AutowiredService;
import com.base.router.facade.template.ISyringe;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Router/service/autowired")
public class AutowiredServiceImpl implements AutowiredService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LruCache<String, ISyringe> classCache;
    public List<String> blackList;

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2791, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Holds at most 66 injectors, and an evicted one is rebuilt by reflection on its next use.
        classCache = new LruCache<>(66);
        blackList = new ArrayList<>();
    }

    @Override
    public void autowire(Object instance) {
        if (PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 2792, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // A null instance throws here, outside the try, so nothing is added to the list.
        String className = instance.getClass().getName();
        try {
            if (!blackList.contains(className)) {
                ISyringe autowiredHelper = classCache.get(className);
                if (null == autowiredHelper) {
                    // generated injector class sits next to the target class
                    autowiredHelper
                            = (ISyringe) Class.forName(instance.getClass().getName() + "$$Router$$Autowired", true, instance.getClass().getClassLoader()).getConstructor().newInstance();
                }
                autowiredHelper.inject(instance);
                classCache.put(className, autowiredHelper);
            }
        } catch (Exception ex) {
            // Any exception, such as a missing generated class or a failure inside inject, blocks
            // this class name for the life of the service.
            blackList.add(className);
        }
    }
}
