/*
 * Plain data holder shaped like CommitBean: an envelope with code, message, url and datetime
 * around one nested DataBean, which may carry a nested PrintBean. Every method reads or writes one
 * field with no checks; unset ints stay 0 and references null. DataBean has more fields than
 * CommitBean's version. It types company_id and shop_id as int and keeps several timestamps as
 * Object, so the two record types are not interchangeable.
 */
package com.galnedor.bean;

/**
 * A separate type from CommitBean despite the same envelope fields, so code written against one
 * does not accept the other.
 */
public class TakeAwayBean {

    private int code;
    private DataBean data;
    private String message;
    private String url;
    private String datetime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null until setData runs.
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
     * Some fields are declared between methods, such as serial_no, push_status and push_message.
     * Java ignores member order, so these are ordinary instance fields like the rest.
     */
    public static class DataBean {

        private int express_id;
        /**
         * int here, but text in CommitBean.DataBean.
         */
        private int company_id;
        private int delivery_id;
        private String mobile;
        private String mobile_suffix4;
        private String express_num;
        private String express_num_subffix;
        private String express_num_suffix4;
        private String arrived_at;
        private String takeaway_at;
        private String user_receive_time;
        private int is_takeaway;
        private String take_num;
        /**
         * Also int here, unlike the String shop_id in CommitBean.DataBean.
         */
        private int shop_id;
        private int is_edit;
        private int is_return;
        private int is_send;
        private int is_read;
        private String store_no;
        private int store_no_type;
        private int has_not_takeaway;
        private int notify_type;
        private int is_black;
        private String name;
        private String remark;
        private String send_at;
        private String position_no;
        private int repeat_num;
        private int is_delay;
        /**
         * Typed Object, as are retry_at, read_at, remind_at and shop_name. Any value can be
         * stored, so readers must check the runtime type before casting.
         */
        private Object auto_retry_at;
        private Object retry_at;
        private int is_printed;
        private Object read_at;
        private String created_at;
        private String updated_at;
        private Object remind_at;
        /**
         * Object here but String in CommitBean.DataBean.
         */
        private Object shop_name;
        /**
         * Kept apart from the text field take_num; nothing here links the two.
         */
        private int send_take_num;//单日流水号
        /**
         * Stored as an int, and nothing in this class ties its value to send_take_num.
         */
        private int is_takeoff;//是否使用单日流水号
        private int diff_hour;
        private PrintBean print;
        /**
         * Only this record has a count field; CommitBean.DataBean has none.
         */
        private int count;
        private String company_name;

        /**
         * Stays 0 until setToken is called; its accessors sit at the end of the class.
         */
        private int token;//接口取件码

        public int getHas_not_takeaway() {
            return has_not_takeaway;
        }

        public void setHas_not_takeaway(int has_not_takeaway) {
            this.has_not_takeaway = has_not_takeaway;
        }

        public int getExpress_id() {
            return express_id;
        }

        public void setExpress_id(int express_id) {
            this.express_id = express_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getDelivery_id() {
            return delivery_id;
        }

        public void setDelivery_id(int delivery_id) {
            this.delivery_id = delivery_id;
        }
        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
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

        public int getIs_takeaway() {
            return is_takeaway;
        }

        public void setIs_takeaway(int is_takeaway) {
            this.is_takeaway = is_takeaway;
        }

        public String getTake_num() {
            return take_num;
        }

        public void setTake_num(String take_num) {
            this.take_num = take_num;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_suffix4() {
            return mobile_suffix4;
        }

        public void setMobile_suffix4(String mobile_suffix4) {
            this.mobile_suffix4 = mobile_suffix4;
        }

        public String getStore_no() {
            return store_no;
        }

        public void setStore_no(String store_no) {
            this.store_no = store_no;
        }

        public int getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(int serial_no) {
            this.serial_no = serial_no;
        }

        private int serial_no;

        /**
         * CommitBean.DataBean has a field of the same name, but ExpressNumber accepts only that
         * type, so a record of this type must be converted before it can be labelled.
         */
        public int getStore_no_type() {
            return store_no_type;
        }

        public void setStore_no_type(int store_no_type) {
            this.store_no_type = store_no_type;
        }

        public String getPosition_no() {
            return position_no;
        }

        public void setPosition_no(String position_no) {
            this.position_no = position_no;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getArrived_at() {
            return arrived_at;
        }

        public void setArrived_at(String arrived_at) {
            this.arrived_at = arrived_at;
        }

        public String getTakeaway_at() {
            return takeaway_at;
        }

        public void setTakeaway_at(String takeaway_at) {
            this.takeaway_at = takeaway_at;
        }

        public String getUser_receive_time() {
            return user_receive_time;
        }

        public void setUser_receive_time(String user_receive_time) {
            this.user_receive_time = user_receive_time;
        }

        private int push_status;
        private String push_message;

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

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(int repeat_num) {
            this.repeat_num = repeat_num;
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

        public String getSend_at() {
            return send_at;
        }

        public void setSend_at(String send_at) {
            this.send_at = send_at;
        }

        public int getIs_delay() {
            return is_delay;
        }

        public void setIs_delay(int is_delay) {
            this.is_delay = is_delay;
        }
        public int getIs_printed() {
            return is_printed;
        }

        public void setIs_printed(int is_printed) {
            this.is_printed = is_printed;
        }
        /**
         * Returns Object, so whatever was stored comes back with no conversion.
         */
        public Object getRead_at() {
            return read_at;
        }

        public void setRead_at(Object read_at) {
            this.read_at = read_at;
        }
        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
        public Object getRemind_at() {
            return remind_at;
        }

        public void setRemind_at(Object remind_at) {
            this.remind_at = remind_at;
        }

        public Object getAuto_retry_at() {
            return auto_retry_at;
        }

        public void setAuto_retry_at(Object auto_retry_at) {
            this.auto_retry_at = auto_retry_at;
        }

        public Object getRetry_at() {
            return retry_at;
        }

        public void setRetry_at(Object retry_at) {
            this.retry_at = retry_at;
        }

        public PrintBean getPrint() {
            return print;
        }

        public void setPrint(PrintBean print) {
            this.print = print;
        }

        public int getSend_take_num() {
            return send_take_num;
        }

        public void setSend_take_num(int send_take_num) {
            this.send_take_num = send_take_num;
        }

        public int getIs_takeoff() {
            return is_takeoff;
        }

        public void setIs_takeoff(int is_takeoff) {
            this.is_takeoff = is_takeoff;
        }

        public int getDiff_hour() {
            return diff_hour;
        }

        public void setDiff_hour(int diff_hour) {
            this.diff_hour = diff_hour;
        }
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * Returns Object rather than String, so callers that expect text must cast or convert.
         */
        public Object getShop_name() {
            return shop_name;
        }

        public void setShop_name(Object shop_name) {
            this.shop_name = shop_name;
        }

        /**
         * Has the same four fields as CommitBean's PrintBean but is a distinct class, so an
         * instance of one cannot be assigned to the other.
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


        /**
         * The setter comes before its getter here; both only move the int and do no checking.
         */
        public void setToken(int token) {
            this.token = token;
        }

        public int getToken() {
            return token;
        }
    }
}
