/*
 * Contract for presenters, each exposing a single start entry point.
 */
package com.minedex;

/**
 * 每个Presenter都需要start方法，因此在这里作为基类
 */

public interface BasePresenter {
    void start();

}
