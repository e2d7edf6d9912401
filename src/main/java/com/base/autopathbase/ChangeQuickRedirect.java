package com.base.autopathbase;

/**
 * A hot patch for one class. Each patchable class holds a static field of this type; it stays null
 * until a patch is loaded, and while it is null every method runs its own body.
 */
public interface ChangeQuickRedirect {
    boolean isSupported(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
