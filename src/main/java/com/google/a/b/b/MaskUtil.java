/*
 * Scores a byte matrix of 0/1 cells under four mask-penalty rules, and says which cells each of
 * eight data-mask patterns flips, as used when choosing a QR code mask. Each applyMaskPenaltyRule
 * method reads the matrix through getArray, getWidth and getHeight and returns its own score. They
 * share no state, so they can run in any order. getDataMaskBit answers for one cell at a time and
 * keeps nothing between calls.
 */
package com.google.a.b.b;

final class MaskUtil {
    /**
     * Rule 1 adds two passes of the same helper, one along rows and one along columns, so a long
     * run is charged in each direction it appears.
     */
    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
    }

    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        // Both loops stop one short of the edge because each cell is compared with its right,
        // lower and lower-right neighbours.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                byte value = bytes[y][x];
                // Overlapping blocks count separately: a uniform 3x3 area holds four 2x2 blocks
                // and scores 4 * 3 = 12.
                if (value == bytes[y][x + 1] && value == bytes[y + 1][x] && value == bytes[y + 1][x + 1]) {
                    count++;
                }
            }
        }
        return count * 3;
    }

    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] bytesY = bytes[y];
                // Matches the 1,0,1,1,1,0,1 run starting at x, and counts it only if the four
                // cells before it or the four after it hold no 1.
                if (x + 6 < width && bytesY[x] == 1 && bytesY[x + 1] == 0 && bytesY[x + 2] == 1 && bytesY[x + 3] == 1 && bytesY[x + 4] == 1 && bytesY[x + 5] == 0 && bytesY[x + 6] == 1 && (isWhiteHorizontal(bytesY, x - 4, x) || isWhiteHorizontal(bytesY, x + 7, x + 11))) {
                    count++;
                }
                // This is the same check down the column. A cell where the pattern qualifies both
                // across and down adds two counts, 80 points.
                if (y + 6 < height && bytes[y][x] == 1 && bytes[y + 1][x] == 0 && bytes[y + 2][x] == 1 && bytes[y + 3][x] == 1 && bytes[y + 4][x] == 1 && bytes[y + 5][x] == 0 && bytes[y + 6][x] == 1 && (isWhiteVertical(bytes, x, y - 4, y) || isWhiteVertical(bytes, x, y + 7, y + 11))) {
                    count++;
                }
            }
        }
        return count * 40;
    }

    /**
     * Returns true when no cell in [start, end) of the row equals 1. Both ends are clamped to the
     * row, so any part of the window past the edge counts as white, and an empty window returns
     * true.
     */
    private static boolean isWhiteHorizontal(byte[] array, int start, int end) {
        start = Math.max(start, 0);
        end = Math.min(end, array.length);
        for (int i = start; i < end; i++) {
            if (array[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The column version scans bytes[i][col] for i in [start, end), clamped to the number of rows.
     */
    private static boolean isWhiteVertical(byte[][] bytes, int col, int start, int end) {
        start = Math.max(start, 0);
        end = Math.min(end, bytes.length);
        for (int i = start; i < end; i++) {
            if (bytes[i][col] == 1) {
                return false;
            }
        }
        return true;
    }

    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        byte[][] bytes = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; x++) {
                if (bytesY[x] == 1) {
                    count++;
                }
            }
        }
        // The score grows by 10 for each full 5% step that the share of 1 cells lies away from
        // half. Example: 21x21 gives a total of 441. With 250 ones, |500 - 441| = 59, and 590 /
        // 441 = 1 by integer division, so the result is 10.
        int total = matrix.getHeight() * matrix.getWidth();
        return ((Math.abs((count << 1) - total) * 10) / total) * 10;
    }

    /**
     * Returns true when the cell at column x, row y is to be inverted under maskPattern 0 to 7;
     * any other value throws. Example: pattern 4 at x = 3, y = 2 gives (1 + 1) & 1 = 0, so true.
     */
    static boolean getDataMaskBit(int maskPattern, int x, int y) {
        boolean invert;
        switch (maskPattern) {
            case 0:
                invert = ((y + x) & 1) == 0;
                break;
            case 1:
                invert = (y & 1) == 0;
                break;
            case 2:
                invert = x % 3 == 0;
                break;
            case 3:
                invert = (y + x) % 3 == 0;
                break;
            case 4:
                invert = (((y / 2) + (x / 3)) & 1) == 0;
                break;
            case 5:
                int temp = y * x;
                invert = (temp & 1) + (temp % 3) == 0;
                break;
            case 6:
                temp = y * x;
                invert = (((temp & 1) + (temp % 3)) & 1) == 0;
                break;
            case 7:
                invert = ((((y * x) % 3) + ((y + x) & 1)) & 1) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return invert;
    }

    /**
     * With isHorizontal true, each pass walks one row (bytes[index1][...]). With false, it walks one
     * column.
     */
    private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
        int max1 = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int max2 = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bytes = matrix.getArray();
        int score = 0;
        for (int index1 = 0; index1 < max1; index1++) {
            // prevVal starts at -1 so that the first cell of each line opens a new run.
            byte prevVal = -1;
            int runLength = 0;
            for (int index2 = 0; index2 < max2; index2++) {
                byte val = isHorizontal ? bytes[index1][index2] : bytes[index2][index1];
                if (val == prevVal) {
                    runLength++;
                } else {
                    // A run is charged when it ends: five in a row cost 3 and each extra cell adds
                    // 1, so a run of 7 adds 7 - 5 + 3 = 5.
                    if (runLength >= 5) {
                        score += runLength - 5 + 3;
                    }
                    prevVal = val;
                    runLength = 1;
                }
            }
            // The run still open at the end of the line is charged here, since no change of value
            // closed it.
            if (runLength >= 5) {
                score += runLength - 5 + 3;
            }
        }
        return score;
    }
}
