/*
 * Holds an int array, stored and returned as given; the no-arg constructor leaves it null.
 */
package com.quavavex.jiumayi.model;

public class IntArrayHolder {
    private int[] values;

    public int[] getValues() {
        return values;
    }

    public IntArrayHolder() {

    }

    public IntArrayHolder(int... values) {
        this.values = values;
    }
}
