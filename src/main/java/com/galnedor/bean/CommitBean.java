/*
 * Plain data holder: an outer envelope with a numeric code, a message, a url and datetime text,
 * plus one nested DataBean record that may itself carry a nested PrintBean. No method does more
 * than read or write one field, so nothing here validates or converts values. Unset int fields
 * stay 0, booleans false and references null. ExpressNumber reads DataBean's serial_no,
 * express_num_subffix, arrived_at, store_no, store_no_type and repeat_num to build a label, so
 * those fields decide what that label shows.
 */
package com.galnedor.bean;

public class CommitBean {

    private int code;
    private DataBean data;
    private String message;
    private String url;
    private String datetime;

    /**
     * Every field keeps its default until a setter runs.
     */
    public CommitBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null until setData has been called, so callers must check before reading nested
     * fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * One get/set pair per snake_case field. company_id and shop_id are text here, while
     * TakeAwayBean.DataBean holds them as int, so values cannot be copied across without
     * conversion.
     */
    public static class DataBean {

        private int delivery_id;
        private String company_id;
        private String mobile;
        private String mobile_suffix4;
        /**
         * ExpressNumber does not read this field; it builds labels from serial_no and
         * express_num_subffix instead.
         */
        private String express_num;
        /**
         * Separate from express_num_suffix4 below. ExpressNumber uses this one as the trailing
         * part of the label in every case except store_no_type 4.
         */
        private String express_num_subffix;
        private String express_num_suffix4;
        /**
         * ExpressNumber.toDay takes the day from this text: the part before the first space, split
         * on dashes, third piece.
         */
        private String arrived_at;
        private String take_num;
        private int is_takeaway;
        private int is_edit;
        /**
         * Kept as text. ExpressNumber puts it in front of the label for store_no_type 4 and 1, but
         * an empty value makes it use the suffix alone for any type other than 0 and 2.
         */
        private String store_no;
        /**
         * ExpressNumber picks the label format from this value: 2, 0, 4 and 1 each have their own
         * format, and any other value gives the suffix alone.
         */
        private int store_no_type;
        private int notify_type;
        private int is_black;
        private String name;
        private String remark;
        /**
         * ExpressNumber places this number in the label for store_no_type 0, 2 and 4.
         */
        private int serial_no;
        /**
         * ExpressNumber appends this in parentheses only when it is above 1, so 0 and 1 add
         * nothing.
         */
        private int repeat_num;
        private int is_delay;
        private String position_no;
        private String updated_at;
        private String created_at;
        private int express_id;
        private String phone;
        private String tel;
        private String shop_id;
        private String shop_name;
        private String address;
        /**
         * The only boolean among the flag-like fields, which are otherwise int. Its getter follows
         * the bean rule of is plus the property name, hence isIs_remind.
         */
        private boolean is_remind;
        private int has_not_takeaway;
        /**
         * total_sms, used_sms and leave_sms are independent ints; nothing in this class keeps
         * leave_sms equal to total_sms minus used_sms.
         */
        private int total_sms;
        private int used_sms;
        private int leave_sms;
        private String send_at;
        private int diff_hour;
        private int push_status;
        private String push_message;
        /**
         * Null until set. Its type is this class's own PrintBean, not the one nested in
         * TakeAwayBean.
         */
        private PrintBean print;
        private String company_name;

        public int getPush_status() {
            return push_status;
        }

        public void setPush_status(int push_status) {
            this.push_status = push_status;
        }

        public String getPush_message() {
            return push_message;
        }

        public void setPush_message(String push_message) {
            this.push_message = push_message;
        }

        public PrintBean getPrint() {
            return print;
        }

