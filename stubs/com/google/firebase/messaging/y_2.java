// Stand-in for com.google.firebase.messaging.y_2, an obfuscated merged class; only the graph node of kind 22 (four inputs) is here, while y_2.kt stays out.
package com.google.firebase.messaging;

import suppliers.ValueSupplier;

public final class y_2 implements ValueSupplier {
    public final Object[] parts;
    public final int b;

    public y_2(Object c, Object d, Object e, Object f, int kind) {
        this.parts = new Object[] {c, d, e, f};
        this.b = kind;
    }

    @Override
    public Object a() {
        return this;
    }
}
