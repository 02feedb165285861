package com.vector.update_app.listener;

/**
 * Stand-in for update-app's handler of an error met while checking (for example an answer that
 * cannot be parsed).
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