        public void setPrint(PrintBean print) {
            this.print = print;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public int getDelivery_id() {
            return delivery_id;
        }

        public void setDelivery_id(int delivery_id) {
            this.delivery_id = delivery_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile_suffix4() {
            return mobile_suffix4;
        }

        public void setMobile_suffix4(String mobile_suffix4) {
            this.mobile_suffix4 = mobile_suffix4;
        }

        public String getExpress_num() {
            return express_num;
        }

        public void setExpress_num(String express_num) {
            this.express_num = express_num;
        }

        public String getExpress_num_subffix() {
            return express_num_subffix;
        }

        public void setExpress_num_subffix(String express_num_subffix) {
            this.express_num_subffix = express_num_subffix;
        }

        public String getExpress_num_suffix4() {
            return express_num_suffix4;
        }

        public void setExpress_num_suffix4(String express_num_suffix4) {
            this.express_num_suffix4 = express_num_suffix4;
        }

        public String getArrived_at() {
            return arrived_at;
        }

        public void setArrived_at(String arrived_at) {
            this.arrived_at = arrived_at;
        }

        public String getTake_num() {
            return take_num;
        }

        public void setTake_num(String take_num) {
            this.take_num = take_num;
        }

        public int getIs_takeaway() {
            return is_takeaway;
        }

        public void setIs_takeaway(int is_takeaway) {
            this.is_takeaway = is_takeaway;
        }

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public String getStore_no() {
            return store_no;
        }

        public void setStore_no(String store_no) {
            this.store_no = store_no;
        }

        public int getStore_no_type() {
            return store_no_type;
        }

        public void setStore_no_type(int store_no_type) {
            this.store_no_type = store_no_type;
        }

        public int getNotify_type() {
            return notify_type;
        }

        public void setNotify_type(int notify_type) {
            this.notify_type = notify_type;
        }

        public int getIs_black() {
            return is_black;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(int serial_no) {
            this.serial_no = serial_no;
        }

        public int getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(int repeat_num) {
            this.repeat_num = repeat_num;
        }

        public int getIs_delay() {
            return is_delay;
        }

        public void setIs_delay(int is_delay) {
            this.is_delay = is_delay;
        }

        public String getPosition_no() {
            return position_no;
        }

        public void setPosition_no(String position_no) {
            this.position_no = position_no;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getExpress_id() {
            return express_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public String getSend_at() {
            return send_at;
        }

        public void setSend_at(String send_at) {
            this.send_at = send_at;
        }

        public int getDiff_hour() {
            return diff_hour;
        }

        public void setDiff_hour(int diff_hour) {
            this.diff_hour = diff_hour;
        }

        public int getLeave_sms() {
            return leave_sms;
        }

        public void setLeave_sms(int leave_sms) {
            this.leave_sms = leave_sms;
        }

        public int getTotal_sms() {
            return total_sms;
        }

        public void setTotal_sms(int total_sms) {
            this.total_sms = total_sms;
        }

        public int getUsed_sms() {
            return used_sms;
        }

        public void setUsed_sms(int used_sms) {
            this.used_sms = used_sms;
        }

        public int getHas_not_takeaway() {
            return has_not_takeaway;
        }

        public void setHas_not_takeaway(int has_not_takeaway) {
            this.has_not_takeaway = has_not_takeaway;
        }

        public boolean isIs_remind() {
            return is_remind;
        }

        public void setIs_remind(boolean is_remind) {
            this.is_remind = is_remind;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * A holder for four fields. Unset, shorturl_id reads 0 and the three strings read null.
         */
        public static class PrintBean {

            private int shorturl_id;
            private String slogan;
            private String slogan2;
            private String to_url;

            public int getShorturl_id() {
                return shorturl_id;
            }

            public void setShorturl_id(int shorturl_id) {
                this.shorturl_id = shorturl_id;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public String getSlogan2() {
                return slogan2;
            }

            public void setSlogan2(String slogan2) {
                this.slogan2 = slogan2;
            }

            public String getTo_url() {
                return to_url;
            }

            public void setTo_url(String to_url) {
                this.to_url = to_url;
            }
        }
    }
}
