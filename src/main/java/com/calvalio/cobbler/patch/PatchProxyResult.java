package com.calvalio.cobbler.patch;

/** What a patch hook answers: whether a patch took the call, and its result if so. */
public class PatchProxyResult {
    /**
     * Check this flag, not result: a patched method may return null.
     */
    public boolean isSupported;
    public Object result;
}
