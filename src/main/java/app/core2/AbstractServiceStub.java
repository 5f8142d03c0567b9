/*
 * Base for binder stubs that are also app-open triggers; its constructor passes null and 0 to
 * BinderStub.
 */
package app.core2;

import app.binder.BinderStub;

public abstract class AbstractServiceStub extends BinderStub implements AppOpenTrigger {
    public static final int NONE = 0;

    protected AbstractServiceStub() {
        super(null, 0);
    }
}
