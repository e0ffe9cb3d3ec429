/*
 * Holds process-wide state (a log switch and one RecogEngine made when the class loads) and a
 * helper that reads a zero-terminated char array.
 */
package com.miviNex.general;

import com.miviNex.engine.RecogEngine;

public class CGlobal {
    public static boolean isShowLog = false;
    public static RecogEngine myEngine = new RecogEngine();

    /**
     * The digits before the zero terminator of szNumber.
     */
    public static String MakePhoneNumberTypeString(char[] szNumber) {
        int length = 0;
        while (length < szNumber.length && szNumber[length] != 0) length++;
        return new String(szNumber, 0, length);
    }
}
