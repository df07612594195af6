/*
 * Checks the TSPL text that TsplLabel produces: CLS first, then header settings, then elements,
 * with every command ended by CR LF. It covers which of two competing settings wins, settings that
 * are unset, quote escaping, raw download payloads, the demo main method and writeTo.
 */
package com.dalvitro.sdk.tspl;

import com.dalvitro.sdk.Unit;
import com.dalvitro.sdk.tspl.elements.TsplBarCode;
import com.dalvitro.sdk.tspl.elements.TsplDownload;
import com.dalvitro.sdk.tspl.elements.TsplElement;
import com.dalvitro.sdk.tspl.elements.TsplQrCode;
import com.dalvitro.sdk.tspl.elements.TsplText;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class TsplLabelTest {

    /**
     * Every command line, the last one included, ends in CR LF, so a trailing CR LF is appended
     * after the join.
     */
    private static String lines(String... lines) {
        return String.join("\r\n", lines) + "\r\n";
    }

    @Test
    void demoMainPrintsTheDemoLabel() throws Exception {
        // System.out is restored in finally, so a failing main does not leave later tests writing
        // into the capture buffer.
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            TsplLabel.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        // The captured output is the label text, which already ends in CR LF, followed by one
        // platform line separator.
        assertEquals(lines("CLS", "SIZE 4.0, 3.0", "SPEED 4", "DENSITY 8", "GAP 0.12, 0.0", "SET RIBBON OFF",
                "TEXT 40, 82, \"4\", 0, 1, 0, \"$ 20.99\"", "PRINT 2") + System.lineSeparator(),
                captured.toString(StandardCharsets.UTF_8));
    }

    @Test
    void headerWritesEverySettingInOrder() throws Exception {
        TsplLabel label = new TsplLabel(50f, 30f, Unit.MM)
                .setSpeed(3)
                .setDensity(10)
                .setGap(2f, 0.5f, Unit.MM)
                .setRibbon(TsplLabel.Ribbon.INSIDE)
                .setDirection(TsplLabel.Direction.DIRECTION_0_MIRROR)
                .setReference(5, 6)
                .setOffset(1.5f)
                .setCodepage("UTF-8")
                .setCopies(3, 2);

        // MM values gain an " mm" suffix, DIRECTION_0_MIRROR becomes 0,1, and setCopies(3, 2)
        // becomes PRINT 3,2.
        assertEquals(lines("CLS", "SIZE 50.0 mm, 30.0 mm", "SPEED 3", "DENSITY 10", "GAP 2.0 mm, 0.5 mm",
                "SET RIBBON INSIDE", "DIRECTION 0,1", "REFERENCE 5,6", "OFFSET 1.5 mm", "CODEPAGE UTF-8", "PRINT 3,2"),
                label.getTsplCodeAsString());
    }

    @Test
    void gapLineFollowsWhicheverOfSetGapAndContinuousRunsLast() throws Exception {
        // The later of setGap and setContinuous decides the GAP line, and continuous writes a zero
        // gap.
        assertEquals(lines("CLS", "GAP 0 mm, 0 mm"),
                new TsplLabel().setGap(3f, 1f, Unit.MM).setContinuous().getTsplCodeAsString());
        assertEquals(lines("CLS", "GAP 3.0 mm, 1.0 mm"),
                new TsplLabel().setContinuous().setGap(3f, 1f, Unit.MM).getTsplCodeAsString());
        // The boolean argument switches the line to BLINE, and INCH values carry no suffix.
        assertEquals(lines("CLS", "BLINE 0.12, 0.0"),
                new TsplLabel().setGap(0.12f, 0f, true, Unit.INCH).getTsplCodeAsString());
    }

    @Test
    void unsetOrHalfSetSettingsWriteNoLineAndPrintTakesOneOrTwoNumbers() throws Exception {
        // A reference with a null coordinate writes no line.
        assertEquals(lines("CLS"), new TsplLabel().setReference(5, null).getTsplCodeAsString());
        // setCopies(4) replaces the earlier pair, so PRINT carries one number.
        assertEquals(lines("CLS", "SIZE 2.0, 1.0", "PRINT 4"),
                new TsplLabel(2f, 1f).setCopies(4, 9).setCopies(4).getTsplCodeAsString());
    }

    @Test
    void elementsAreWrittenInOrderWithTheirSettersAndEscaping() throws Exception {
        TsplLabel label = new TsplLabel()
                .add(new TsplText(10, 20, "TSS24.BF2", TsplElement.Rotation._90, 2, 3, "say \"hi\""))
                .add(new TsplBarCode(10, 60, "12345").setType(TsplBarCode.Type._39).setHeight(50)
                        .setHumanReadable(TsplBarCode.HumanReadable.LEFT).setRotation(TsplElement.Rotation._180)
                        .setNarrow(1).setWide(3))
                .add(new TsplQrCode(10, 120, "A\"B").setErrorCorrectionLevel(TsplQrCode.QRErrorCorrectionLevel.H)
                        .setCellWidth(6).setMode(TsplQrCode.QRMode.MANUAL).setRotation(TsplElement.Rotation._270)
                        .setModel(TsplQrCode.QRCodeModel._1).setMask(TsplQrCode.QRCodeMask.S3))
                .addCommand("BOX 0,0,100,100,2")
                .addTsplCommand("SOUND 2,100");

        // Elements follow in add order; a double quote inside a value is written as \["], barcode
        // LEFT becomes 1, QR MANUAL becomes M and model _1 becomes M1.
        assertEquals(lines("CLS",
                "TEXT 10, 20, \"TSS24.BF2\", 90, 2, 3, \"say \\[\"]hi\\[\"]\"",
                "BARCODE 10,60 ,\"39\" ,50 ,1 ,180 ,1 ,3 ,\"12345\"",
                "QRCODE 10, 120, H, 6, M, 270, M1, S3, \"A\\[\"]B\"",
                "BOX 0,0,100,100,2",
                "SOUND 2,100"), label.getTsplCodeAsString());
    }

    @Test
    void downloadKeepsItsPayloadBytesAndWriteToSendsTheSameBytes() throws Exception {
        byte[] payload = {(byte) 0xFF, 0x00, '\r', '\n', (byte) 0x80};
        TsplLabel label = new TsplLabel().add(new TsplDownload("A.BAS", payload));
        // Changing the caller's array after add must not alter the output.
        payload[0] = 1;

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write("CLS\r\nDOWNLOAD \"A.BAS\",5\r\n".getBytes(StandardCharsets.US_ASCII));
        // The payload goes out byte for byte, CR LF and high bytes included, after a header that
        // gives its length as 5.
        expected.write(new byte[]{(byte) 0xFF, 0x00, '\r', '\n', (byte) 0x80, '\r', '\n'});
        assertArrayEquals(expected.toByteArray(), label.getTsplCode());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo must emit exactly the bytes that getTsplCode returns.
        label.writeTo(out);
        assertArrayEquals(expected.toByteArray(), out.toByteArray());
    }
}
