/*
 * Wraps one ZBar ImageScanner that decodes one-dimensional barcodes from grayscale frames. The
 * constructor configures the scanner once. DoDetect then feeds it a frame, optionally cropped to a
 * rectangle, and returns the decoded symbols or null.
 */
package com.dm.zbar.android.scanner;

import android.graphics.Rect;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarScannerActivity {

    static {
        // Runs once when the class is first initialised, so the native iconv library is loaded
        // before any scanner is built.
        System.loadLibrary("iconv");
    }
    private  ImageScanner mScanner;
    private static ZBarScannerActivity zBarScannerActivity;
    public ZBarScannerActivity(){
        setupScanner();
    }
    /**
     * Creates the shared instance on first call; synchronized so two threads racing on first use
     * cannot each build a scanner.
     */
    public static synchronized ZBarScannerActivity getInstance(){
        if(zBarScannerActivity == null){
            zBarScannerActivity = new ZBarScannerActivity();
        }
        return zBarScannerActivity;
    }

    private void setupScanner() {
        mScanner = new ImageScanner();
        // Symbol.NONE applies the setting to every symbology; a density of 3 scans every third
        // pixel line in that direction.
        mScanner.setConfig(Symbol.NONE, Config.X_DENSITY, 3);
        mScanner.setConfig(Symbol.NONE, Config.Y_DENSITY, 3);

        // symbology ids that get enabled after all are switched off
        int[] symbols = new int[] {
                Symbol.PARTIAL,
                Symbol.EAN8,
                Symbol.UPCE,
                Symbol.ISBN10,
                Symbol.UPCA,
                Symbol.EAN13,
                Symbol.ISBN13,
                Symbol.I25,
                Symbol.DATABAR,
                Symbol.DATABAR_EXP,
                Symbol.CODABAR,
                Symbol.CODE39,
                Symbol.CODE93,
                Symbol.CODE128
        };
        // Every symbology is switched off first, so only the ones in the list above end up
        // enabled.
        mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
        for (int symbol : symbols) {
            mScanner.setConfig(symbol, Config.ENABLE, 1);
        }
    }
    public SymbolSet DoDetect(byte[] data, int imageWidth, int imageHeight, Rect rect){
        try {
            // Y800 is 8-bit grayscale, one byte per pixel, so data must hold at least imageWidth ×
            // imageHeight bytes.
            Image barcode = new Image(imageWidth, imageHeight, "Y800");
            barcode.setData(data);
            if(rect != null) barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());
            int result = mScanner.scanImage(barcode);
            SymbolSet syms = null;
            // scanImage returns the number of symbols found. Zero leaves syms null, so callers get
            // null both when no barcode was seen and when the catch below fires.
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
