/*
 * Helpers for package labels, network status and stored flags. getExpressNumber builds a display
 * label from a TakeAwayBean's data and picks the format by store_no_type, with toDay supplying the
 * day part. The other methods check the active network and read or write booleans in the private
 * preferences file named by NAME.
 */
package com.galnedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.galnedor.bean.TakeAwayBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpressNumberUtil {

	public static String getExpressNumber(TakeAwayBean express){
		String serialNum = String.valueOf(express.getData().getSerial_no());
		String subffix = express.getData().getExpress_num_subffix();
		String arrived_at = express.getData().getArrived_at();
		int repeat_num = express.getData().getRepeat_num();
		String store_no = express.getData().getStore_no();
		// Type 2 ignores store_no: serial 12 and suffix "5678" give "12-5678".
		if(express.getData().getStore_no_type() == 2) {
			return serialNum+"-"+subffix;
		} else {
			if(express.getData().getStore_no_type() == 0) {
				// If arrived_at does not match the pattern, toDay returns "" and the label starts
				// with a dash, as in "-12-5678".
				String day = toDay(arrived_at);
				return day + "-" + serialNum + "-"+subffix;
			}else {
				// For every type other than 0 and 2, an empty or null store_no falls back to the
				// bare suffix.
				if(TextUtils.isEmpty(store_no))
					return subffix;
				else {
					if(express.getData().getStore_no_type() == 4) {
						return store_no + "-" + serialNum;
					}else if(express.getData().getStore_no_type() == 1){
						// Store "A3", suffix "5678" and repeat_num 2 give "A3-5678(2)". A
						// repeat_num of 1 or less drops the brackets.
						if(repeat_num > 1) {
							return store_no + "-" + subffix + "(" + repeat_num + ")";
						} else {
							return store_no + "-" + subffix;
						}
					} else {
						return subffix;
					}
				}
			}
		}
	}

	public static String toDay(String str){
		// Expects the yyyy-MM-dd HH:mm:ss pattern and keeps only the two-digit day of the month.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = format.parse(str);
			SimpleDateFormat format2=new SimpleDateFormat("dd");
			return format2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			return  "";
		}
	}

	//         当前网络状态
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		// A null active network counts as disconnected.
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		}
		return false;
	}



	public static final String NAME = "config";

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns only after the value is stored.
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

}
