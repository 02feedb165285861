/*
 * Plain mutable pair of strings, one received and one sent, with getters and setters and no
 * validation.
 */
package com.minedex.dmportal.elevator.blehelper.mode;

public class BleMsg {
    private String receiverMsg;
    private String sendMsg;

    /**
     * Either argument may be null; nothing is checked.
     */
    public BleMsg(String receiverMsg, String sendMsg) {
        this.receiverMsg = receiverMsg;
        this.sendMsg = sendMsg;
    }

    public String getReceiverMsg() {
        return receiverMsg;
    }

    public void setReceiverMsg(String receiverMsg) {
        this.receiverMsg = receiverMsg;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }
}
