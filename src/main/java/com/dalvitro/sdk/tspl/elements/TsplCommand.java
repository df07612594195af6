/*
 * Wraps a raw command string and emits it as UTF-8 bytes exactly as given; the label appends the
 * line ending.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TsplCommand extends TsplElement {

	public final String command;

	public TsplCommand(String command) {
		this.command = command;
	}

	@Override
	public byte[] getTsplCommand() throws IOException {
		return command.getBytes(StandardCharsets.UTF_8);
	}
}
