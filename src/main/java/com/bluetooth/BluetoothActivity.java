/*
 * Lets the user pick, pair and connect a Bluetooth printer, then print with values passed in the
 * launching Intent. Two RecyclerView lists are kept: mListBeans1 holds bonded devices rebuilt by
 * getBindDevice, and mListBeans2 holds unbonded devices found by an LE scan and classic discovery,
 * both started by scanLeDevice. Row buttons call back through MyBluetoothAdapter.OnUserInfoChoose;
 * those handlers store the chosen row in pos1 along with the printer name and address, then start
 * pairing, GATT connections or printer work, often on background threads. Results come back as
 * messages to printHandler or as runOnUiThread tasks, which set a numeric status on a row and
 * refresh its adapter.
 */
package com.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.miviNex.R;
import com.miviNex.util.BleUtil;
import com.miviNex.util.PrintUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * Acts as the click target for both list adapters and for the back button. Bluetooth and GATT
 * callbacks can arrive off the main thread, so changes they make to mListBeans1, mListBeans2 or
 * their adapters are routed through runOnUiThread or printHandler. Keep that rule when adding
 * callbacks, because RecyclerView adapters must be touched only on the main thread.
 */
@SuppressLint("NewApi")
public class BluetoothActivity extends Activity implements
        MyBluetoothAdapter.OnUserInfoChoose, OnClickListener {

    /**
     * Holds the same action string as BluetoothDevice.ACTION_ACL_DISCONNECTED. onStart registers
     * dynamicReceiver for it, so a dropped link to any device reloads the bonded list.
     */
    private static final String DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";

    private static final int SIMPLE = 0;

    /**
     * Bonded devices shown in the first list. getBindDevice clears and refills it, and pd_two,
     * deleted and printHandler address its rows by index.
     */
    private ArrayList<MyBluetoothDevice> mListBeans1 = new ArrayList<>();
    /**
     * Unbonded devices found while scanning, shown in the second list. Entries are unique by
     * address because both the LE callback and BluetoothReceiver skip an address already present;
     * scanLeDevice(true) and onPause empty it.
     */
    private ArrayList<MyBluetoothDevice> mListBeans2 = new ArrayList<>();
    private RecyclerView rv_RecyclerView1, rv_RecyclerView2;
    private MyBluetoothAdapter mMyBluetoothAdapter1, mMyBluetoothAdapter2;
    /**
     * Default system adapter taken in onCreate; scanning, the address lookups in pd and pd_two,
     * and getBindDevice all go through it.
     */
    private BluetoothAdapter blueToothAdapter;
    private BluetoothReceiver mBluetoothReceiver;
    /**
     * Main-thread handler created in onCreate; scanLeDevice posts its delayed stop task here.
     */
    private Handler mHandler;
    /**
     * Request code for the enable-Bluetooth screen started in onResume; onActivityResult finishes
     * the activity when that request comes back cancelled.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    // Stops scanning after 10 seconds.
    private static final long SCAN_PERIOD = 10000;
    /**
     * Request code for the location permission request; onRequestPermissionsResult starts a scan
     * only for this code, and only when the first result is granted.
     */
    private static final int REQUEST_PERMISSION_ACCESS_LOCATION = 1100;

    /**
     * Set true on the scan thread, and set false by the timer, by scanLeDevice(false) and by
     * stopScan().
     */
    private boolean mScanning;// 扫描状态

    private TextView refersh, search, stop, scanner_back, express_company;

    /**
     * Chooses whether scanLeDevice(true) shows the searching dialog. User-started and resume scans
     * set it true, while the rescan after MSG_CONNECTED sets it false, so that refresh runs
     * without a dialog.
     */
    private boolean isShow = true;

    /**
     * Created lazily by showProgress or setProgressCancelable and reused afterwards, so this one
     * field backs every progress dialog the activity shows.
     */
    ProgressDialog mProgressDialog;

    /**
     * Name and address of the printer last chosen in a row. connect() hands both to the shared
     * printer object, and pd and pd_two look the device up by the address.
     */
    private String printerName;
    private String printerAddress;

    private String qrcodeUrl, slogan2, store_no, express_num_subffix, name, arrived_at;
    private int print_style;
    /**
     * Index of the row last acted on. printHandler reads it when it sets a row status in
     * mListBeans1. It starts at -1, and pd sets it back to -1; the only message pd's callback
     * sends, MSG_CONNECTED, does not read it.
     */
    private int pos1 = -1;

    /**
     * What-codes for printHandler. Most mark a stage on the selected bonded row (connecting, check
     * passed, check failed, disconnected) or drive the print dialog, while MSG_CONNECTED means
     * reload the bonded list and rescan instead of marking a row.
     */
    private final static int MSG_CONNECTED = 2;
    private final static int MSG_DISCONNECT = 4;
    private final static int MSG_PRINTING = 5;
    private final static int MSG_PRINTED = 6;
    private final static int MSG_CONNECTING = 7;
    private final static int MSG_CHECKID = 8;
    private final static int MSG_DISABLEID = 9;
    private final static int MSG_SHUTDOWN = 12;

    /**
     * Connection opened by pd or pd_two; close(), and through it onDestroy, release it. The
     * per-device connections opened by getBindDevice are not kept in this field.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Result of the printer validity check, kept as the text true or false, followed by the raw
     * bytes of the second check; the worker thread in connect() writes both.
     */
    private String isValidPrinter;
    private byte[] result;

    /**
     * 扫描回调
     */
    public BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, final byte[] scanRecord) {
            // The work is posted to the UI thread because it changes mListBeans2 and notifies its
            // adapter.
            BluetoothActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("TAG", "onLeScan: " + bluetoothDevice.getName() + "/t " + bluetoothDevice.getAddress() + "/t " + bluetoothDevice.getBondState());

                    // Bonded devices belong to the first list, so only unbonded ones are
                    // considered here. A device already in mListBeans2 with the same address is
                    // skipped, which keeps repeated advertisements from adding more rows.
                    if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        boolean isSearch = true;
                        for (MyBluetoothDevice myBluetoothDevice : mListBeans2) {
                            if (bluetoothDevice.getAddress().equals(myBluetoothDevice.getDevice().getAddress())) {
                                isSearch = false;
                                break;
                            }
                        }
                        if (isSearch) {
                            try {
                                // The value returned by getAlias is dropped; the row name comes
                                // from the advertised data parsed by BleUtil. If the lookup or the
                                // call throws, a catch clause runs and the device is not added.
                                Method method1 = BluetoothDevice.class.getDeclaredMethod("getAlias");
                                method1.invoke(bluetoothDevice);
                                BleAdvertisedData mBleAdvertisedData = BleUtil.parseAdvertisedData(scanRecord);
                                // New rows start with status 0. pd later moves a row to 5 while
                                // pairing, and its GATT callbacks move it to 6 on failure or back
                                // to 0 on disconnect.
                                mListBeans2.add(new MyBluetoothDevice(bluetoothDevice, 0, mBleAdvertisedData.getName()));
                                mMyBluetoothAdapter2.notifyDataSetChanged();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }
    };

    /**
     * Reads the print job values from the Intent, hands them to the PrintUtil singleton, then
     * builds both lists and registers BluetoothReceiver. Scanning is not started here; onResume
     * starts it after checking permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        mHandler = new Handler();
        store_no = this.getIntent().getStringExtra("store_no");
        express_num_subffix = this.getIntent().getStringExtra("express_num_subffix");
        name = this.getIntent().getStringExtra("name");
        arrived_at = this.getIntent().getStringExtra("arrived_at");
        qrcodeUrl = this.getIntent().getStringExtra("qrcodeUrl");
        slogan2 = this.getIntent().getStringExtra("slogan2");
        // Defaults to 1 when the Intent carries no print_style.
        print_style = this.getIntent().getIntExtra("print_style", 1);

        System.out.println("print-suwa:bluetooth:slogan2:" + slogan2);
        // The chained setters store the job on the shared PrintUtil instance, which print() later
        // starts.
        PrintUtil.getInstance().setActivity(this).setQRCodeUrl(qrcodeUrl).setAd(slogan2).setPrintStyle(print_style)
                .setName(name).setArrived(arrived_at).setSuffix(express_num_subffix).setPositionNo(store_no);

        //检查蓝牙，手机是否支持
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "该手机没有发现蓝牙模块", Toast.LENGTH_SHORT).show();
            finish();
        }
        // 管理器类
        blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueToothAdapter == null) {
            Toast.makeText(this, "该手机没有发现蓝牙模块", Toast.LENGTH_LONG).show();
            finish();
        }

        // 蓝牙版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // JELLY_BEAN_MR2 is API 18, the level that added startLeScan and connectGatt used
            // below.
            Toast.makeText(this, "蓝牙版本过低", Toast.LENGTH_LONG).show();
            finish();
        }
        refersh = findViewById(R.id.refersh);
        scanner_back = findViewById(R.id.scanner_back);
        scanner_back.setOnClickListener(this);
        express_company = findViewById(R.id.express_company);
        express_company.setText("打印机配置");


        search = findViewById(R.id.search);
        stop = findViewById(R.id.stop);

        // Adapter 1 wraps mListBeans1 and adapter 2 wraps mListBeans2. Each gets its own third
        // argument, 1 or 2, and both report row actions back to this activity.
        mMyBluetoothAdapter1 = new MyBluetoothAdapter(BluetoothActivity.this, mListBeans1, 1);
        mMyBluetoothAdapter1.setOnUserInfoChoose(BluetoothActivity.this);

        rv_RecyclerView1 = findViewById(R.id.rv_RecyclerView1);
        rv_RecyclerView1.setLayoutManager(new LinearLayoutManager(BluetoothActivity.this));
        rv_RecyclerView1.setAdapter(mMyBluetoothAdapter1);

        mMyBluetoothAdapter2 = new MyBluetoothAdapter(BluetoothActivity.this, mListBeans2, 2);
        mMyBluetoothAdapter2.setOnUserInfoChoose(BluetoothActivity.this);
        rv_RecyclerView2 = findViewById(R.id.rv_RecyclerView2);
        rv_RecyclerView2.setLayoutManager(new LinearLayoutManager(BluetoothActivity.this));
        rv_RecyclerView2.setAdapter(mMyBluetoothAdapter2);

        // Registered here and unregistered in onDestroy, so it hears found devices and bond
        // changes for the whole life of the activity, including while paused.
        mBluetoothReceiver = new BluetoothReceiver();
        IntentFilter filter_bond = new IntentFilter();
        filter_bond.addAction(BluetoothDevice.ACTION_FOUND);
        filter_bond.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mBluetoothReceiver, filter_bond);

        refersh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh rebuilds only the bonded list; it does not scan.
                getBindDevice();
            }
        });

        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, both fine and coarse location must be granted before scanning. If
                // either is missing, the permission request is made, and
                // onRequestPermissionsResult starts the scan once permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //校验是否已具有定位权限
                    if (ActivityCompat.checkSelfPermission(BluetoothActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(BluetoothActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.e(getPackageName(),"已有权限");
                        isShow = true;
                        scanLeDevice(true);
                    } else {
                        ActivityCompat.requestPermissions(BluetoothActivity.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_PERMISSION_ACCESS_LOCATION);
                        Log.e(getPackageName(),"没有权限，请求权限");
                    }
                }else {
                    Log.e(getPackageName(),"已有权限");
                    isShow = true;
                    scanLeDevice(true);
                }
            }
        });
        stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop ends only the LE scan; classic discovery and the pending ten-second stop
                // task keep running.
                scanLeDevice(false);
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    public void showProgress(String msg) {
        // Reuses one dialog. The message is replaced even while the dialog is visible, and show()
        // is skipped in that case, so calling twice does not stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }

    /**
     * 关闭
     */
    public void dismissProgress() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog if needed, so cancelability can be set before the first showProgress
     * call; showProgress itself resets it to cancelable.
     */
    public void setProgressCancelable(boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setCancelable(cancelable);
    }

    /**
     * 关闭连接
     */
    public void close() {
        // Returns early when no pd or pd_two connection is open. Afterwards the field is null, so
        // a second call does nothing.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 启动蓝牙搜索
     *
     * @param enable
     */
    @SuppressLint("Override")
    public void scanLeDevice(final boolean enable) {
        // true clears the scanned list, posts a stop task for SCAN_PERIOD, then starts LE scanning
        // and classic discovery together on a new thread. LE results reach callback, and classic
        // results reach BluetoothReceiver as ACTION_FOUND. false stops only the LE scan. Each true
        // call posts its own stop task and none is removed, so a task from an earlier call still
        // fires on its own schedule.
        if (enable) {
            Log.e(BluetoothActivity.this.getPackageName(), "开始搜索");
            if (isShow) {
                showProgress("正在搜索...");
            }
            mListBeans2.clear();
            // After 10000 ms the task clears mScanning, stops the LE scan, cancels classic
            // discovery if it is still running and closes the dialog. It runs on mHandler, on the
            // main thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    blueToothAdapter.stopLeScan(callback);
                    if (blueToothAdapter.isDiscovering()) {
                        blueToothAdapter.cancelDiscovery();
                    }
                    dismissProgress();
                }
            }, SCAN_PERIOD);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "run: saomiao ...");
                    mScanning = true;
                    blueToothAdapter.startLeScan(callback);
                    // Discovery is cancelled first when already running and then restarted, so
                    // each scan begins a fresh classic inquiry.
                    if (blueToothAdapter.isDiscovering()) {
                        blueToothAdapter.cancelDiscovery();
                    }
                    blueToothAdapter.startDiscovery();
                    Log.e(BluetoothActivity.this.getPackageName(), "开始搜索");
                }
            }).start();
        } else {
            // Exceptions from stopLeScan are caught and logged, so onPause and the Stop button
            // continue past a failed stop.
            try {
                mScanning = false;
                blueToothAdapter.stopLeScan(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled. The first grant result is checked, and it belongs
        // to fine location, the first entry in the requested array.
        switch (requestCode) {
            case REQUEST_PERMISSION_ACCESS_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 判断是否授权成功
                    Log.e(BluetoothActivity.this.getPackageName(),"开启权限permission granted!");
                    isShow = true;
                    scanLeDevice(true);
                } else {
                    Log.e(BluetoothActivity.this.getPackageName(),"没有权限，请先开启!");
                    Toast.makeText(BluetoothActivity.this, "没有权限，请先开启!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads bonded devices, asks the user to enable Bluetooth if it is off, and
        // starts a new scan when location permission is held or requests it. Returning from the
        // enable screen resumes the activity again, which repeats these steps.
        getBindDevice();
        if (!blueToothAdapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, REQUEST_ENABLE_BT);
        }
        //版本判断; 当手机版本不小于23 就需要使用动态权限获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //校验是否已具有定位权限
            if (ActivityCompat.checkSelfPermission(BluetoothActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(BluetoothActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isShow = true;
                scanLeDevice(true);
            } else {
                ActivityCompat.requestPermissions(BluetoothActivity.this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_PERMISSION_ACCESS_LOCATION);
               Log.e(getPackageName(),"没有权限，请求权限");
            }
        } else {
            isShow = true;
            scanLeDevice(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the LE scan, empties the scanned list and hides the dialog; the next resume scan
        // refills the list.
        scanLeDevice(false);
        mListBeans2.clear();
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GATT connection kept in mBluetoothGatt, then unregisters both receivers.
        close();
        if (mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
        }
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled enable-Bluetooth request finishes the activity; other results go to the
        // superclass.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /* 打印机 ************************************************************************************************************************************************************************************************************/
    @Override
    public void connect(int pos, String name, String address) {
        // Records the row and printer, then connect() starts the printer connection on a worker
        // thread. The messages connect() sends treat pos as an index into mListBeans1.
        this.pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
        connect();
    }

    @Override
    public void disconnect(int pos, String name, String address) {
        // Records the selection the same way. disconnectP() acts only if the shared printer is
        // connected; otherwise no row changes.
        this.pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
        disconnectP();
    }

    @Override
    public void print(int pos, String name, String address) {
        this.pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
        // Printing needs the shared printer already connected through connect(). Otherwise the
        // bonded list is reloaded and a toast asks the user to reconnect.
        if (DataUtil.get().getiPrinter().isConnected()) {
            PrintUtil.getInstance().startPrint(211);
        } else {
            getBindDevice();
            Toast.makeText(this, "蓝牙打印机已断开，请重新连接!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void pd(final int pos, String name, String address) {
        // Pairs an unbonded device from the scanned list. Classic devices are bonded by calling
        // createBond through reflection on a worker thread, and other types open a GATT connection
        // whose callback updates the row. Bond results arrive through BluetoothReceiver, which
        // sends MSG_CONNECTED to reload the bonded list and rescan; the rescan clears mListBeans2
        // and skips bonded devices, so a newly bonded device moves to the first list.
        pos1 = -1;
        this.printerName = name;
        this.printerAddress = address;
        Log.e("TAG", "-------pd--------------");
        // getRemoteDevice builds a device object from the stored address; it throws
        // IllegalArgumentException for a malformed address instead of returning null.
        final BluetoothDevice device = blueToothAdapter.getRemoteDevice(printerAddress);
        if (device == null) {
            Log.e("TAG", "Device not found.  Unable to connect.");
            return;
        }
        Log.e("TAG", "-------pd------getType--------" + device.getType());
        // 配对连接
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            // The bond is made on the device stored in mListBeans2 at pos, not on the device
            // looked up by address. The size checks skip the row if the list has shrunk, for
            // example after onPause cleared it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans2.size() > pos) {
                                    mListBeans2.get(pos).setStatus(5);
                                    mMyBluetoothAdapter2.notifyDataSetChanged();
                                }
                            }
                        });
                        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                        Log.e(getPackageName(), "-------开始配对------------");
                        createBondMethod.setAccessible(true);
                        if (mListBeans2.size() > pos) {
                            createBondMethod.invoke(mListBeans2.get(pos).getDevice());//在这里执行配对命令
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Non-classic devices show status 5 at once, then connect over GATT with autoConnect
            // false; the handle is kept in mBluetoothGatt.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListBeans2.size() > pos) {
                        mListBeans2.get(pos).setStatus(5);
                        mMyBluetoothAdapter2.notifyDataSetChanged();
                    }
                }
            });
            mBluetoothGatt = device.connectGatt(this, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    Log.e("device", status + "-----onConnectionStateChange--" + newState);
                    // Status 133 is handled apart from the other codes: the stored connection is
                    // closed, bonding is tried through ClsUtils on the UI thread, and the return
                    // skips the newState checks below.
                    if (status == 133) {
                        Log.e("device", "发生设备初始连接133情况，需要重新扫描连接设备");
                        mBluetoothGatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mListBeans2.size() > pos) {
                                        ClsUtils.createBond(mListBeans2.get(pos).getDevice().getClass(),
                                                mListBeans2.get(pos).getDevice());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    } else if (status == BluetoothGatt.GATT_SUCCESS) {
                        gatt.close();
                        printHandler.sendEmptyMessage(MSG_CONNECTED);
                    } else if (status == BluetoothGatt.GATT_FAILURE) {
                        gatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans2.size() > pos) {
                                    mListBeans2.get(pos).setStatus(6);
                                    mMyBluetoothAdapter2.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    // Status and newState are checked separately, so a single callback with
                    // GATT_SUCCESS and STATE_CONNECTED sends MSG_CONNECTED twice, and each copy
                    // reloads the lists and restarts a silent scan.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.e("device", "-----onConnectionStateChange--已连接");
                        gatt.discoverServices();
                        printHandler.sendEmptyMessage(MSG_CONNECTED);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A disconnect returns the row to status 0, the same as a freshly scanned
                        // row.
                        Log.e("device", "-----onConnectionStateChange--已断开");
                        gatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans2.size() > pos) {
                                    mListBeans2.get(pos).setStatus(0);
                                    mMyBluetoothAdapter2.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Log.e("device", status + "-----onServicesDiscovered--" + status);
                    // Successful discovery triggers one more list reload and silent rescan.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "-----onServicesDiscovered--已建立连接通信");
                        printHandler.sendEmptyMessage(MSG_CONNECTED);
                    }
                }

                // This and the callbacks below only log; nothing in this class issues
                // characteristic or descriptor reads or writes.
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    Log.e("device", "-----onCharacteristicRead--");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "读取成功" + characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    Log.e("device", "-----onCharacteristicWrite--");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "写入成功" + characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    Log.e("device", "-----onCharacteristicChanged--");
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                    Log.e("device", "-----onDescriptorRead--");
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    Log.e("device", "-----onDescriptorWrite--");
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.e("device", "-----onReliableWriteCompleted--");
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    Log.e("device", "-----onReadRemoteRssi--");
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    Log.e("device", "-----onMtuChanged--");
                }
            });
        }
    }

    /**
     * Same pairing path as pd, but for a row of the bonded list. It keeps pos in pos1, and its
     * callbacks update mListBeans1 directly instead of sending MSG_CONNECTED. Classic devices get
     * createBond through reflection; others open a GATT connection stored in mBluetoothGatt.
     */
    @Override
    public void pd_two(final int pos, String name, String address) {
        pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
        final BluetoothDevice device = blueToothAdapter.getRemoteDevice(printerAddress);
        if (device == null) {
            Log.e("TAG", "Device not found.  Unable to connect.");
            return;
        }
        // 配对连接
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(5);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                        Log.e(BluetoothActivity.this.getPackageName(), "开始配对");
                        // Bonds the device stored in mListBeans1 at pos, if that index still
                        // exists when the worker runs.
                        if (mListBeans1.size() > pos) {
                            createBondMethod.invoke(mListBeans1.get(pos).getDevice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListBeans1.size() > pos) {
                        mListBeans1.get(pos).setStatus(5);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }
                }
            });
            mBluetoothGatt = device.connectGatt(this, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    Log.e("device", status + "-----onConnectionStateChange--" + newState);
                    // Status 133 closes the stored connection and retries bonding through ClsUtils
                    // on the UI thread, then returns before the newState checks.
                    if (status == 133) {
                        Log.e("device", "发生设备初始连接133情况，需要重新扫描连接设备");
                        mBluetoothGatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mListBeans1.size() > pos) {
                                        ClsUtils.createBond(mListBeans1.get(pos).getDevice().getClass(),
                                                mListBeans1.get(pos).getDevice());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    } else if (status == BluetoothGatt.GATT_SUCCESS) {
                        // Success, STATE_CONNECTED, STATE_DISCONNECTED and completed service
                        // discovery all set the row to 1; only GATT_FAILURE sets 6.
                        gatt.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (status == BluetoothGatt.GATT_FAILURE) {
                        gatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(6);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    // Example: a callback with GATT_FAILURE and STATE_DISCONNECTED posts status 6
                    // and then status 1. The UI thread runs them in that order, so the row ends at
                    // 1.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.e("device", "-----onConnectionStateChange--已连接");
                        gatt.discoverServices();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.e("device", "-----onConnectionStateChange--已断开");
                        gatt.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    Log.e("device", status + "-----onServicesDiscovered--" + status);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "-----onServicesDiscovered--已建立连接通信");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListBeans1.size() > pos) {
                                    mListBeans1.get(pos).setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    Log.e("device", "-----onCharacteristicRead--");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "读取成功" + characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    Log.e("device", "-----onCharacteristicWrite--");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.e("device", "写入成功" + characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    Log.e("device", "-----onCharacteristicChanged--");
                }

                @Override
                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                    Log.e("device", "-----onDescriptorRead--");
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    Log.e("device", "-----onDescriptorWrite--");
                }

                @Override
                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                    Log.e("device", "-----onReliableWriteCompleted--");
                }

                @Override
                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                    Log.e("device", "-----onReadRemoteRssi--");
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                    Log.e("device", "-----onMtuChanged--");
                }
            });
        }
    }

    @Override
    public void deleted(final int pos, String name, String address) {
        // Unpairs a bonded row. It first drops the shared printer link if it is up, then removes
        // the bond and cancels any bond process through ClsUtils. pos must be a valid index into
        // mListBeans1, because the lookup below sits outside the try and an out-of-range index
        // throws from this method.
        pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
        if (DataUtil.get().getiPrinter().isConnected()) {
            DataUtil.get().getiPrinter().disconnect();
            DataUtil.get().getiPrinter().shutdown();
        }
        BluetoothDevice btDev = mListBeans1.get(pos).getDevice();
        try {
            ClsUtils.removeBond(btDev.getClass(), btDev);
            boolean isc = ClsUtils.cancelBondProcess(btDev.getClass(), btDev);
            // The row is removed in both branches; only when cancelBondProcess returns true is the
            // bonded list also rebuilt by getBindDevice. Both branches post their work to the UI
            // thread.
            if (isc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListBeans1.remove(pos);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                        getBindDevice();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListBeans1.remove(pos);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            // A failure in removeBond or cancelBondProcess is logged, and the row stays in the
            // list.
            e.printStackTrace();
        }
    }

    @Override
    public void shutdown(int pos, String name, String address) {
        // Records the row and printer like the other row actions and makes no printer call.
        pos1 = pos;
        this.printerName = name;
        this.printerAddress = address;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is given this listener in onCreate; any other view reaches default
        // and does nothing.
        switch (view.getId()) {
            case R.id.scanner_back:
                BluetoothActivity.this.finish();
                break;
            default:
                break;
        }
    }

    // 停止扫描
    public void stopScan() {
        // Guarded by mScanning, so the LE scan is stopped only when the scan thread has started
        // one and no stop has run since. Classic discovery is left running.
        if (mScanning) {
            blueToothAdapter.stopLeScan(callback);
            mScanning = false;
        }
    }

    /**
     * Rebuilds mListBeans1 from the system's bonded set. A device gets status 2 when the system
     * reports it connected and the shared printer is also connected, and 1 otherwise. A GATT
     * connection is then opened to every row so its callback can set the row to 1 or 6. Hidden
     * BluetoothAdapter and BluetoothDevice methods are called through reflection.
     */
    @SuppressLint("NewApi")
    public void getBindDevice() {
        try {
            Class<?> adapterClass = BluetoothAdapter.class;
            // getConnectionState is read only for the log below; the list is built whatever it
            // reports.
            Method BAStateMethod = adapterClass.getDeclaredMethod("getConnectionState");

            BAStateMethod.setAccessible(true);
            int state = (int) BAStateMethod.invoke(blueToothAdapter);
            Set<BluetoothDevice> devices = blueToothAdapter.getBondedDevices();
            Log.e("BLUETOOTH", "devices:" + devices.size());
            Log.e("BLUETOOTH", "state:" + state);
            // Cleared only after the reflective call and getBondedDevices succeed, so a failure
            // before this point leaves the old rows in place.
            mListBeans1.clear();
            Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");

            for (BluetoothDevice device : devices) {

                Class<?> dClass = BluetoothDevice.class;

                Method secMethod = dClass.getDeclaredMethod("isConnected");

                BAStateMethod.setAccessible(true);
                secMethod.setAccessible(true);

                // This isConnected is per device, while isConnected() below checks the shared
                // printer object, not this device.
                boolean isC = (boolean) secMethod.invoke(device);

                Method method1 = dClass.getDeclaredMethod("getAlias");
                method1.setAccessible(true);
                String sn = (String) method1.invoke(device);
                if (isC) {
                    // Example: two bonded devices both report isConnected true while the shared
                    // printer is connected. Both rows get status 2, since the printer check does
                    // not compare addresses.
                    if (isConnected()) {
                        Log.e("BLUETOOTH", "1BluetoothAdapter.STATE_DISCONNECTED");
                        mListBeans1.add(new MyBluetoothDevice(device, 2, sn));
                    } else {
                        Log.e("BLUETOOTH", "2BluetoothAdapter.STATE_DISCONNECTED");
                        mListBeans1.add(new MyBluetoothDevice(device, 1, sn));
                    }
                } else {
                    Log.e("BLUETOOTH", "3BluetoothAdapter.STATE_DISCONNECTED");
                    mListBeans1.add(new MyBluetoothDevice(device, 1, sn));
                }
            }
            mMyBluetoothAdapter1.notifyDataSetChanged();
            // Opens one connectGatt per bonded row on every reload. The returned connections are
            // not stored; each callback closes its own gatt on a success or failure status, or on
            // disconnect.
            for (final MyBluetoothDevice mdevice : mListBeans1) {
                mdevice.getDevice().connectGatt(this, false, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        Log.e("device", status + "-----QQQonConnectionStateChange--" + newState);
                        // Updates the captured MyBluetoothDevice rather than an index, so a later
                        // rebuild of mListBeans1, which makes new row objects, is not touched by
                        // these callbacks.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            gatt.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mdevice.setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            });
                        } else if (status == BluetoothGatt.GATT_FAILURE) {
                            gatt.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mdevice.setStatus(6);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            });
                        }

                        // STATE_CONNECTED, STATE_DISCONNECTED and successful service discovery all
                        // set status 1; only GATT_FAILURE gives 6.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            Log.e("device", "-----QQQonConnectionStateChange--已连接");
                            gatt.discoverServices();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mdevice.setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            });
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            Log.e("device", "-----QQQonConnectionStateChange--已断开");
                            gatt.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mdevice.setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        super.onServicesDiscovered(gatt, status);
                        Log.e("device", status + "-----QQQonServicesDiscovered--" + status);
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            Log.e("device", "-----QQQonServicesDiscovered--已建立连接通信");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mdevice.setStatus(1);
                                    mMyBluetoothAdapter1.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any reflective failure ends the rebuild here: rows added so far stay in mListBeans1,
            // the adapter is not notified and no GATT connections are opened.
            e.printStackTrace();
        }
    }

    /**
     * Registered in onStart for ACL disconnects. When one arrives while the shared printer reports
     * connected, the printer is disconnected and a toast is shown; in every case the bonded list
     * is reloaded.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DISCONNECTED)) {
                if (DataUtil.get().getiPrinter().isConnected()) {
                    DataUtil.get().getiPrinter().disconnect();
                    Toast.makeText(context, "打印机已关闭！", Toast.LENGTH_SHORT).show();
                }
                getBindDevice();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Registers dynamicReceiver each time the activity starts; onDestroy is where it is
        // unregistered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISCONNECTED);
        registerReceiver(dynamicReceiver, filter);
    }

    /**
     * 连接蓝牙设备
     */
    public void connect() {
        // MSG_CONNECTING marks the selected row with status 2. It is sent before the worker
        // starts, so the row changes at once.
        printHandler.sendEmptyMessage(MSG_CONNECTING);
        // The worker connects the shared printer by name and address, then checks the link. If
        // connected, it sends MSG_CHECKID, which sets the row to status 3; otherwise it
        // disconnects and sends MSG_DISABLEID for status 4. The catch covers only creating and
        // starting the thread; an exception thrown inside run() does not reach it.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataUtil.get().getiPrinter().connect(printerName, printerAddress);

                    if (DataUtil.get().getiPrinter().isConnected()) {
                        // Both validity checks run on the worker thread after connecting. Their
                        // results are stored in fields, and only the message reaches the UI.
                        isValidPrinter = DataUtil.get().getiPrinter().checkValidPrinter() ? "true" : "false";
                        result = DataUtil.get().getiPrinter().checkValidPrinter2();
                        printHandler.sendEmptyMessage(MSG_CHECKID);
                    } else {
                        DataUtil.get().getiPrinter().disconnect();
                        printHandler.sendEmptyMessage(MSG_DISABLEID);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            printHandler.sendEmptyMessage(MSG_DISABLEID);
            Log.e("TAG", "连接异常：" + e.getMessage() + "；" + e.getStackTrace()[0]);
        }
    }

    /**
     * 断开连接蓝牙设备
     */
    public void disconnectP() {
        // Does nothing when the shared printer is not connected, so the row keeps its status;
        // otherwise MSG_DISCONNECT sets status 7.
        if (DataUtil.get().getiPrinter().isConnected()) {
            DataUtil.get().getiPrinter().disconnect();
            printHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    /**
     * 检查蓝牙设备是否连接成功。
     *
     * @return true 成功；false 失败。
     */
    public boolean isConnected() {
        // Reports the shared printer's link, not any particular device; getBindDevice uses it when
        // choosing status 2.
        return DataUtil.get().getiPrinter().isConnected();
    }

    /**
     * Created during field initialization with the no-argument constructor, so it binds to the
     * looper of the thread that constructs the activity, the main thread. Worker threads, GATT
     * callbacks and BluetoothReceiver send messages here so row updates run on the UI thread.
     */
    Handler printHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTED:
                    // Reloads bonded rows and starts a scan with isShow false, so no searching
                    // dialog appears. The scan clears mListBeans2, which drops a device that has
                    // just bonded from the scanned list.
                    getBindDevice();
                    isShow = false;
                    scanLeDevice(true);
                    break;
                case MSG_CONNECTING:
                    // This case and the status cases below set the mListBeans1 row at pos1 and
                    // refresh it; the size check skips the update when the list is shorter than
                    // pos1 + 1.
                    if (mListBeans1.size() > pos1) {
                        mListBeans1.get(pos1).setStatus(2);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }
                    break;
                case MSG_DISCONNECT:

                    if (mListBeans1.size() > pos1) {
                        mListBeans1.get(pos1).setStatus(7);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }

                    break;
                case MSG_PRINTING:
                    // MSG_PRINTING and MSG_PRINTED show and then dismiss the shared progress
                    // dialog around a print job.
                    showProgress("正在打印，请稍后...");
                    break;
                case MSG_PRINTED:
                    dismissProgress();
                    Toast.makeText(BluetoothActivity.this, "打印已完成", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CHECKID:
                    if (mListBeans1.size() > pos1) {
                        mListBeans1.get(pos1).setStatus(3);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }
                    break;

                case MSG_DISABLEID:
                    if (mListBeans1.size() > pos1) {
                        mListBeans1.get(pos1).setStatus(4);
                        mMyBluetoothAdapter1.notifyDataSetChanged();
                    }
                    break;

                // Shuts the printer down and then reloads the bonded list.
                case MSG_SHUTDOWN:
                    DataUtil.get().getiPrinter().shutdown();
                    getBindDevice();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Broadcast Receiver that detects found devices and bond state changes (Pairing
     * status changes)
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread, so it changes mListBeans2 and its adapter directly.
         * ACTION_FOUND adds an unbonded device once per address, named by its getAlias value;
         * ACTION_BOND_STATE_CHANGED sends MSG_CONNECTED when a bond forms or is removed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                Log.e(BluetoothActivity.this.getPackageName(), "找到新设备了");
                BluetoothDevice scanDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Uses the same filter as the LE callback: bonded devices and addresses already
                // listed are skipped, so a device seen by both the LE scan and classic discovery
                // appears only once.
                if (scanDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    boolean isSearch = true;
                    for (MyBluetoothDevice mydevice : mListBeans2) {
                        if (scanDevice.getAddress().equals(mydevice.getDevice().getAddress())) {
                            isSearch = false;
                            break;
                        }
                    }
                    if (isSearch) {
                        try {
                            Method method1 = BluetoothDevice.class.getDeclaredMethod("getAlias");
                            Object ob = method1.invoke(scanDevice);
                            // Here the row name is the getAlias result, while LE rows use the
                            // advertised name, so the shown name depends on which scan found the
                            // device first.
                            mListBeans2.add(new MyBluetoothDevice(scanDevice, 0, (String) ob));
                            mMyBluetoothAdapter2.notifyDataSetChanged();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (!BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())
                    && intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // BOND_BONDED and BOND_NONE both send MSG_CONNECTED, so pairing and unpairing each
                // reload the bonded list and rescan; BOND_BONDING only logs.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(BluetoothActivity.this.getPackageName(), "取消配对");
                        printHandler.sendEmptyMessage(MSG_CONNECTED);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(BluetoothActivity.this.getPackageName(), "配对中");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(BluetoothActivity.this.getPackageName(), "配对成功");
                        printHandler.sendEmptyMessage(MSG_CONNECTED);
                        break;
                }
            }
        }
    }

}
