/*
 * Base type for anything a label can serialize. Each subclass returns one command's bytes without
 * a trailing line ending and shares Rotation and escape.
 */
package com.dalvitro.sdk.tspl.elements;

import java.io.IOException;

public abstract class TsplElement {

    public static enum Rotation {
        _0(0), _90(90), _180(180), _270(270);

        public int value;

        Rotation(int value) {
            this.value = value;
        }
    }

    /**
     * Replaces each double quote with the sequence \["] so that quoted string arguments stay
     * delimited; the text, font and QR content all pass through it.
     */
    static public String escape(String str){
        return str.replace("\"", "\\[\"]");
    }

    public abstract byte[] getTsplCommand() throws IOException;
}
