/*
 * Being connected means only holding an address, which disconnect and shutdown drop. The page text
 * is shared under the object's lock: pageSetup restarts it, and print appends PRINT, logs the page
 * and clears it, or leaves it untouched when not connected.
 */
package printpp.printpp_yt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * Stand-in for the Bluetooth CPCL label printer's SDK (a device): it connects only to the address
 * of a device the Bluetooth adapter has bonded, collects each page as CPCL text, and print writes
 * the page to the log (tag "PrintPP_CPCL") instead of sending it to a printer.
 */
public class PrintPP_CPCL {

    private static final String TAG = "PrintPP_CPCL";
    private volatile String address;
    private final StringBuilder page = new StringBuilder();

    public boolean connect(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        this.address = null;
        if (adapter != null && address != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equals(device.getAddress())) this.address = address;
            }
        }
        return isConnected();
    }

    public boolean isConnected() {
        return address != null;
    }

    public void disconnect() {
        address = null;
    }

    public void shutdown() {
        disconnect();
    }

    public boolean checkValidPrinter() {
        return isConnected();
    }

    public byte[] checkValidPrinter2() {
        return isConnected() ? address.getBytes() : new byte[0];
    }

    public synchronized void pageSetup(int width, int height) {
        page.setLength(0);
        page.append("! 0 200 200 ").append(height).append(" 1\r\n")
                .append("PAGE-WIDTH ").append(width).append("\r\n");
    }

    public synchronized void drawBox(int lineWidth, int left, int top, int right, int bottom) {
        page.append("BOX ").append(left).append(' ').append(top).append(' ')
                .append(right).append(' ').append(bottom).append(' ').append(lineWidth).append("\r\n");
    }

    public synchronized void drawText(int x, int y, int width, int height, String text, int fontSize,
                                      int rotate, int bold, boolean reverse, boolean underline) {
        page.append(rotate == 0 ? "TEXT " : "TEXT" + rotate * 90 + " ").append(fontSize).append(" 0 ")
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    public synchronized void drawQrCode(int x, int y, String text, int rotate, int version, int unit) {
        page.append("BARCODE QR ").append(x).append(' ').append(y).append(" M 2 U ").append(unit).append("\r\n")
                .append("MA,").append(text).append("\r\nENDQR\r\n");
    }

    public synchronized void print(int horizontal, int skip) {
        if (!isConnected()) return;
        page.append("PRINT\r\n");
        Log.i(TAG, "to " + address + ":\n" + page);
        page.setLength(0);
    }

    public void setPaperFeedLength(int length) {
    }
}
