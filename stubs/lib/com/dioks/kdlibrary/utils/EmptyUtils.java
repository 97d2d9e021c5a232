// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// emptiness checks for strings and collections.
package com.dioks.kdlibrary.utils;

import java.util.Collection;

public class EmptyUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
