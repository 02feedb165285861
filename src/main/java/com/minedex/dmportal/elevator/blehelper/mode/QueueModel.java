/*
 * Mutable record for one queued command. It holds either a single command string or a list of
 * them, plus a wait length, a send time, a run count and success/fail messages. The constructors
 * fill different subsets. The single-string and list-with-length forms set count to 0 and both
 * messages to empty strings. The message form and the string-list-length form leave unset fields
 * at Java defaults: null references and 0 numbers. The no-argument form leaves everything at
 * defaults for the setters to fill.
 */
package com.minedex.dmportal.elevator.blehelper.mode;

import java.util.List;

public class QueueModel {

    //cmd
    private String commed;
    //cmds
    private List<String> commeds;
    //超时等待
    private int length;
    //发送时间
    private long sendTime;
    //运行次数
    private int count;
    //返回文字oK
    private String successMessage;
    //返回文字Fail
    private String failMessage;

    @Override
    public String toString() {
        return "QueueModel{" +
                "commed='" + commed + '\'' +
                ", commeds=" + commeds +
                ", length=" + length +
                ", sendTime=" + sendTime +
                ", count=" + count +
                ", successMessage='" + successMessage + '\'' +
                ", failMessage='" + failMessage + '\'' +
                '}';
    }

    public QueueModel() {

    }

    /**
     * commeds stays null here; length and count are 0 and both messages are empty.
     */
    public QueueModel(String commed) {
        this.commed = commed;
        this.length = 0;
        this.count = 0;
        this.successMessage = "";
        this.failMessage = "";
    }

    /**
     * The list form sets commed to an empty string rather than null, and takes length as the
     * supplied wait.
     */
    public QueueModel(List<String> commeds, int length) {
        this.commed = "";
        this.commeds = commeds;
        this.length = length;
        this.count = 0;
        this.successMessage = "";
        this.failMessage = "";
    }

    /**
     * length, count and sendTime keep their default 0, and commeds is null.
     */
    public QueueModel(String commed, String successMessage, String failMessage) {
        this.commed = commed;
        this.successMessage = successMessage;
        this.failMessage = failMessage;
    }

    public String getCommed() {
        return commed;
    }

    public void setCommed(String commed) {
        this.commed = commed;
    }

    public List<String> getCommeds() {
        return commeds;
    }

    public void setCommeds(List<String> commeds) {
        this.commeds = commeds;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * The messages stay null here, unlike the list-with-length constructor, which sets them to
     * empty strings.
     */
    public QueueModel(String commed, List<String> commeds, int length) {
        this.commed = commed;
        this.commeds = commeds;
        this.length = length;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
