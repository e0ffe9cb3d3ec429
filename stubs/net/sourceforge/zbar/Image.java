package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's image (ZBar's Java side is native on Android only): a grey Y800 frame with
 * an optional crop, scanned by ImageScanner through ZXing.
 */
public class Image {

    final int width;
    final int height;
    byte[] data;
    int cropLeft, cropTop, cropWidth, cropHeight;

    public Image(int width, int height, String format) {
        if (!"Y800".equals(format)) {
            throw new IllegalArgumentException("only Y800 frames are supported: " + format);
        }
        this.width = width;
        this.height = height;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setCrop(int x, int y, int w, int h) {
        cropLeft = Math.max(0, x);
        cropTop = Math.max(0, y);
        cropWidth = Math.min(w, width - cropLeft);
        cropHeight = Math.min(h, height - cropTop);
    }
}
