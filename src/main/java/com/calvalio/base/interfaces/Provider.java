/*
 * Keeps one process-wide registry through which host code supplies the Application and plugin
 * implementations, and other code fetches them by interface. init records the application context
 * and calls onCreate on each IApplication entry, given directly or named by a class loaded via
 * reflection. registerCallback stores an implementation under its interface's class name, and both
 * of overloads read it back, the callback form reporting a missing entry as a
 * NullPointerException. Every static method except getInstance first consults PatchProxy.
 */
package com.calvalio.base.interfaces;

import android.app.Application;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对外暴露的接口，需要在宿主初始化。
 */
public class Provider {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static class INNER {
		/**
		 * Held in a nested class so the JVM creates the single Provider only when getInstance
		 * first touches INNER.
		 */
		public static final Provider INSTANCE = new Provider();
	}

	/**
	 * Keys are names from Class.getName. ConcurrentHashMap rejects null, so registering a null
	 * value throws NullPointerException.
	 */
	public final Map<Object, Object> interfaces = new ConcurrentHashMap<>();
	/**
	 * Null until init runs, and getApplication returns whatever is stored here.
	 */
	public Application application;

	public static Application getApplication() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 4830, new Class[]{}, Application.class);
		if (proxyResult.isSupported) {
			return (Application) proxyResult.result;
		}
		return getInstance().application;
	}

	public static Provider getInstance() {
		return INNER.INSTANCE;
	}

	public static void init(Context context, List<Object> list) {
		if (PatchProxy.proxy(new Object[]{context, list}, null, changeQuickRedirect, true, 4829, new Class[]{Context.class, List.class}, Void.TYPE).isSupported) {
			return;
		}
		getInstance().application = (Application) context.getApplicationContext();

		if (list == null || list.isEmpty()) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof String) {
				try {
					Class<?> aClass = Class.forName((String) obj);
					// Requires an accessible no-arg constructor. An instance that is not an
					// IApplication is created and dropped, and the three caught failures are only
					// printed, so the loop moves on to the next entry.
					Object instance = aClass.newInstance();
					if (instance instanceof IApplication) {
						IApplication iApplication = (IApplication) instance;
						iApplication.onCreate();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			} else if (obj instanceof IApplication) {
				IApplication sdkInterface = (IApplication) obj;
				sdkInterface.onCreate();
			}
		}
	}

	/**
	 * 传入class类型获取实例对象。
	 *
	 * @param cls   注册时使用的class
	 * @param <T>   具体的类型
	 * @param <S>   返回的类型
	 */
	public static <T, S extends T> S of(Class<T> cls) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cls}, null, changeQuickRedirect, true, 4832, new Class[]{Class.class}, Object.class);
		if (proxyResult.isSupported) {
			return (S) proxyResult.result;
		}
		Map<Object, Object> interfaces = getInstance().interfaces;
		// The cast is unchecked, so a value of another type registered under the same name fails
		// only where the caller uses it.
		return (S) interfaces.get(cls.getName());
	}

	/**
	 * 注册接口实现。
	 *
	 * @param cls      指定的interface类型
	 * @param value   插件接口具体对象。
	 * @param <T> 指定的interface类型。
	 */
	public static <T, S extends T> void registerCallback(Class<T> cls, S value) {
		if (PatchProxy.proxy(new Object[]{cls, value}, null, changeQuickRedirect, true, 4831, new Class[]{Class.class, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// A second registration for the same class replaces the first.
		getInstance().interfaces.put(cls.getName(), value);
	}

	/**
	 * @see Provider#of(Class)
	 */
	public static <T, S extends T> void of(Class<T> cls, ProviderCallback<S> providerCallback) {
		if (PatchProxy.proxy(new Object[]{cls, providerCallback}, null, changeQuickRedirect, true, 4833, new Class[]{Class.class, ProviderCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		S s = of(cls);
		// With a null callback the lookup still runs, but nothing is reported.
		if (providerCallback != null) {
			if (s != null) {
				providerCallback.onSuccess(s);
			} else {
				providerCallback.failed(new NullPointerException(String.format("%s没有注册", cls.getName())));
			}
		}
	}
}
