/**
 * Stand-in for the desugar runtime's ThrowableExtension: a() is the desugared
 * Throwable.printStackTrace() (written from this module's calls).
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
