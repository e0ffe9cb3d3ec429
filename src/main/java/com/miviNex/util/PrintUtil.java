/*
 * Builds a parcel label from values set through chained setters on one shared instance, and sends
 * it to the Bluetooth printer held by DataUtil. Callers set the fields and then call startPrint,
 * which rejects a disconnected printer and queues the job on a single background thread. That
 * thread draws the label, prints, and reports progress with toasts on the activity's UI thread.
 * Fields are never cleared, so any value not set for a job keeps its previous value.
 */
package com.miviNex.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bluetooth.DataUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintUtil {
    private String express_num_subffix;//快递单号后缀
    private String position_no;
    private String slogan2;//广告词
    private int print_style;//模版样式
    private String name;//姓名
    private String arrived_at;//到达时间
    private String print_to;//二维码地址
    private Activity activity;
    private static PrintUtil instance;
    /** Print jobs run one after another on this thread, so two never drive the printer at once. */
    private static final ExecutorService printThread = Executors.newSingleThreadExecutor();

    /**
     * Each setter returns this, so calls can be chained on getInstance().
     */
    public PrintUtil setActivity(Activity a){
        activity = a;
        return this;
    }
    public PrintUtil setPositionNo(String p){
        position_no = p;
        return this;
    }
    public PrintUtil setSuffix(String s){
        express_num_subffix = s;
        return this;
    }
    public PrintUtil setAd(String a){
        slogan2 = a;
        return this;
    }
    public PrintUtil setName(String n){
        name = n;
        return this;
    }
    public PrintUtil setArrived(String a){
        arrived_at = a;
        return this;
    }
    public PrintUtil setPrintStyle(int s){
        print_style = s;
        return this;
    }
    public PrintUtil setQRCodeUrl(String j){
        print_to = j;
        return this;
    }

    /**
     * With print style 1, the position number and suffix trade places: this method returns the
     * suffix and getSuffix returns the position number, so the title then shows the position
     * number.
     */
    public String getPositionNo(){
        if (print_style == 1)   return  express_num_subffix;
        else    return position_no;
    }

    public String getSuffix(){
        if (print_style == 1)   return  position_no;
        else    return express_num_subffix;
    }

    public String getTitle(){
        return getSuffix();
    }

    /**
     * The month-day of the arrival time followed by the position chosen above; an empty arrival
     * time leaves just a leading space before the position.
     */
    public String getSubTitle(){
        return CommonUtil.formatMonthDay(arrived_at) + " " + getIf(getPositionNo());
    }

    public String getQRCodeUrl(){
        return print_to;
    }

    public String getAd(){
        return slogan2;
    }

    public String getName(){
        return name;
    }

    /**
     * Maps null or empty to an empty string, so printData never passes null to drawText or
     * drawQrCode.
     */
    public String getIf(String data){
        return TextUtils.isEmpty(data) ? "" : data;
    }

    /**
     * Lays out one 320 by 240 page: a border, the title at font size 7 at the top, the QR code on
     * the left, and the subtitle, name and ad stacked at increasing y at x 138, each at font size
     * 2.
     */
    void printData(){
        /*打印数据*/
        DataUtil.get().getiPrinter().pageSetup(320, 240);
        DataUtil.get().getiPrinter().drawBox(4, 0, 0, 320, 240);

        String title = getIf(getTitle());
        DataUtil.get().getiPrinter().drawText(40, 10, 320, 92, title, 7, 0, 1, false, false);
        System.out.println("print-suwa:主标题:" + title);

        String link = getIf(getQRCodeUrl());
        DataUtil.get().getiPrinter().drawQrCode(3, 112, link, 0, 2, 4);
        System.out.println("print-suwa:二维码:" + link);

        String sub = getIf(getSubTitle());
        DataUtil.get().getiPrinter().drawText(138, 116, 179, 32, sub, 2, 0, 1, false, false);
        System.out.println("print-suwa:子标题:" + sub);

        String name = getIf(getName());
        DataUtil.get().getiPrinter().drawText(138, 158, 179, 32, name, 2, 0, 1, false, false);
        System.out.println("print-suwa:姓名、门牌号:" + name);

        String ad = getIf(getAd());
        System.out.println("print-suwa:广告语:" + ad);

        System.out.println("print-suwa:广告语:");

        DataUtil.get().getiPrinter().drawText(138, 207, 179, 32, ad, 2, 0, 1, false, false);
    }

    /**
     * Returns -1 without printing when disconnected; 0 only means the job was queued on the print
     * thread. The activity must be set first, or the worker fails on its first toast.
     */
    public int startPrint(final int printState) {
        if (!DataUtil.get().getiPrinter().isConnected()) {
            return -1;
        }
        printThread.execute(new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, "正在打印，请稍后...", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                // The label is drawn only for this printState; any other value still prints and
                // resets the paper feed length without drawing.
                if (printState == 0xd3) {
                    printData();
                }
                DataUtil.get().getiPrinter().print(0, 1);
                DataUtil.get().getiPrinter().setPaperFeedLength(0);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity, "打印已完成", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
        });
        return 0;
    }

    /**
     * Lazily creates the shared instance that the chained setters and startPrint act on.
     */
    public static PrintUtil getInstance(){
        if (instance == null)
            instance = new PrintUtil();
        return instance;
    }

}
