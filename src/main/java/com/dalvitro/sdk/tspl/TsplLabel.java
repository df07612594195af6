/*
 * Collects page setup values and a list of printable elements, then turns them into a TSPL byte
 * program. Setters store values in nullable fields and return this, so calls can be chained in any
 * order. Nothing is emitted until getTsplCode runs. It writes CLS, then one setup command for each
 * field group that is fully set, then each element in insertion order, then PRINT if a copy count
 * was given. Every line ends with CR LF and text is encoded as UTF-8, and writeTo and
 * getTsplCodeAsString both reuse that same byte buffer.
 */
package com.dalvitro.sdk.tspl;

import com.dalvitro.sdk.Unit;
import com.dalvitro.sdk.tspl.elements.TsplCommand;
import com.dalvitro.sdk.tspl.elements.TsplElement;
import com.dalvitro.sdk.tspl.elements.TsplText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * TSPL label.
 */

public class TsplLabel {

    /**
     * Each constant carries the full command line that getTsplCode writes verbatim, so OFF emits
     * "SET RIBBON OFF".
     */
    public static enum Ribbon {
        ON("SET RIBBON ON"),
        OFF("SET RIBBON OFF"),
        INSIDE("SET RIBBON INSIDE"),
        OUTSIDE("SET RIBBON OUTSIDE");

        public final String value;

        Ribbon(String value) {
            this.value = value;
        }
    }

    /**
     * n and m become the two arguments of the DIRECTION command, so DIRECTION_0_MIRROR emits
     * "DIRECTION 0,1".
     */
    public static enum Direction {
        DIRECTION_0_NORMAL(0, 0),
        DIRECTION_1_90_DEGREES(1, 0),
        DIRECTION_0_MIRROR(0, 1),
        DIRECTION_1_MIRROR(1, 1);

        public final int n, m;

        Direction(int n, int m) {
            this.n = n;
            this.m = m;
        }

    }

    /**
     * Setup fields are boxed so that null means not set, and getTsplCode skips the command for any
     * group with a null member.
     */
    protected Float width;
    protected Float height;
    protected Unit sizeUnits;
    protected Integer speed;
    protected Integer density;
    protected Float gapM;
    protected Float gapN;
    protected Boolean useBlineSensor;
    protected Unit gapUnits;
    protected Ribbon ribbon;
    protected Direction direction;
    protected Integer referenceX, referenceY;
    protected Float offset;
    protected String codepage;
    protected Integer labelSetsCount;
    protected Integer copiesPerSet;
    protected Boolean continuous;
    /**
     * Elements are emitted in the order they were added; getElements returns this same list, so
     * changes made through it alter the output.
     */
    protected final List<TsplElement> elements = new ArrayList<>();

    public TsplLabel() {
    }

    public TsplLabel(float width, float height, Unit units) {
        this.width = width;
        this.height = height;
        this.sizeUnits = units;
    }

    /**
     * Uses Unit.INCH, so the SIZE line is written without a unit suffix.
     */
    public TsplLabel(float widthInches, float heightInches) {
        this(widthInches, heightInches, Unit.INCH);
    }

    public TsplLabel add(TsplElement element) {
        elements.add(element);
        return this;
    }

    /**
     * Behaves the same as addCommand: the text is wrapped and emitted unchanged on its own line.
     */
    public TsplLabel addTsplCommand(String command) {
        return add(new TsplCommand(command));
    }
    public TsplLabel addCommand(String command) {
        return add(new TsplCommand(command));
    }

    public List<TsplElement> getElements() {
        return elements;
    }

    public Float getWidth() {
        return width;
    }

    public TsplLabel setWidth(Float width) {
        this.width = width;
        return this;
    }

    public Float getHeight() {
        return height;
    }

    public TsplLabel setHeight(Float height) {
        this.height = height;
        return this;
    }

    public Unit getSizeUnits() {
        return sizeUnits;
    }

    public TsplLabel setSizeUnits(Unit sizeUnits) {
        this.sizeUnits = sizeUnits;
        return this;
    }

