package com.base.router.facade.template;

/** Fills a page's @Autowired fields (the {@code <Class>$$Router$$Autowired} classes). */
public interface ISyringe {
    /**
     * Called with the page instance, whose fields are written in place.
     */
    void inject(Object target);
}
