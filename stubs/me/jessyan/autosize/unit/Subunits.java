/*
 * Stand-in for AndroidAutoSize's subunits.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
