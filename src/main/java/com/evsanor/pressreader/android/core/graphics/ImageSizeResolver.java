/*
 * Snaps a requested width or height to the closest value in fixed ascending size lists, clamping
 * to the first or last entry when the value is outside the range.
 */
package com.evsanor.pressreader.android.core.graphics;

public final class ImageSizeResolver {

    private static final int[] sWidths = {40, 80, 110, 160, 180, 240, 290, 302, 320, 360, 400, 480, 600, 640, 768, 800, 960};
    private static final int[] sHeights = {160, 210, 280, 320, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 1000, 1200, 1400, 1600};

    public static int findNearestByWidth(int value) {
        if (value <= sWidths[0]) {
            return sWidths[0];
        }
        if (value >= sWidths[sWidths.length - 1]) {
            return sWidths[sWidths.length - 1];
        }
        // The first entry not below the value is compared with the entry before it, and on a tie
        // the smaller wins. So 100 gives 110 (10 vs 20), and 95 gives 80 (15 vs 15).
        for (int i = 0; i < sWidths.length; i++) {
            if (sWidths[i] >= value && i > 0) {
                if (sWidths[i] - value < value - sWidths[i - 1]) {
                    return sWidths[i];
                }
                return sWidths[i - 1];
            }
        }
        return sWidths[0];
    }

    public static int findNearestByHeight(int value) {
        if (value <= sHeights[0]) {
            return sHeights[0];
        }
        if (value >= sHeights[sHeights.length - 1]) {
            return sHeights[sHeights.length - 1];
        }
        for (int i = 0; i < sHeights.length; i++) {
            if (sHeights[i] >= value && i > 0) {
                if (sHeights[i] - value < value - sHeights[i - 1]) {
                    return sHeights[i];
                }
                return sHeights[i - 1];
            }
        }
        return sHeights[0];
    }

    public static int findNearestByHeight(int value, float ratio) {
        // When ratio times value exceeds 500, the height becomes 480 / ratio; otherwise it is the
        // value capped at 1000. For example, ratio 1 and value 600 give 480, which snaps to 500.
        final int height = ratio * value > 500 ? (int) (480.f / ratio) : (value > 1000 ? 1000 : value);
        return findNearestByHeight(height);
    }
}