    /**
     * Sets all three SIZE inputs at once; when the separate setters are used instead, all three
     * must be non-null for SIZE to be written.
     */
    public TsplLabel setSize(float width, float height, Unit units) {
        this.width = width;
        this.height = height;
        this.sizeUnits = units;
        return this;
    }

    public Integer getSpeed() {
        return speed;
    }

    public TsplLabel setSpeed(Integer speed) {
        this.speed = speed;
        return this;
    }

    public Integer getDensity() {
        return density;
    }

    public TsplLabel setDensity(Integer density) {
        this.density = density;
        return this;
    }

    public Float getGapM() {
        return gapM;
    }

    public Float getGapN() {
        return gapN;
    }

    public Unit getGapUnits() {
        return gapUnits;
    }

    public Boolean getUseBlineSensor() {
        return useBlineSensor;
    }

    /**
     * Passes false for the black-line sensor, so GAP is emitted rather than BLINE.
     */
    public TsplLabel setGap(float m, float n, Unit units) {
        return setGap(m, n, false, units);
    }

    /**
     * Resetting continuous here means that whichever of setGap or setContinuous is called last
     * decides the media mode.
     */
    public TsplLabel setGap(float m, float n, boolean useBlineSensor, Unit units) {
        this.gapM = m;
        this.gapN = n;
        this.useBlineSensor = useBlineSensor;
        this.gapUnits = units;
        this.continuous = false;
        return this;
    }

    /**
     * When continuous is true, getTsplCode writes the fixed line "GAP 0 mm, 0 mm" and does not
     * read the zeroed gap fields set here.
     */
    public TsplLabel setContinuous() {
        this.continuous = true;
        this.gapM = 0f;
        this.gapN = 0f;
        this.gapUnits = Unit.MM;
        this.useBlineSensor = false;
        return this;
    }

    public Ribbon getRibbon() {
        return ribbon;
    }

    public TsplLabel setRibbon(Ribbon ribbon) {
        this.ribbon = ribbon;
        return this;
    }

    public Direction getDirection() {
        return direction;
    }

    public TsplLabel setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public Integer getReferenceX() {
        return referenceX;
    }

    public Integer getReferenceY() {
        return referenceY;
    }

    /**
     * REFERENCE is written only when both coordinates are non-null.
     */
    public TsplLabel setReference(Integer x, Integer y) {
        this.referenceX = x;
        this.referenceY = y;
        return this;
    }

    public Float getOffset() {
        return offset;
    }

    public TsplLabel setOffset(Float offset) {
        this.offset = offset;
        return this;
    }

    public String getCodepage() {
        return codepage;
    }

    public TsplLabel setCodepage(String codepage) {
        this.codepage = codepage;
        return this;
    }

    public Integer getLabelSetsCount() {
        return labelSetsCount;
    }

    public Integer getCopiesPerSet() {
        return copiesPerSet;
    }

    /**
     * Without a call to this method, getTsplCode emits no PRINT command. A null copiesPerSet
     * selects the one-argument form.
     */
    public TsplLabel setCopies(Integer labelSetsCount, Integer copiesPerSet) {
        this.labelSetsCount = labelSetsCount;
        this.copiesPerSet = copiesPerSet;
        return this;
    }


    /**
     * Example: setCopies(3) leaves copiesPerSet null and emits "PRINT 3".
     */
    public TsplLabel setCopies(Integer quantity) {
        return setCopies(quantity, null);
    }

    public Boolean getContinuous() {
        return continuous;
    }

    /**
     * The whole program is built in memory first, so an element that fails to serialize throws
     * before any byte reaches out.
     */
    public void writeTo(OutputStream out) throws Exception {
        byte[] buffer = getTsplCode();
        out.write(buffer, 0, buffer.length);
    }

    /**
     * Every generated setup line goes through here, so each one ends with CR LF.
     */
    private void writeCommand(ByteArrayOutputStream stream, String command) throws IOException {
        stream.write(command.getBytes(StandardCharsets.UTF_8));
        writeLineTerminator(stream);
    }

    private void writeLineTerminator(ByteArrayOutputStream stream) throws IOException {
        stream.write('\r');
        stream.write('\n');
    }

