/*
 * Adapts a Kotlin no-argument function to a Runnable. run invokes the function and fails with an
 * exception if it returns null.
 */
package com.sina.ggt.subject.stock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class SubjectStockFunctionRunnable implements Runnable {
    private final Function0 function;

    SubjectStockFunctionRunnable(Function0 function) {
        this.function = function;
    }

    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
