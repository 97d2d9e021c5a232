// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// keeps the application context for the helpers that take none.
package com.dioks.kdlibrary.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
