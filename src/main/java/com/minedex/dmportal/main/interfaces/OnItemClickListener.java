package com.minedex.dmportal.main.interfaces;

import java.text.ParseException;

/**
 * Callback for an item position; implementations may throw ParseException, so callers must catch
 * or declare it.
 */
public interface OnItemClickListener {

    /**
     * 覆盖完过后发送指令的点击监听
     * @param position
     * @throws ParseException
     */
    void onClick(int position) throws ParseException;

}
