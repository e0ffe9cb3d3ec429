/*
 * Gson fills these fields by matching each JSON key to a field name of the same spelling, with no
 * renaming. A key missing from the payload leaves its String field null and its int field 0.
 * Nothing is set after parsing, and the getters return the parsed values as they are.
 */
package com.belbefen.suwa.bean;

/**
 * The JSON payload the page hands to Scan, read by Gson.
 */
public class InfoBean {

    /**
     * Each key must appear in the payload exactly as the field is spelled, underscores included.
     */
    private String company_id;
    private String shop_id;
    private String store_no;
    private String express_type;
    /**
     * An int field: Gson reads a JSON number here, and 0 stands for a missing key.
     */
    private int store_no_type;
    private String serialize_no;
    private String express_name;
    private String user_mobile;
    private String user_name;
    private String must_name;
    private String user_token;
    private String user_id;
    private String user_device_token;
    private String user_device_id;
    private String must_mobile;
    private String express_id;
    private String print_to;
    private String slogan2;
    /**
     * A second int field, also 0 when the key is absent.
     */
    private int print_style;
    private String valid_mobile;
    private String remark;
    /**
     * The JSON key is spelled exactly as this field, so the payload must use that same spelling.
     */
    private String subffix4_mobile;
    private String tags;
    private String express_num_subffix;
    private String arrived_at;
    /**
     * Unlike the others, this key is camel case, so the payload must send it as qrcodeUrl.
     */
    private String qrcodeUrl;

    public String getCompany_id() {
        return company_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getStore_no() {
        return store_no;
    }

    public String getExpress_type() {
        return express_type;
    }

    public int getStore_no_type() {
        return store_no_type;
    }

    public String getSerialize_no() {
        return serialize_no;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMust_name() {
        return must_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_device_token() {
        return user_device_token;
    }

    public String getUser_device_id() {
        return user_device_id;
    }

    public String getMust_mobile() {
        return must_mobile;
    }

    public String getExpress_id() {
        return express_id;
    }

    public String getPrint_to() {
        return print_to;
    }

    public String getSlogan2() {
        return slogan2;
    }

    public int getPrint_style() {
        return print_style;
    }

    public String getValid_mobile() {
        return valid_mobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getSubffix4_mobile() {
        return subffix4_mobile;
    }

    public String getTags() {
        return tags;
    }

    public String getExpress_num_subffix() {
        return express_num_subffix;
    }

    public String getArrived_at() {
        return arrived_at;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}
