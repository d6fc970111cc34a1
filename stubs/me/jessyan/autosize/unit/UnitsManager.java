/*
 * Stand-in for AndroidAutoSize's units settings.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {
    private Subunits subunits = Subunits.NONE;

    /**
     * Ignored here, though AutoSize stops adapting dp when this is false.
     */
    public UnitsManager setSupportDP(boolean support) {
        return this;
    }

    public UnitsManager setSupportSP(boolean support) {
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits subunits) {
        this.subunits = subunits;
        return this;
    }

    public Subunits getSupportSubunits() {
        return subunits;
    }
}
