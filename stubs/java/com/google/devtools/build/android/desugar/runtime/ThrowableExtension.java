/* Stand-in for the desugar runtime that D8 injects (no artifact): prints the stack trace as Throwable does. */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void a(Throwable throwable) {
        printStackTrace(throwable);
    }
}
