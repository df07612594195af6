/*
 * Represents one BARCODE command. The position and content are fixed at construction, while the
 * symbology, height, human-readable placement, rotation and bar widths have defaults and chainable
 * setters. getTsplCommand joins these into a single UTF-8 line with no terminator, and the label
 * adds the line ending.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TsplBarCode extends TsplElement {

	/**
	 * value is the symbology token that is placed in quotes; the names start with an underscore
	 * because many tokens begin with a digit.
	 */
	public static enum Type {
		_128("128"),
		_128M("128M"),
		_EAN128("EAN128"),
		_EAN128M("EAN128M"),
		_25("25"),
		_25C("25C"),
		_25S("25S"),
		_25I("25I"),
		_39("39"),
		_39C("39C"),
		_39S("39S"),
		_EAN13("EAN13"),
		_EAN13_2("EAN13+2"),
		_EAN13_5("EAN13+5"),
		_EAN8("EAN8"),
		_EAN8_2("EAN8+2"),
		_EAN8_5("EAN8+5"),
		_CODA("CODA"),
		_POST("POST"),
		_UPCA("UPCA"),
		_UPCA_2("UPCA+2"),
		_UPCA_5("UPCA+5"),
		_UPCE("UPCE"),
		_UPCE_2("UPCE+2"),
		_UPCE_5("UPCE+5"),
		_CPOST("CPOST"),
		_MSI("MSI"),
		_MSIC("MSIC"),
		_PLESSEY("PLESSEY"),
		_ITF14("ITF14"),
		_EAN14("EAN14"),
		_11("11"),
		_TELEPEN("TELEPEN"),
		_TELEPENN("TELEPENN"),
		_PLANET("PLANET"),
		_CODE49("CODE49"),
		_DPI("DPI"),
		_DPL("DPL");

		public String value;

        Type(String value) {
                this.value = value;
        }
    }

	/**
	 * value is the numeric argument that is emitted; the byte widens to int when appended, so
	 * CENTER appears as 2.
	 */
	public static enum HumanReadable {
		OFF(0),
		LEFT(1),
		CENTER(2),
		RIGHT(3);

		public byte value;

		HumanReadable(int value) {
			this.value = (byte)value;
		}
	}

	protected final int x;
	protected final int y;
	protected final String content;
	/**
	 * With these defaults, new TsplBarCode(10, 20, "ABC") produces BARCODE 10,20 ,"128M" ,36 ,2 ,0
	 * ,2 ,4 ,"ABC".
	 */
	protected Type type = Type._128M;
	protected int height = 36;
	protected HumanReadable humanReadable = HumanReadable.CENTER;
	protected Rotation rotation = Rotation._0;
	protected int narrow = 2;
	protected int wide = 4;

	public TsplBarCode(int x, int y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
	}

	public Type getType() {
		return type;
	}

	public TsplBarCode setType(Type type) {
		this.type = type;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public TsplBarCode setHeight(int height) {
		this.height = height;
		return this;
	}

	public HumanReadable getHumanReadable() {
		return humanReadable;
	}

	public TsplBarCode setHumanReadable(HumanReadable humanReadable) {
		this.humanReadable = humanReadable;
		return this;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public TsplBarCode setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public int getNarrow() {
		return narrow;
	}

	public TsplBarCode setNarrow(int narrow) {
		this.narrow = narrow;
		return this;
	}

	public int getWide() {
		return wide;
	}

	public TsplBarCode setWide(int wide) {
		this.wide = wide;
		return this;
	}

	@Override
	public byte[] getTsplCommand() throws IOException {
		// The arguments follow a fixed order: x, y, type, height, human readable, rotation,
		// narrow, wide, content. They are read by position, so reordering the appends changes
		// their meaning.
		return new StringBuilder("BARCODE ").
				append(x).append(",").
				append(y).append(" ,\"").
				append(type.value).append("\"").append(" ,").
				append(height).append(" ,").
				append(humanReadable.value).append(" ,").
				append(rotation.value).append(" ,").
				append(narrow).append(" ,").
				append(wide).append(" ,\"").
				append(content).append("\"").
				toString().
				getBytes(StandardCharsets.UTF_8);
	}
}
