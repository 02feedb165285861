/*
 * Holds one log entry as a greenDAO entity: a time text, a message text and a flag for whether it
 * was sent or received. A no-argument constructor is kept alongside the full one.
 */
package com.minedex.dmportal.elevator.log;

import org.greenrobot.greendao.annotation.Entity;

@Entity
public class LogMessage {


    private String Time;
    private String Message;
    private boolean IsSend;

    public LogMessage() {
    }

    public LogMessage(String time, String message, boolean isSend) {
        Time = time;
        Message = message;
        IsSend = isSend;
    }



    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * isSend and getIsSend read the same flag, just as setSend and setIsSend both write it; the
     * adapter shows true as sent and false as received.
     */
    public boolean isSend() {
        return IsSend;
    }

    public boolean getIsSend() {
        return this.IsSend;
    }

    public void setIsSend(boolean IsSend) {
        this.IsSend = IsSend;
    }

    public void setSend(boolean send) {
        IsSend = send;
    }
}
