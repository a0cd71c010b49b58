package com.sm.lib.model;

/**
 * One row of a selection dialog. resId is the id handed to the listener when the row is tapped.
 */
public class OptionItem {
    public int resId;
    public String label;
    public Object data;

    public OptionItem() {
    }

    public OptionItem(int resId, String label) {
        this.resId = resId;
        this.label = label;
    }

    public OptionItem(int resId, String label, Object data) {
        this(resId, label);
        this.data = data;
    }
}
