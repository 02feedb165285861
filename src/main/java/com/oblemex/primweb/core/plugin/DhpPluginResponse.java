/*
 * Holds a plugin call's answer, a code, a message and optional data, built only through the two
 * static factories. A fail response leaves data null. setData can attach data after a response is
 * built.
 */
package com.oblemex.primweb.core.plugin;

/**
 * What a plugin call answers: a code, a message and, on success, data.
 */
public class DhpPluginResponse {
    private int code;
    private String msg;
    private Object data;

    public static DhpPluginResponse generateSuccessData(int code, String msg, Object data) {
        DhpPluginResponse response = new DhpPluginResponse();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    public static DhpPluginResponse generateFailData(int code, String msg) {
        DhpPluginResponse response = new DhpPluginResponse();
        response.code = code;
        response.msg = msg;
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
