package com.base.router;

import com.base.router.facade.template.ISyringe;

/** The injector that the router looks up by name for RouterTest.Page. */
public class RouterTest$Page$$Router$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        RouterTest.Page page = (RouterTest.Page) target;
        page.name = page.getIntent().getStringExtra("name");
        // A missing "count" extra keeps the field's current value rather than resetting it to 0.
        page.count = page.getIntent().getLongExtra("count", page.count);
    }
}
