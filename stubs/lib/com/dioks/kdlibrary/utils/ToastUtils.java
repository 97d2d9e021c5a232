// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// short toasts from text or a string resource.
package com.dioks.kdlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