    /**
     * The output order is fixed: CLS, SIZE, SPEED, DENSITY, GAP or BLINE, ribbon, DIRECTION,
     * REFERENCE, OFFSET, CODEPAGE, the elements, then PRINT. Each optional step is skipped when
     * its fields are null.
     */
    public byte[] getTsplCode() throws Exception {


        ByteArrayOutputStream tspl = new ByteArrayOutputStream();

        try {
            writeCommand(tspl,"CLS");

            // Floats print through Float.toString. A 4f by 3f label in inches gives "SIZE 4.0,
            // 3.0", while 50f by 30f in MM gives "SIZE 50.0 mm, 30.0 mm".
            if(width != null && height != null && sizeUnits != null) {
                String sizeCmd = sizeUnits == Unit.MM
                        ? "SIZE " + width + " mm, " + height + " mm"
                        : "SIZE " + width + ", " + height;
                writeCommand(tspl,sizeCmd);
            }

            if (speed != null) {
                writeCommand(tspl,"SPEED " + speed);
            }

            if (density != null) {
                writeCommand(tspl,"DENSITY " + density);
            }

            // The continuous flag takes precedence over any stored gap; otherwise a gap line needs
            // m, n and units all to be set.
            if (continuous != null && continuous) {
                writeCommand(tspl,"GAP 0 mm, 0 mm");
            } else if (gapM != null && gapN != null && gapUnits != null) {
                // A null useBlineSensor counts as false. Example: setGap(0.12f, 0f, Unit.INCH)
                // gives "GAP 0.12, 0.0".
                String prefix = (useBlineSensor != null && useBlineSensor) ? "BLINE " : "GAP ";
                String gapCmd = gapUnits == Unit.MM
                        ? prefix + gapM + " mm, " + gapN + " mm"
                        : prefix + gapM + ", " + gapN;
                writeCommand(tspl,gapCmd);
            }

            if (ribbon != null) {
                writeCommand(tspl,ribbon.value);
            }

            if (direction != null) {
                writeCommand(tspl,"DIRECTION " + direction.n + "," + direction.m);
            }
            if(referenceX != null && referenceY != null){
                writeCommand(tspl,"REFERENCE " + referenceX + "," + referenceY);

            }

            if (offset != null) {
                // The offset is always written with an mm suffix, whatever units were used for the
                // size or the gap.
                writeCommand(tspl,"OFFSET " + offset + " mm");
            }

            if (codepage != null) {
                writeCommand(tspl,"CODEPAGE " + codepage);
            }

            // Element bytes are written raw rather than through writeCommand, because an element
            // can carry binary data; CR LF is still appended after each one.
            for (TsplElement element : elements) {
                tspl.write(element.getTsplCommand());
                writeLineTerminator(tspl);
            }

            if(labelSetsCount != null){
                if(copiesPerSet != null){
                    writeCommand(tspl,"PRINT " + labelSetsCount + "," + copiesPerSet);
                }else{
                    writeCommand(tspl,"PRINT " + labelSetsCount);
                }
            }

            return tspl.toByteArray();
        } finally {
            tspl.close();
        }
    }

    /**
     * Decodes with UTF-8, the same encoding the commands use; any element bytes that are not valid
     * UTF-8 are replaced during decoding.
     */
    public String getTsplCodeAsString() throws Exception {
        return new String(getTsplCode(), StandardCharsets.UTF_8);
    }



    /**
     * Prints CLS, SIZE 4.0, 3.0, SPEED 4, DENSITY 8, GAP 0.12, 0.0, SET RIBBON OFF, one TEXT line
     * and then PRINT 2, each on its own line.
     */
    public static void main(String[] args) throws Exception {

        TsplLabel label = new TsplLabel(4f, 3f, Unit.INCH)
                .setSpeed(4)
                .setDensity(8)
                .setGap(0.12f, 0f, Unit.INCH)
                .setRibbon(TsplLabel.Ribbon.OFF)
                .add(new TsplText(40, 82, "$ 20.99").setFont("4", 1, 0).setRotation(TsplElement.Rotation._0))
                .setCopies(2);

        System.out.println(label.getTsplCodeAsString());
    }
}
