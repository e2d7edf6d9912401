/*
 * Registers a React Native native module named GscReportModule that defines no methods of its own,
 * so only its name is exposed.
 */
package com.base.rn.module;

import com.base.autopathbase.ChangeQuickRedirect;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = GscReportModule.MODULE_NAME)
public class GscReportModule extends ReactContextBaseJavaModule {
    /**
     * Both the annotation and getName use this one constant, so the registered name and the
     * reported name stay the same.
     */
    public static final String MODULE_NAME = "GscReportModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    public GscReportModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
