/*
 * Bridges a web page to native screens for inbound scanning, outbound scanning and label printing.
 * Each entry point stores the page's callback id in a field, parses the second JSON array entry
 * into an InfoBean with Gson, copies chosen fields into Intent extras and starts a screen with
 * request code 0. A listener registered on the app then waits for the next activity result,
 * unregisters itself and answers the page once through JSUtil.execCallback. The two scanner calls
 * need camera and phone permission and request camera permission when either is missing. Printing
 * answers at once when the printer is already connected.
 */
package com.belbefen.suwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.bluetooth.BluetoothActivity;
import com.bluetooth.DataUtil;
import com.google.gson.Gson;
import com.galnedor.activity.ScannerActivity;
import com.galnedor.takeaway.ScannerOutActivity;
import com.belbefen.suwa.bean.InfoBean;
import com.belbefen.suwa.event.NotifyEvent;
import com.miviNex.util.PrintUtil;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import net.ralphpina.permissionsmanager.PermissionsManager;
import net.ralphpina.permissionsmanager.PermissionsResult;

import org.json.JSONArray;

import rx.functions.Action1;

/**
 * Plugin methods called from the web page. Each one reads a callback id and a JSON payload, starts
 * a screen, and answers once through an activity-result listener; a direct print or a denied camera
 * request answers at once.
 */
public class Scan extends StandardFeature {

    /**
     * Written only by DoMobileRecognize. Inside every method the pWebview parameter shadows this
     * field, so the listeners and permission callbacks use the parameter, not this field.
     */
    private IWebview pWebview = null;
    /**
     * Shared by all three entry points. The listeners read this field when they fire, not when
     * they are registered, so they answer with the id of whichever call ran last.
     */
    private String callBackId;
    /** The result listener of the latest call; a denied camera request removes it. */
    private ISysEventListener resultListener;

    @Override
    public void onStart(Context arg0, Bundle arg1, String[] arg2) {
    }

    /**
     * The plug-in's own set-up: the page's activity goes to NotifyEvent. DataUtil is MyApplication's.
     */
    private void initDPlugin(Context context, Activity activity) {
        NotifyEvent.getInstance().setActivity(activity);
    }

