/*
 * Represents one TEXT command that places a string at x, y using a font name, a rotation and
 * horizontal and vertical multipliers. These default to "D.FNT", 0 and 1 by 1. The font and
 * content are both escaped and quoted when serialized.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TsplText extends TsplElement {

	protected final int x;
	protected final int y;
	protected final String content;
	protected Rotation rotation = Rotation._0;
	protected String font = "D.FNT";
	protected int xMultiplication = 1;
	protected int yMultiplication = 1;

	public TsplText(int x, int y, String content) {
		this.x = x;
		this.y = y;
		this.content = content;
	}

	/**
	 * The three-argument constructor runs first, so x, y and content are assigned before the
	 * remaining options overwrite the defaults.
	 */
	public TsplText(int x, int y, String font, Rotation rotation, int xMultiplication, int yMultiplication, String content) {
		this(x, y, content);
		this.font = font;
		this.rotation = rotation;
		this.xMultiplication = xMultiplication;
		this.yMultiplication = yMultiplication;
	}

	public String getFont() {
		return font;
	}

	/**
	 * The font and both multipliers always change together; there is no setter for a single
	 * multiplier.
	 */
	public TsplText setFont(String font, int xMultiplication, int yMultiplication) {
		this.font = font;
		this.xMultiplication = xMultiplication;
		this.yMultiplication = yMultiplication;
		return this;
	}

	public int getxMultiplication() {
		return xMultiplication;
	}

	public int getyMultiplication() {
		return yMultiplication;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public TsplText setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	@Override
	public byte[] getTsplCommand() throws IOException {
		// Example: new TsplText(40, 82, "$ 20.99").setFont("4", 1, 0) gives TEXT 40, 82, "4", 0,
		// 1, 0, "$ 20.99".
		return new StringBuilder("TEXT ").
				append(x).append(", ").
				append(y).append(", ").
				append("\"").append(escape(font)).append("\"").append(", ").
				append(rotation.value).append(", ").
				append(xMultiplication).append(", ").
				append(yMultiplication).append(", ").
				append("\"").append(escape(content)).append("\"").
				toString().
				getBytes(StandardCharsets.UTF_8);
	}
}
