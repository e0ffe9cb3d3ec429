/*
 * Exercises BluetoothActivity's printer lists under Robolectric's Bluetooth shadows and offers
 * helpers that other tests reuse. twoBondedPrinters prepares the adapter, connectPrinterA opens
 * the screen and connects a printer, and printedPage reads the printed page back from the log.
 * Rows are looked up by name because the bonded devices come from a HashSet with no fixed order.
 * The tests cover connecting and then printing, a connected row starting to pair, the location
 * permission request, deleting a bonded row, and listing a device found by an LE scan under its
 * advertised name.
 */
package com.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.Wait;
import com.miviNex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    /**
     * Address of Printer A; pd_two is given it to act on that row.
     */
    public static final String PRINTER = "00:11:22:33:44:01";
    /**
     * Granted during setup and denied in the permission test, in this order, which the request
     * must match.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** A printer-class device; bonded ones are what the adapter reports as bonded. */
    public static BluetoothDevice device(String address, String name, boolean bonded) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // BluetoothClass has no public constructor, so it is built by reflection from the major
        // class value.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(device).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        return device;
    }

    /** Bluetooth on, permitted, and two bonded printers. */
    public static void twoBondedPrinters() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature and permissions are set before the screen is built, so they are in place
        // when its creation runs.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(app).grantPermissions(LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The HashSet gives no order, so tests find rows with rowOf, not by position.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device(PRINTER, "Printer A", true), device("00:11:22:33:44:02", "Printer B", true))));
    }

    public static TextView rowView(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so call this
        // only after the list has its children.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowView(list, i, R.id.name).getText().toString().equals(name)) return i;
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError("no row " + name);
    }

    /** Opens the printer screen and connects Printer A through its row. */
    public static BluetoothActivity connectPrinterA(Intent intent) {
        twoBondedPrinters();
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class, intent).setup().get();
        RecyclerView bonded = activity.findViewById(R.id.rv_RecyclerView1);
        // The list fills after looper work, so the test waits for both bonded rows.
        Wait.until(() -> bonded.getChildCount() == 2);
        int row = rowOf(bonded, "Printer A");
        rowView(bonded, row, R.id.connect).performClick();
        // Connecting finishes off the test thread; the wait ends once the row shows the state text
        // the tests treat as connected.
        Wait.until(() -> rowView(bonded, row, R.id.state).getText().toString().equals("已连接"));
        return activity;
    }

    public static String printedPage() {
        // Returns the first INFO entry under this tag, or null if none; later pages in the same
        // test are not seen here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PrintPP_CPCL")) {
            if (item.type == Log.INFO) return item.msg;
        }
        return null;
    }

    private Intent label;

    @Before
    public void setUp() {
        // The print fields the screen reads from its intent.
        label = new Intent().putExtra("express_num_subffix", "8866").putExtra("store_no", "A-12")
                .putExtra("name", "Li Lei").putExtra("arrived_at", "12-17")
                .putExtra("qrcodeUrl", "https://example.com/p/8866").putExtra("slogan2", "Thanks")
                .putExtra("print_style", 0);
    }

    @Test
    public void bondedPrintersAreListedAndOneConnectsAndPrintsTheLabel() {
        BluetoothActivity activity = connectPrinterA(label);
        RecyclerView bonded = activity.findViewById(R.id.rv_RecyclerView1);
        int row = rowOf(bonded, "Printer A");
        assertTrue(DataUtil.get().getiPrinter().isConnected());
        // Once connected, the same button turns into the print button.
        assertEquals("立即打印", rowView(bonded, row, R.id.connect).getText().toString());

        // A second click on the connected row's button prints the label.
        rowView(bonded, row, R.id.connect).performClick();
        Wait.until(() -> printedPage() != null);
        String page = printedPage();
        assertTrue(page, page.contains("TEXT 7 0 40 10 8866"));
        assertTrue(page, page.contains("12-17 A-12"));
        assertTrue(page, page.contains("Li Lei"));
        assertTrue(page, page.contains("Thanks"));
        assertTrue(page, page.contains("MA,https://example.com/p/8866"));
    }

    @Test
    public void aConnectedRowThatStartsPairingHidesItsButton() {
        BluetoothActivity activity = connectPrinterA(label);
        RecyclerView bonded = activity.findViewById(R.id.rv_RecyclerView1);
        int row = rowOf(bonded, "Printer A");
        // Starts pairing for the connected row directly, with its position, name and address.
        activity.pd_two(row, "Printer A", PRINTER);
        Wait.until(() -> rowView(bonded, row, R.id.state).getText().toString().equals("正在配对"));
        assertNotEquals(View.VISIBLE, rowView(bonded, row, R.id.connect).getVisibility());
    }

    @Test
    public void searchWithoutLocationPermissionAsksForIt() {
        twoBondedPrinters();
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class, label).setup().get();
        // Denied after setup, so only the search click meets the missing permission.
        shadowOf(activity.getApplication()).denyPermissions(LOCATION);
        activity.findViewById(R.id.search).performClick();
        assertArrayEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deleteRemovesTheBondedRow() {
        twoBondedPrinters();
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class, label).setup().get();
        RecyclerView bonded = activity.findViewById(R.id.rv_RecyclerView1);
        Wait.until(() -> bonded.getChildCount() == 2);
        // Deleting the first row, whichever printer it is, leaves one bonded row.
        rowView(bonded, 0, R.id.delete).performClick();
        Wait.until(() -> bonded.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aDeviceFoundByLeScanIsListedUnderItsAdvertisedName() {
        twoBondedPrinters();
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class, label).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The callback is only usable once the screen has started its LE scan.
        Wait.until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // No device name, so the row can only show the name from the advertising record.
        BluetoothDevice found = device("00:11:22:33:44:09", null, false);
        // Traced through BleUtil.parseAdvertisedData: the length-2 structure is skipped, the next
        // has length 8 and type 0x09, so the 7 bytes after the type become the name, and the zero
        // length ends the walk.
        byte[] record = {2, 0x01, 0x06, 8, 0x09, 'Q', 'R', '-', '3', '8', '0', 'B', 0};
        // Called directly, as the adapter would on a scan hit.
        activity.callback.onLeScan(found, -50, record);
        RecyclerView unbonded = activity.findViewById(R.id.rv_RecyclerView2);
        Wait.until(() -> unbonded.getChildCount() == 1);
        assertEquals("QR-380B", rowView(unbonded, 0, R.id.name).getText().toString());
        // An unbonded row offers pairing rather than connecting.
        assertEquals("立即配对", rowView(unbonded, 0, R.id.connect).getText().toString());
    }
}
