package com.oblemex.primweb.core.plugin;

import com.oblemex.primweb.core.bridge.CompletionHandler;

/**
 * The arguments of one plugin call: its data, the data converted to the plugin's own class, and
 * the handler that the plugin reports to.
 */
public class DhpPluginParam<T> {
    private T data;
    private T classData;
    private transient CompletionHandler completionHandler;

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
