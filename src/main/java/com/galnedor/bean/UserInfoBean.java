package com.galnedor.bean;

/**
 * One customer row of the search answer: name and mobile.
 */
public class UserInfoBean {

    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
