/*
 * Represents one QRCODE command. The position and content are fixed at construction, while the
 * error-correction level, cell width, mode, rotation, model and mask default to M, 4, AUTO, 0,
 * model 2 and S7 and can be changed with chainable setters. getTsplCommand joins them with ", "
 * separators and puts the escaped content in quotes. The result is a single UTF-8 line without a
 * terminator.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TsplQrCode extends TsplElement {


    /**
     * value is the single letter emitted as the error-correction argument.
     */
    public static enum QRErrorCorrectionLevel {
        H("H"),
        Q("Q"),
        M("M"),
        L("L");

        public final String value;

        QRErrorCorrectionLevel(String value) {
            this.value = value;
        }
    }

    /**
     * AUTO emits "A" and MANUAL emits "M".
     */
    public static enum QRMode {
        AUTO("A"),
        MANUAL("M");

        public final String value;

        QRMode(String value) {
            this.value = value;
        }
    }

    /**
     * The constants stand for model 1 and model 2 and are emitted as "M1" and "M2".
     */
    public static enum QRCodeModel {
        _1("M1"),
        _2("M2");
        public String value;

        QRCodeModel(String value) {
            this.value = value;
        }
    }

    /**
     * value equals the constant name and is emitted without quotes.
     */
    public static enum QRCodeMask {
            S0("S0"),
            S1("S1"),
            S2("S2"),
            S3("S3"),
            S4("S4"),
            S5("S5"),
            S6("S6"),
            S7("S7"),
            S8("S8");
            public String value;

        QRCodeMask(String value) {
                this.value = value;
            }
        }

    protected final int x;
    protected final int y;
    protected final String content;
    protected QRErrorCorrectionLevel errorCorrectionLevel = QRErrorCorrectionLevel.M;
    /**
     * The cell width is emitted as a bare integer; nothing in this class limits its range.
     */
    protected int cellWidth = 4;
    protected QRMode mode = QRMode.AUTO;
    protected Rotation rotation = Rotation._0;
    protected QRCodeModel model = QRCodeModel._2;
    protected QRCodeMask mask = QRCodeMask.S7;

    public TsplQrCode(int x, int y, String content) {
        this.x = x;
        this.y = y;
        this.content = content;
    }

    public QRErrorCorrectionLevel getErrorCorrectionLevel() {
        return errorCorrectionLevel;
    }

    public TsplQrCode setErrorCorrectionLevel(QRErrorCorrectionLevel errorCorrectionLevel) {
        this.errorCorrectionLevel = errorCorrectionLevel;
        return this;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public TsplQrCode setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
        return this;
    }

    public QRMode getMode() {
        return mode;
    }

    public TsplQrCode setMode(QRMode mode) {
        this.mode = mode;
        return this;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public TsplQrCode setRotation(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }
    public QRCodeModel getModel() {
        return model;
    }

    public TsplQrCode setModel(QRCodeModel model) {
        this.model = model;
        return this;
    }

    public QRCodeMask getMask() {
        return mask;
    }

    public TsplQrCode setMask(QRCodeMask mask) {
        this.mask = mask;
        return this;
    }

    @Override
    public byte[] getTsplCommand() throws IOException {
        // Example with defaults: new TsplQrCode(10, 20, "hi") yields QRCODE 10, 20, M, 4, A, 0,
        // M2, S7, "hi". The content passes through escape so that embedded quotes do not end the
        // string early.
        return new StringBuilder("QRCODE ").
                append(x).append(", ").
                append(y).append(", ").
                append(errorCorrectionLevel.value).append(", ").
                append(cellWidth).append(", ").
                append(mode.value).append(", ").
                append(rotation.value).append(", ").
                append(model.value).append(", ").
                append(mask.value).append(", ").
                append("\"").append(escape(content)).append("\"").
                toString().
                getBytes(StandardCharsets.UTF_8);
    }

}
