// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// string checks.
package com.dioks.kdlibrary.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
