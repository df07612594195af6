/*
 * Emits a DOWNLOAD header line that names the file and gives its byte count, followed directly by
 * the raw file bytes. The data is cloned on construction, so later changes to the caller's array
 * do not alter the output.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TsplDownload extends TsplElement {
    private final String filename;
    private final byte[] fileData;

    public TsplDownload(String filename, byte[] fileData) {
        this.filename = filename;
        this.fileData = fileData.clone();
    }

    @Override
    public byte[] getTsplCommand() throws IOException {
        ByteArrayOutputStream command = new ByteArrayOutputStream();

        // Example: a 10-byte array named "logo.bin" gives DOWNLOAD "logo.bin",10, then CR LF, then
        // the 10 bytes.
        String downloadCmd = "DOWNLOAD \"" + filename + "\"," + fileData.length;
        command.write(downloadCmd.getBytes(StandardCharsets.UTF_8));
        command.write('\r');
        command.write('\n');

        command.write(fileData);

        return command.toByteArray();
    }

    public String getFilename() {
        return filename;
    }

    public int getFileSize() {
        return fileData.length;
    }
}
