package com.minedex.dmportal.main.bean;

/**
 * The back end's answer: {"code":"200","msg":...,"data":...}; code "200" means success, any other
 * code comes with the reason in msg.
 */
public class ResultBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultBean{code='" + code + "', msg='" + msg + "', data=" + data + "}";
    }
}
