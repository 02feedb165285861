/*
 * Contract for views, which receive their presenter through one setter call.
 */
package com.minedex;

/**
 * 每个view都需要设置一个presenter，因此在这里作为基类
 */

public interface BaseView<T> {
    void setPresenter(T presenter);
}
