/*
 * Keeps the latest package records in insertion order and serialises them as a Gson JSON array, or
 * as an empty string when none are held.
 */
package com.galnedor.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ExpressBuffer {
    private ArrayList<EBuffer> list;

    public ExpressBuffer() {
        list = new ArrayList<EBuffer>();
    }

    public void clear(){
        list.clear();
    }

    public void add(EBuffer eBuffer) {
        list.add(eBuffer);
        System.out.println("suwa-print:add:"+toJsonString());
        remove();
    }

    public void remove() {
        // Drops only the oldest entry, so calling it after each add caps the list at 10.
        if (list.size()>10) {
            list.remove(0);
        }
    }

    public String toJsonString() {
        if (list.size() == 0) {
            return "";
        }
        return new Gson().toJson(list);
    }
}
