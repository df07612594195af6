/*
 * Converts an ARGB pixel to a single gray level, ignoring the alpha byte.
 */
package com.dalvitro.sdk.graphics;

public final class Pixel {

    private Pixel() {
    }

    /**
     * Gray level, 0 to 255, from the red, green and blue of an ARGB value (ITU-R BT.601 weights).
     */
    public static int gray(int argb) {
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        // The weights sum to 1000, so the result stays within 0 to 255; pure green gives 255 * 587
        // / 1000 = 149.
        return (red * 299 + green * 587 + blue * 114) / 1000;
    }
}
