package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's decoder settings (ZBar's Java side is native on Android only): the numbers
 * that ImageScanner.setConfig takes as its second argument.
 */
public class Config {

    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
