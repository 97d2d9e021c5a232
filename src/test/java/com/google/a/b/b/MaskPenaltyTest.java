package com.google.a.b.b;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The bundled QR grid (ByteMatrix) and mask penalty rules (MaskUtil), on hand-made grids scored by hand (ISO 18004 / ZXing MaskUtil). */
public class MaskPenaltyTest {

    /** Grid of rows of '0'/'1' characters: rows.length high, rows[0].length() wide. */
    private static ByteMatrix grid(String... rows) {
        // The constructor takes width first, then height. Every row is assumed to be as long as
        // the first.
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                // Each cell holds its character minus '0', and set takes the column (x) before the
                // row (y).
                m.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return m;
    }

    @Test
    public void gridIsAddressedXYOverRows() {
        ByteMatrix m = new ByteMatrix(3, 2);
        assertEquals(2, m.getHeight());
        assertEquals(3, m.getWidth());
        m.set(2, 1, true);
        // getArray is indexed [y][x], the reverse of the order used by get and set.
        assertEquals(1, m.getArray()[1][2]);
        assertEquals(1, m.get(2, 1));
        assertEquals(" 0 0 0\n 0 0 1\n", m.toString());
        // The array is live, so writing into it changes the grid. toString prints a value other
        // than 0 or 1 as blank.
        m.getArray()[0][1] = 5;
        assertEquals(5, m.get(1, 0));
        assertEquals(" 0   0\n 0 0 1\n", m.toString());
        // clear fills every cell with the given value.
        m.clear((byte) 1);
        assertEquals(" 1 1 1\n 1 1 1\n", m.toString());
    }

    @Test
    public void rule1RunsOfFiveOrMoreInRowsAndColumns() {
        // rows: run of 7 -> 3 + 2, run of 5 -> 3, runs under 5 -> 0; columns too short
        assertEquals(8, MaskUtil.applyMaskPenaltyRule1(grid("1111111", "0000010", "0101010")));
        // 2 wide, 6 high: column 0 run of 6 -> 4; column 1 run of 5 reaching the end -> 3
        assertEquals(7, MaskUtil.applyMaskPenaltyRule1(grid("11", "10", "10", "10", "10", "10")));
        // Alternating rows give row runs of 4 and columns that never repeat, so nothing scores.
        assertEquals(0, MaskUtil.applyMaskPenaltyRule1(grid("1111", "0000", "1111", "0000")));
    }

    @Test
    public void rule2EachUniformTwoByTwoBlockScoresThree() {
        // A 3x3 grid has 4 overlapping 2x2 blocks. All of them are uniform, so the score is 4*3 =
        // 12.
        assertEquals(12, MaskUtil.applyMaskPenaltyRule2(grid("000", "000", "000")));
        // Only the left 2x2 block is uniform. The right one mixes 1 and 0.
        assertEquals(3, MaskUtil.applyMaskPenaltyRule2(grid("110", "110")));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule2(grid("010", "101", "010")));
        // 4 wide, 2 high: blocks at x=0 (ones) and x=2 (zeros)
        assertEquals(6, MaskUtil.applyMaskPenaltyRule2(grid("1100", "1100")));
    }

    @Test
    public void rule3FinderLikePatternWithFourLightCellsOnOneSide() {
        // light side clipped at the grid edge counts as light
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(grid("10111010000")));
        // dark on both sides: no penalty
        assertEquals(0, MaskUtil.applyMaskPenaltyRule3(grid("111110111011111")));
        // light on the left only
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(grid("000010111011111")));
        // the same along a column
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(grid("1", "0", "1", "1", "1", "0", "1", "0", "0", "0", "0")));
        // pattern too close to the end is not matched
        assertEquals(0, MaskUtil.applyMaskPenaltyRule3(grid("0000101110")));
    }

    @Test
    public void rule4DarkShareInWholeFivePercentSteps() {
        // Exactly half dark scores 0, since |5*2 - 10| = 0 steps.
        assertEquals(0, MaskUtil.applyMaskPenaltyRule4(grid("11111", "00000")));
        // With 6 of 10 dark, |12 - 10| * 10 / 10 = 2 steps, and each step scores 10.
        assertEquals(20, MaskUtil.applyMaskPenaltyRule4(grid("11111", "10000")));
        // All dark and all light both reach the maximum of 10 steps.
        assertEquals(100, MaskUtil.applyMaskPenaltyRule4(grid("11111", "11111")));
        assertEquals(100, MaskUtil.applyMaskPenaltyRule4(grid("00000", "00000")));
        // 20 cells: 13 dark -> 6*10/20 = 3; 12 -> 2; 11 -> 1 (floored)
        assertEquals(30, MaskUtil.applyMaskPenaltyRule4(grid("11111", "11111", "11100", "00000")));
        assertEquals(20, MaskUtil.applyMaskPenaltyRule4(grid("11111", "11111", "11000", "00000")));
        assertEquals(10, MaskUtil.applyMaskPenaltyRule4(grid("11111", "11111", "10000", "00000")));
    }

    @Test
    public void maskPatternsInvertTheRightCells() {
        int[][] inverted = {
                {0, 0, 0, 2, 2}, {1, 5, 0, 0, 2}, {2, 3, 1, 6, 4}, {3, 1, 2, 2, 4},
                {4, 2, 1, 3, 2}, {5, 0, 7, 2, 3}, {6, 1, 1, 1, 2}, {7, 0, 0, 3, 1}};
        int[][] kept = {
                {0, 1, 0, 2, 1}, {1, 0, 1, 3, 5}, {2, 1, 0, 2, 2}, {3, 1, 1, 2, 3},
                {4, 3, 0, 3, 1}, {5, 1, 1, 1, 5}, {6, 1, 3, 3, 1}, {7, 1, 1, 1, 2}};
        // Each row is a pattern number followed by two cells. Each cell is the pair of arguments
        // that comes after the pattern.
        for (int[] c : inverted) {
            assertTrue("pattern " + c[0] + " at " + c[1] + "," + c[2], MaskUtil.getDataMaskBit(c[0], c[1], c[2]));
            assertTrue("pattern " + c[0] + " at " + c[3] + "," + c[4], MaskUtil.getDataMaskBit(c[0], c[3], c[4]));
        }
        for (int[] c : kept) {
            assertFalse("pattern " + c[0] + " at " + c[1] + "," + c[2], MaskUtil.getDataMaskBit(c[0], c[1], c[2]));
            assertFalse("pattern " + c[0] + " at " + c[3] + "," + c[4], MaskUtil.getDataMaskBit(c[0], c[3], c[4]));
        }
        try {
            MaskUtil.getDataMaskBit(8, 0, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            // only patterns 0 to 7
        }
    }
}
