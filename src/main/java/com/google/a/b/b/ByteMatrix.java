package com.google.a.b.b;

/**
 * Two-dimensional byte grid. Cells are addressed as (x, y), but the backing array is indexed
 * [y][x], one row per y.
 */
public final class ByteMatrix {
    /**
     * Cells are read and written as bytes[y][x], so x must be in [0, width) and y in [0, height),
     * or ArrayIndexOutOfBoundsException is thrown.
     */
    private final byte[][] bytes;
    private final int height;
    private final int width;

    public ByteMatrix(int width, int height) {
        // Rows come first, so this allocates height rows of width bytes each. Every cell starts at
        // 0.
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public byte get(int x, int y) {
        return this.bytes[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this grid.
     */
    public byte[][] getArray() {
        return this.bytes;
    }

    public void set(int x, int y, int value) {
        // The cast keeps only the low 8 bits, so 256 stores 0 and 255 stores -1.
        this.bytes[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        // Stores 1 for true and 0 for false, the two values that toString and MaskUtil treat as
        // set and unset.
        this.bytes[y][x] = (byte) (value ? 1 : 0);
    }

    /**
     * Also accepts values other than 0 or 1, and toString then prints every cell blank.
     */
    public void clear(byte value) {
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                this.bytes[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        // Sizes the builder for two characters per cell. The newline at the end of each row can
        // still make it grow.
        StringBuilder result = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                switch (this.bytes[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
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
