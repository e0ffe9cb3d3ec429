/*
 * Builds a display label for a CommitBean.DataBean from its serial number, suffix, arrival day and
 * store number. The format is chosen by store_no_type, and the repeat count is appended when it is
 * above one.
 */
package com.galnedor.bean;

public class ExpressNumber {

    public static String get(CommitBean.DataBean dataBean) {
        String name = "";
        // Despite its name, this holds serial_no, not express_num.
        String expressNum = String.valueOf(dataBean.getSerial_no());
        String expressNumSubffix = String.valueOf(dataBean.getExpress_num_subffix());
        String arrivedAt = dataBean.getArrived_at();
        // String.valueOf turns a null store number into the text "null", so the empty check below
        // matches only a store number that is the empty string.
        String storeNo = String.valueOf(dataBean.getStore_no());
        // Checked in this order: type 2, type 0, an empty store number, type 4, type 1, and
        // otherwise the suffix alone. For example, type 0 with arrival day 07, serial 12, suffix
        // A3 and repeat 3 gives "7-12-A3(3)".
        if (isCustomSerialize(dataBean)) {
            name = expressNum + "-" + expressNumSubffix;
        } else if (isDailySerialize(dataBean)) {
            name = toDay(arrivedAt) + "-" + expressNum + "-" + expressNumSubffix;
        } else if (storeNo.equals("")) {
            name = expressNumSubffix;
        } else if (isCustomStoreAndSerialize(dataBean)) {
            name = storeNo + "-" + expressNum;
        } else if (isCustomStoreType(dataBean)) {
            name = storeNo + "-" + expressNumSubffix;
        } else {
            name = expressNumSubffix;
        }


        return withRepeatNumber(dataBean, name);
    }


    public static String withRepeatNumber(CommitBean.DataBean dataBean, String name) {
        int repeat = dataBean.getRepeat_num();
        if (repeat > 1) {
            name = name + "(" + repeat + ")";
        }

        return name;
    }

    public static String toDay(String arrivedAt) {
        String day = "";
        try {
            // Takes the third dash-separated piece of the text before the first space. Any
            // failure, such as a null input or too few pieces, leaves the result empty.
            day = arrivedAt.split(" ")[0].split("-")[2];
            String[] digits = day.split("");
            // When the first character of the day is 0, only the second is kept, so 07 becomes 7.
            if (digits.length > 1 && "0".equals(digits[0])) {
                day = digits[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }


    public static boolean isCustomSerialize(CommitBean.DataBean dataBean) {
        return dataBean.getStore_no_type() == 2;
    }

    public static boolean isDailySerialize(CommitBean.DataBean dataBean) {
        return dataBean.getStore_no_type() == 0;
    }

    public static boolean isCustomStoreType(CommitBean.DataBean dataBean) {
        return dataBean.getStore_no_type() == 1;
    }

    public static boolean isCustomStoreAndSerialize(CommitBean.DataBean dataBean) {
        return dataBean.getStore_no_type() == 4;
    }
}