    /**
     * 扫瞄识别用
     */
    public void DoMobileRecognize(final IWebview pWebview, JSONArray array) {
        // Hands the page's activity and webview to the NotifyEvent singleton. The next call to any
        // entry point replaces both.
        initDPlugin(pWebview.getContext(), pWebview.getActivity());
        NotifyEvent.getInstance().setWebview(pWebview);
        // Index 0 is the callback id and index 1 is the JSON text. optString yields an empty
        // string for a missing entry.
        callBackId = array.optString(0);
        String json = array.optString(1);//传递给安卓端的json数据
        System.out.println("com.jalterex.suwa.android: 入库识别：" + json);
        this.pWebview = pWebview;//获取安卓端的webview对象
        // PermissionsManager is a singleton. The first call that finds no instance initialises it
        // from this context, and later calls reuse it.
        if (PermissionsManager.get() == null) {
            PermissionsManager.init(pWebview.getContext());
        }
        // Declared final so the permission callback below can read it after this method has
        // returned.
        final InfoBean infoBean = new Gson().fromJson(json, InfoBean.class);
        // The direct path needs both camera and phone permission. The fallback requests only
        // camera permission, and a grant there starts the scanner even if phone permission is
        // still missing.
        if (PermissionsManager.get().isCameraGranted() && PermissionsManager.get().isPhoneGranted()) {
            Intent intent = new Intent(pWebview.getActivity(), ScannerActivity.class);
            intent.putExtra("company_id", infoBean.getCompany_id());
            intent.putExtra("shop_id", infoBean.getShop_id());
            intent.putExtra("store_no", infoBean.getStore_no());//货位号
            intent.putExtra("express_type", infoBean.getExpress_type());//快递类型单号类型
            intent.putExtra("store_no_type", infoBean.getStore_no_type());//货位号类型，0、日期货位号，1、区域货位号，2、纯数字货位号
            intent.putExtra("serialize_no", infoBean.getSerialize_no());//流程顺序号
            intent.putExtra("express_company", infoBean.getExpress_name());//软件顶部快递公司名称
            intent.putExtra("express_tel", infoBean.getUser_mobile());//快递公司热线
            intent.putExtra("user_name", infoBean.getUser_name());//用户名
            intent.putExtra("must_name", infoBean.getMust_name());//1为实时姓名搜索，不是实时可不写
            intent.putExtra("user_token", infoBean.getUser_token());
            intent.putExtra("user_id", infoBean.getUser_id());
            intent.putExtra("user_device_token", infoBean.getUser_device_token());
            intent.putExtra("user_device_id", infoBean.getUser_device_id());
            intent.putExtra("must_mobile", infoBean.getMust_mobile());//1为实时搜索，不是实时可不写
            intent.putExtra("express_id", infoBean.getExpress_id());//快递公司ID
            intent.putExtra("print_to", infoBean.getPrint_to());
            intent.putExtra("slogan2", infoBean.getSlogan2());
            intent.putExtra("print_style", infoBean.getPrint_style());//（0,默认）、（1、两条1SMS）
            intent.putExtra("valid_mobile", infoBean.getValid_mobile());
            // Request code 0 is the only code the result listener acts on. A result with any other
            // code still unregisters the listener but sends nothing to the page.
            pWebview.getActivity().startActivityForResult(intent, 0);
        } else {
            // Runs after the user answers. On denial no screen starts: a toast is shown, the
            // result listener is removed and the page is answered with an empty string.
            PermissionsManager.get().requestCameraPermission()
                    .subscribe(new Action1<PermissionsResult>() {
                        @Override
                        public void call(PermissionsResult permissionsResult) {
                            if (permissionsResult.isGranted()) {
                                // Repeats the extras of the direct path. A change to one extras list
                                // needs the same change in the other.
                                Intent intent = new Intent(pWebview.getActivity(), ScannerActivity.class);
                                intent.putExtra("company_id", infoBean.getCompany_id());
                                intent.putExtra("shop_id", infoBean.getShop_id());
                                intent.putExtra("store_no", infoBean.getStore_no());//货位号
                                intent.putExtra("express_type", infoBean.getExpress_type());//快递类型单号类型
                                intent.putExtra("store_no_type", infoBean.getStore_no_type());//货位号类型，0、日期货位号，1、区域货位号，2、纯数字货位号
                                intent.putExtra("serialize_no", infoBean.getSerialize_no());//流程顺序号
                                intent.putExtra("express_company", infoBean.getExpress_name());//软件顶部快递公司名称
                                intent.putExtra("express_tel", infoBean.getUser_mobile());//快递公司热线
                                intent.putExtra("user_name", infoBean.getUser_name());//用户名
                                intent.putExtra("must_name", infoBean.getMust_name());//1为实时姓名搜索，不是实时可不写
                                intent.putExtra("user_token", infoBean.getUser_token());
                                intent.putExtra("user_id", infoBean.getUser_id());
                                intent.putExtra("user_device_token", infoBean.getUser_device_token());
                                intent.putExtra("user_device_id", infoBean.getUser_device_id());
                                intent.putExtra("must_mobile", infoBean.getMust_mobile());//1为实时搜索，不是实时可不写
                                intent.putExtra("express_id", infoBean.getExpress_id());//快递公司ID
                                intent.putExtra("print_to", infoBean.getPrint_to());
                                intent.putExtra("slogan2", infoBean.getSlogan2());
                                intent.putExtra("print_style", infoBean.getPrint_style());//（0,默认）、（1、两条1SMS）
                                intent.putExtra("valid_mobile", infoBean.getValid_mobile());
                                pWebview.getActivity().startActivityForResult(intent, 0);
                            }else {
                                ToastUtils.showLong("请授予应用使用相机的权限");
                                // Removes the listener stored in resultListener so it cannot fire
                                // on some later activity result. The page is then answered here
                                // instead.
                                pWebview.obtainFrameView().obtainApp().unregisterSysEventListener(resultListener, SysEventType.onActivityResult);
                                JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
                            }
                        }
                    });
        }
        // Registered after the screen start or the permission request. It stays registered until
        // the first onActivityResult event and consumes that event whether or not its request code
        // is 0.
        IApp _app = pWebview.obtainFrameView().obtainApp();
        _app.registerSysEventListener(resultListener = new ISysEventListener() {
            public boolean onExecute(SysEventType eventType, Object resultObj) {
                // For activity results the payload is an array holding the request code, the
                // result code and the result Intent, in that order.
                Object[] arg = (Object[]) resultObj;
                int reqCode = ((Integer) arg[0]).intValue();
                int resultCode = ((Integer) arg[1]).intValue();
                if (eventType == SysEventType.onActivityResult) {
                    // Unregistering before anything else means each registration answers at most
                    // once, even if more activity results arrive later.
                    _app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                    if (reqCode == 0) {
                        if (resultCode == Activity.RESULT_OK) {
                            Intent in = (Intent) arg[2];
                            Bundle d = in.getExtras();
                            // 回调前端的数据
                            String list = d.getString("list");
                            String telStr = d.getString("telStr");
                            System.out.println("suwa-print:list:" + list);
                            System.out.println("suwa-print:telStr:" + telStr);
                            // A non-empty list wins; otherwise telStr is sent. For example, list
                            // "" and telStr "abc" send "abc" to the page.
                            if (!list.isEmpty()) {
                                JSUtil.execCallback(pWebview, callBackId, list, JSUtil.OK, false);
                            } else {
                                JSUtil.execCallback(pWebview, callBackId, telStr, JSUtil.OK, false);
                            }

                        } else {
                            // A cancelled or failed scan still gets a reply, an empty string, so
                            // the page can tell that the scanner closed.
                            JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
                        }
                    }
                }
                return false;
            }
        }, SysEventType.onActivityResult);
    }

