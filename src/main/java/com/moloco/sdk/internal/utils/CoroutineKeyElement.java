/*
 * Wraps a CoroutineElementKey as a single-entry coroutine context element, so that key can be
 * added to and looked up in a CoroutineContext; get, plus and minusKey rely on the library's
 * default element behaviour.
 */
package com.moloco.sdk.internal.utils;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineKeyElement implements CoroutineContext.Element {

    public final CoroutineElementKey key;

    public CoroutineKeyElement(CoroutineElementKey key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // A lone element folds by applying the operation once, to the initial value and itself.
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
