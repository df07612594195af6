/*
 * Wraps a row-major ARGB array and packs it into a 1-bit raster, one bit per pixel. Either the
 * built-in gray threshold or a caller-supplied binarizer decides which pixels are black, and
 * getHorizontalBytesOfRaster fixes the row stride.
 */
package com.dalvitro.sdk.graphics;

import java.util.function.BiFunction;

/**
 * An image held as ARGB pixels, row by row, top row first, as BufferedImage.getRGB or Android's
 * Bitmap.getPixels give them.
 */
public class PixelImage {

    private final int width;
    private final int height;
    private final int[] argb;

    public PixelImage(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        // The array is kept as given, not copied, so later writes to it change the raster.
        this.argb = argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Bytes in one raster row: the width rounded up to whole bytes.
     */
    public int getHorizontalBytesOfRaster() {
        // A width of 10 gives (10 + 7) / 8 = 2 bytes, the last 6 bits being padding.
        return (width + 7) / 8;
    }

    /**
     * Raster with this image's own thresholding: a gray level below threshold is black, anything
     * else white.
     */
    public byte[] getRasterBytes(int threshold) {
        return getRasterBytes(threshold, (pixel, limit) -> Pixel.gray(pixel) < limit ? Binarization.black : Binarization.white);
    }

    /**
     * Rows top to bottom, each getHorizontalBytesOfRaster() bytes, leftmost pixel in the most
     * significant bit. The binarizer gets each pixel's ARGB value and threshold; black sets the
     * bit. Padding bits at a row's end stay 0.
     */
    public byte[] getRasterBytes(int threshold, BiFunction<Integer, Integer, Binarization> binarizer) {
        int rowBytes = getHorizontalBytesOfRaster();
        byte[] raster = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This reads index y * width + x, so the array needs at least width * height
                // entries.
                if (binarizer.apply(argb[y * width + x], threshold) == Binarization.black) {
                    // Pixel x=9 lands in byte 9 / 8 = 1 under the mask 0x80 >> 1 = 0x40.
                    raster[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return raster;
    }
}