    /**
     * 扫瞄识别用
     * 已出库(已提)
     */
    public void DoMobileRecognizeP(final IWebview pWebview, JSONArray array) {
        // Same flow as DoMobileRecognize, but it opens ScannerOutActivity with a smaller set of
        // extras, logs the raw JSON, and answers with telStr only.
        initDPlugin(pWebview.getContext(), pWebview.getActivity());
        NotifyEvent.getInstance().setWebview(pWebview);
        callBackId = array.optString(0);
        String json = array.optString(1);//传递给安卓端的json数据
        System.out.println(json);
        if (PermissionsManager.get() == null) {
            PermissionsManager.init(pWebview.getContext());
        }
        final InfoBean infoBean = new Gson().fromJson(json, InfoBean.class);
        // As in DoMobileRecognize, the fallback requests camera permission only.
        if (PermissionsManager.get().isCameraGranted() && PermissionsManager.get().isPhoneGranted()) {
            Intent intent = new Intent(pWebview.getActivity(), ScannerOutActivity.class);
            intent.putExtra("remark", infoBean.getRemark());
            intent.putExtra("subffix4_mobile", infoBean.getSubffix4_mobile());
            intent.putExtra("express_company", infoBean.getExpress_name());//软件顶部快递公司名称
            intent.putExtra("express_tel", infoBean.getUser_mobile());//快递公司热线
            intent.putExtra("user_name", infoBean.getUser_name());//用户名
            intent.putExtra("user_token", infoBean.getUser_token());
            intent.putExtra("user_id", infoBean.getUser_id());
            intent.putExtra("user_device_token", infoBean.getUser_device_token());
            intent.putExtra("user_device_id", infoBean.getUser_device_id());
            intent.putExtra("must_mobile", infoBean.getMust_mobile());//1为实时搜索，不是实时可不写
            intent.putExtra("tags", infoBean.getTags());
            pWebview.getActivity().startActivityForResult(intent, 0);
        } else {
            // 申请相机权限
            PermissionsManager.get().requestCameraPermission()
                    .subscribe(new Action1<PermissionsResult>() {
                        @Override
                        public void call(PermissionsResult permissionsResult) {
                            if (permissionsResult.isGranted()) {
                                // Must carry the same extras as the direct path above it. A change
                                // to one list needs the same change in the other.
                                Intent intent = new Intent(pWebview.getActivity(), ScannerOutActivity.class);
                                intent.putExtra("remark", infoBean.getRemark());
                                intent.putExtra("subffix4_mobile", infoBean.getSubffix4_mobile());
                                intent.putExtra("express_company", infoBean.getExpress_name());//软件顶部快递公司名称
                                intent.putExtra("express_tel", infoBean.getUser_mobile());//快递公司热线
                                intent.putExtra("user_name", infoBean.getUser_name());//用户名
                                intent.putExtra("user_token", infoBean.getUser_token());
                                intent.putExtra("user_id", infoBean.getUser_id());
                                intent.putExtra("user_device_token", infoBean.getUser_device_token());
                                intent.putExtra("user_device_id", infoBean.getUser_device_id());
                                intent.putExtra("must_mobile", infoBean.getMust_mobile());//1为实时搜索，不是实时可不写
                                intent.putExtra("tags", infoBean.getTags());
                                pWebview.getActivity().startActivityForResult(intent, 0);
                            }else {
                                ToastUtils.showLong("请授予应用使用相机的权限");
                                // Removes the listener stored in resultListener and replies with
                                // an empty string, since no scanner screen will start.
                                pWebview.obtainFrameView().obtainApp().unregisterSysEventListener(resultListener, SysEventType.onActivityResult);
                                JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
                            }
                        }
                    });
        }
        IApp _app = pWebview.obtainFrameView().obtainApp();
        // The listener is stored in resultListener so that the denial branch above can remove it.
        _app.registerSysEventListener(resultListener = new ISysEventListener() {
            public boolean onExecute(SysEventType eventType, Object resultObj) {
                Object[] arg = (Object[]) resultObj;
                int reqCode = ((Integer) arg[0]).intValue();
                int resultCode = ((Integer) arg[1]).intValue();
                if (eventType == SysEventType.onActivityResult) {
                    _app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                    if (reqCode == 0) {
                        if (resultCode == Activity.RESULT_OK) {
                            Intent in = (Intent) arg[2];
                            Bundle d = in.getExtras();
                            // 回调前端的数据
                            String telStr = d.getString("telStr");
                            JSUtil.execCallback(pWebview, callBackId, telStr, JSUtil.OK, false);
                        } else {
                            JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
                        }
                    }
                }
                return false;
            }
        }, SysEventType.onActivityResult);
    }

