package com.miviNex.general;

/**
 * One phone-number recognition: how many numbers were found, the number as a zero-terminated char
 * array, and the time the recognition took in milliseconds.
 */
public class RecogResult {
    public int m_nResultCount;
    public char[] m_szNumber = new char[32];
    public long m_nRecogTime;
}
