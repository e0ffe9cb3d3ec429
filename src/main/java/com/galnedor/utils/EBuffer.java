/*
 * Holds one package record for Gson output: the express number, the serial number, a success flag,
 * and the response text. The response is Base64-encoded without line breaks, from its bytes in the
 * platform default charset.
 */
package com.galnedor.utils;

import android.util.Base64;

public class EBuffer {
	private String express_number = "";
	private String serialize_no = "";
	private String response = "";
	/**
	 * Defaults to "0", but the only constructor always overwrites it.
	 */
	private String success = "0";

	public EBuffer(String express_number, String serialize_no, String response, String success) {
		this.express_number = express_number;
		this.serialize_no = serialize_no;
		this.response = Base64.encodeToString(response.getBytes(), Base64.NO_WRAP);
		this.success = success;
	}

	public String getExpress_number() {
		return express_number;
	}

	public String getResponse() {
		return response;
	}

	public String getSerialize_no() {
		return serialize_no;
	}
}