    /**
     * 电子面单打印
     */
    public void DoMobileRecognizeZ(final IWebview pWebview, JSONArray array) {
        // Unlike the scanner calls, no permission check is made before printing or before the
        // Bluetooth screen opens.
        initDPlugin(pWebview.getContext(), pWebview.getActivity());
        NotifyEvent.getInstance().setWebview(pWebview);
        callBackId = array.optString(0);
        String json = array.optString(1);//传递给安卓端的json数据
        System.out.println("print-suwa: json: " + json);
        final InfoBean infoBean = new Gson().fromJson(json, InfoBean.class);
        // Direct printing starts no screen of its own, so the page is answered at once and no
        // result listener is registered.
        if (DataUtil.get().getiPrinter().isConnected()) {
            // Each setter copies one bean field into the shared PrintUtil instance, so every
            // setter in the chain runs before startPrint.
            PrintUtil.getInstance()
                    .setActivity(pWebview.getActivity())
                    .setSuffix(infoBean.getExpress_num_subffix())
                    .setPositionNo(infoBean.getStore_no())
                    .setArrived(infoBean.getArrived_at())
                    .setName(infoBean.getUser_name())
                    .setAd(infoBean.getSlogan2())
                    .setQRCodeUrl(infoBean.getQrcodeUrl())
                    .setPrintStyle(infoBean.getPrint_style())
                    .startPrint(211);
            JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
            return;
        } else {
            // Printer not connected: the Bluetooth screen gets the label fields under its own key
            // names. For example, the user name goes under "name" and the suffix under
            // "express_num_subffix".
            Intent intent = new Intent(pWebview.getActivity(), BluetoothActivity.class);
            intent.putExtra("store_no", infoBean.getStore_no());
            intent.putExtra("express_num_subffix", infoBean.getExpress_num_subffix());
            intent.putExtra("name", infoBean.getUser_name());
            intent.putExtra("arrived_at", infoBean.getArrived_at());
            intent.putExtra("qrcodeUrl", infoBean.getQrcodeUrl());
            intent.putExtra("slogan2", infoBean.getSlogan2());
            System.out.println("print-suwa: slogan2:" + infoBean.getSlogan2());
            intent.putExtra("print_style", infoBean.getPrint_style());
            pWebview.getActivity().startActivityForResult(intent, 0);
        }
        // This listener is not stored in resultListener, so the denial branches of the scanner
        // calls never remove it. It replies with an empty string for every result code, so the
        // page learns only that the screen closed.
        final IApp _app = pWebview.obtainFrameView().obtainApp();
        _app.registerSysEventListener(new ISysEventListener() {
            public boolean onExecute(SysEventType eventType, Object resultObj) {
                Object[] arg = (Object[]) resultObj;
                int reqCode = ((Integer) arg[0]).intValue();
                int resultCode = ((Integer) arg[1]).intValue();
                if (eventType == SysEventType.onActivityResult) {
                    _app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                    if (reqCode == 0) {
                        if (resultCode == Activity.RESULT_OK) {
                            Intent in = (Intent) arg[2];
                            Bundle d = in.getExtras();
                            // 回调前端的数据
                            JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);

                        } else {
                            JSUtil.execCallback(pWebview, callBackId, "", JSUtil.OK, false);
                        }
                    }
                }
                return false;
            }
        }, SysEventType.onActivityResult);
    }

}
