package com.sina.ggt.subject.stock;

import b.d.a.a_2;
import b.d.b.g;
import b.f_2;

@f_2
final class SubjectStockPresenterKt$sam$Runnable$5dd31da7 implements Runnable {
    private final /* synthetic */ a_2 function;

    SubjectStockPresenterKt$sam$Runnable$5dd31da7(a_2 function) {
        this.function = function;
    }

    public final void run() {
        g.a(this.function.invoke(), "invoke(...)");
    }
}
