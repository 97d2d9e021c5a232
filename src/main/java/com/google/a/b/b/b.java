package com.google.a.b.b;

import java.lang.reflect.Array;

/**
 * Two-dimensional byte grid. Cells are addressed as (x, y), but the backing array is indexed
 * [y][x], one row per y.
 */
public final class b {
    private final byte[][] a;
    // height
    private final int c;
    // width
    private final int b;

    public b(int width, int height) {
        // Rows come first, so this allocates height rows of width bytes each. Every cell starts at
        // 0.
        this.a = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.b = width;
        this.c = height;
    }

    public int a() {
        return this.c;
    }

    public int b() {
        return this.b;
    }

    public byte a(int x, int y) {
        return this.a[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this grid.
     */
    public byte[][] c() {
        return this.a;
    }

    public void a(int x, int y, int value) {
        this.a[y][x] = (byte) value;
    }

    public void a(int x, int y, boolean value) {
        this.a[y][x] = (byte) (value ? 1 : 0);
    }

    public void a(byte value) {
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                this.a[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        // Sizes the builder for two characters per cell. The newline at the end of each row can
        // still make it grow.
        StringBuilder result = new StringBuilder((this.b * 2 * this.c) + 2);
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                switch (this.a[y][x]) {
                    case (byte) 0:
                        result.append(" 0");
                        break;
                    case (byte) 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1 prints as a blank cell.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
