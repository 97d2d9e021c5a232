/*
 * Holds visible, enabled and checked flags, all false on creation; each setter returns this, so
 * new DisplayFlags().setVisible(true).setChecked(true) leaves enabled false and the other two
 * true.
 */
package com.quavavex.jiumayi.model;

public class DisplayFlags {
    private boolean visible;
    private boolean enabled;
    private boolean checked;

    public boolean isVisible() {
        return visible;
    }

    public DisplayFlags setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DisplayFlags setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public DisplayFlags setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
