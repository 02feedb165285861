package com.oblemex.primweb.core.plugin;

import com.oblemex.primweb.core.bridge.CompletionHandler;

/**
 * The arguments of one plugin call: the plugin (classTag) and its method (methodTag), the token of
 * the config handshake, the web view it came from, its data, the data converted to the plugin's
 * own class, and the handler that the plugin reports to.
 */
public class DhpPluginParam<T> {
    String classTag;
    String methodTag;
    String dhpConfigToken;
    private String webTag;
    private T data;
    private T classData;
    private transient CompletionHandler completionHandler;

    public String getClassTag() {
        return classTag;
    }

    public String getMethodTag() {
        return methodTag;
    }

    public String getWebTag() {
        return webTag;
    }

    public void setWebTag(String webTag) {
        this.webTag = webTag;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getClassData() {
        return classData;
    }

    public void setClassData(T classData) {
        this.classData = classData;
    }

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    public void setCompletionHandler(CompletionHandler completionHandler) {
        this.completionHandler = completionHandler;
    }
}
