// Stand-in for ZBar (neither its Java nor its native part is served by a registry): scanner setting names.
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
