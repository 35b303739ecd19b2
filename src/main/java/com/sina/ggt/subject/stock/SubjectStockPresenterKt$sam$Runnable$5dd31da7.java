package com.sina.ggt.subject.stock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class SubjectStockPresenterKt$sam$Runnable$5dd31da7 implements Runnable {
    private final /* synthetic */ Function0 function;

    SubjectStockPresenterKt$sam$Runnable$5dd31da7(Function0 function) {
        this.function = function;
    }

    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
