package com.minedex.dmportal.user.bean;

/**
 * Reply of getPhoneInfo: a code ("200" on success), a message and the looked-up details.
 */
public class GetPhoneInfoBean {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GetPhoneInfoBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
