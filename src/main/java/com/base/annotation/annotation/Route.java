package com.base.annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a page or service with the router path that opens or finds it. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /**
     * RUNTIME retention keeps this path readable by reflection. Autowired, by contrast, is dropped
     * by the VM.
     */
    String path();
}
