/*
 * The two-valued outcome a binarizer returns for each pixel of a raster.
 */
package com.dalvitro.sdk.graphics;

/**
 * Result of binarizing one pixel. black sets the pixel's raster bit; white leaves it 0.
 */
public enum Binarization {
    white,
    black
}
