package com.minedex.dmportal.user.bean;

/**
 * One entry of the message centre, as the server's getMessage pages list it.
 */
public class Message {

    private String msgTitle; //消息标题
    private String msgDate; //消息时间

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgDate() {
        return msgDate;
    }
}
