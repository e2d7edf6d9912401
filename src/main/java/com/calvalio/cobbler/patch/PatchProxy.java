package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * The hook every patchable method calls first. With no patch loaded for the class (a null
 * redirect) it answers "not supported", so the method runs its own body.
 */
public class PatchProxy {
    /**
     * A patch decides per key. An instance call keys on its runtime class, e.g. "com.a.Foo:7"; a
     * null self gives "static:7".
     */
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodId, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String key = self == null ? "static:" + methodId : self.getClass().getName() + ":" + methodId;
        if (redirect != null && redirect.isSupported(key, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(key, args);
        }
        // When no patch took the call, isSupported is false and result is null.
        return result;
    }
}
