package com.base.router.facade.service;

import com.base.router.facade.template.IProvider;

/** Runs the injector of an object's class on it. */
public interface AutowiredService extends IProvider {
    /**
     * Router.inject reaches this through the route "/Router/service/autowired".
     */
    void autowire(Object instance);
}
