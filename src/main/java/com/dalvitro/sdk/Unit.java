/*
 * Selects the unit in which label sizes and gaps are written.
 */
package com.dalvitro.sdk;

/**
 * Units for label size and gap. TsplLabel writes MM with an " mm" suffix and INCH without one.
 */
public enum Unit {
    MM,
    INCH
}
