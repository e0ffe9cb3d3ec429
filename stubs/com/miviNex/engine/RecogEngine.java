package com.miviNex.engine;

import android.graphics.Rect;

import com.miviNex.general.RecogResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native phone-number OCR engine (not served): it crops the grey frame, hands it
 * to the tesseract command (Debian's tesseract-ocr, digits only) and reports the first run of 11
 * digits it reads.
 */
public class RecogEngine {

    private static final Pattern PHONE = Pattern.compile("\\d{11}");

    /**
     * y800 is width x height grey bytes; crop is the part to read. flag is unused here.
     */
    public RecogResult RecogPhoneNumber_data(byte[] y800, int width, int height, int flag, Rect crop) {
        RecogResult result = new RecogResult();
        Rect area = new Rect(0, 0, width, height);
        if (crop != null && !area.intersect(crop)) return result;
        File image = null;
        try {
            image = File.createTempFile("phone", ".pgm");
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5\n" + area.width() + " " + area.height() + "\n255\n").getBytes("US-ASCII"));
                for (int y = area.top; y < area.bottom; y++) {
                    out.write(y800, y * width + area.left, area.width());
                }
            }
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "--psm", "7",
                    "-c", "tessedit_char_whitelist=0123456789").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            }
            process.waitFor();
            Matcher matcher = PHONE.matcher(text.toString("US-ASCII").replaceAll("[ \\t]", ""));
            if (matcher.find()) {
                String number = matcher.group();
                number.getChars(0, number.length(), result.m_szNumber, 0);
                result.m_szNumber[number.length()] = 0;
                result.m_nResultCount = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (image != null) image.delete();
        }
        return result;
    }
}
