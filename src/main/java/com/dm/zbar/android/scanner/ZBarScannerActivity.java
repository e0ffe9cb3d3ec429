package com.dm.zbar.android.scanner;

import android.graphics.Rect;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.SymbolSet;

public class ZBarScannerActivity {

    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // ImageScanner is built.
        System.loadLibrary("iconv");
    }
    private  ImageScanner mScanner;
    private static ZBarScannerActivity zBarScannerActivity;
    public ZBarScannerActivity(){
        setupScanner();
    }
    /**
     * Synchronized so that racing first calls still create only one instance, and so one shared
     * scanner.
     */
    public static synchronized ZBarScannerActivity getInstance(){
        if(zBarScannerActivity == null){
            zBarScannerActivity = new ZBarScannerActivity();
        }
        return zBarScannerActivity;
    }

    private void setupScanner() {
        mScanner = new ImageScanner();
        // scan density 3 on the x and y axes
        mScanner.setConfig(0, 256, 3);
        mScanner.setConfig(0, 257, 3);

        // symbology ids that get enabled after all are switched off
        int[] symbols = new int[] {
                1,
                8,
                9,
                10,
                12,
                13,
                14,
                25,
                34,
                35,
                38,
                39,
                93,
                128
        };
        // This must come before the loop. If it ran after the loop, it would switch the listed
        // symbologies off again.
        mScanner.setConfig(0, 0, 0);
        for (int symbol : symbols) {
            mScanner.setConfig(symbol, 0, 1);
        }
    }
    /**
     * Expects a Y800 frame with one grey byte per pixel. A null rect scans the whole frame.
     * Returns null when nothing is found or the scan throws.
     */
    public SymbolSet DoDetect(byte[] data, int imageWidth, int imageHeight, Rect rect){
        try {
            Image barcode = new Image(imageWidth, imageHeight, "Y800");
            barcode.setData(data);
            if(rect != null) barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
            int result = mScanner.scanImage(barcode);
            SymbolSet syms = null;
            if(result != 0){
                syms = mScanner.getResults();
            }
            return syms;
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }

}
