/*
 * Checks how TsplImage renders a PixelImage: inside a label as BITMAP text followed by raw raster
 * bytes, and in separated form as a header string plus a raster string. The two forms use opposite
 * bit senses, and a gray level equal to the threshold counts as white.
 */
package com.dalvitro.sdk.tspl.elements;

import com.dalvitro.sdk.graphics.PixelImage;
import com.dalvitro.sdk.tspl.TsplLabel;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class TsplImageTest {

    private static final int B = 0xFF000000;
    private static final int W = 0xFFFFFFFF;
    // Pure green has gray level 149: light under the luminance weights, dark under a plain average.
    private static final int GREEN = 0xFF00FF00;

    /** 10 x 2: row 0 dark at x=0 and x=9, row 1 dark at x=1 only. */
    private static PixelImage image() {
        return new PixelImage(10, 2, new int[]{
                B, W, W, GREEN, W, W, W, W, W, B,
                W, B, W, W, W, W, W, W, GREEN, W});
    }

    @Test
    void imageInLabelIsBitmapHeaderThenRasterWithDarkPixelsAsZeroBits() throws Exception {
        byte[] code = new TsplLabel().add(new TsplImage(10, 20, image())).getTsplCode();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write("CLS\r\nBITMAP 10,20,2,2,0,".getBytes(StandardCharsets.US_ASCII));
        // Each row is 2 bytes. In row 0, dark pixels at x=0 and x=9 give 0x7F and 0x80. In row 1,
        // dark x=1 gives 0xBF, while light x=8 and x=9 give 0xC0. Padding bits stay 0.
        expected.write(new byte[]{0x7F, (byte) 0x80, (byte) 0xBF, (byte) 0xC0, '\r', '\n'});
        assertArrayEquals(expected.toByteArray(), code);
    }

    @Test
    void separatedFormUsesThePixelImageThresholdingWithInverseBits() {
        TsplImage tsplImage = new TsplImage(3, 4, image(), 127, 1);
        String[] separated = tsplImage.getTsplCodeSeparated();
        // Here dark pixels set bits; green at 149 stays white under threshold 127.
        byte[] raster = {(byte) 0x80, 0x40, 0x40, 0x00};

        assertEquals("BITMAP 3,4,2,2,1,", separated[0]);
        assertEquals(tsplImage.getBitmapCommand(), separated[0]);
        // ISO-8859-1 maps each char to one byte, so the string decodes back to the exact raster.
        assertArrayEquals(raster, separated[1].getBytes(StandardCharsets.ISO_8859_1));
        assertArrayEquals(raster, tsplImage.getRasterBytes());
        assertEquals("TsplImage[x=3, y=4, mode=1, width=10, height=2, threshold=127]", tsplImage.getImageInfo());
    }

    @Test
    void grayLevelEqualToThresholdIsWhite() {
        PixelImage gray127 = new PixelImage(1, 1, new int[]{0xFF7F7F7F});

        assertArrayEquals(new byte[]{0x00}, new TsplImage(0, 0, gray127).getRasterBytes());
        // 127 is white under the default threshold but black at 128, because only gray below the
        // threshold is dark.
        assertArrayEquals(new byte[]{(byte) 0x80}, new TsplImage(0, 0, gray127, 128).getRasterBytes());
    }
}
