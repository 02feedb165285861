/*
 * Base presenter that holds a Context and has empty subscribe and unsubscribe hooks, which
 * subclasses override to follow the view lifecycle.
 */
package com.minedex.base;

import android.content.Context;

import java.io.Serializable;

public abstract class BasePresenter implements Serializable {
    protected Context mContext;

    private BasePresenter() {

    }

    public BasePresenter(Context context) {
        this();
        this.mContext = context;
    }

    public void subscribe() {
    }

    public void unsubscribe() {

    }


}
