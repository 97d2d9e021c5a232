/*
 * Holds one enabled flag, fixed at construction with no setter.
 */
package com.quavavex.jiumayi.model;

public class EnabledFlag {
    private boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
