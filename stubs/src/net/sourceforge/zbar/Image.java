// Stand-in for ZBar (neither its Java nor its native part is served by a registry): a camera frame to scan.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    /** Only "Y800" (8-bit grey, the first width*height bytes) is handled, so the format is not kept. */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
