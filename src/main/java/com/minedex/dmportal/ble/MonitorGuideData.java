package com.minedex.dmportal.ble;

import java.util.List;

/**
 * One rule of the BLE monitor's guide (read from the asset ble_monitor_data.json): the request
 * command, the reply command expected for it, and the byte checks a correct reply passes.
 */
public class MonitorGuideData {
    private String send;
    private String resp;
    private List<RespResultRightData> respResultRight;

    public String getSend() {
        return send;
    }

    public String getResp() {
        return resp;
    }

    public List<RespResultRightData> getRespResultRight() {
        return respResultRight;
    }

    /**
     * A check of one reply byte: byteSeq is the byte's index, byteStr either a comma-separated
     * list of allowed hex values or a regular expression.
     */
    public static class RespResultRightData {
        private int byteSeq;
        private String byteStr;

        public int getByteSeq() {
            return byteSeq;
        }

        public String getByteStr() {
            return byteStr;
        }
    }

    /**
     * One request sent while monitoring: the request and reply hex, when each happened, the
     * allowed wait, and the verdict (SUCCESS, ERROR, TIME_OUT) once decided.
     */
    public static class RealSignalData {
        private String req;
        private String resp;
        private long sendTime;
        private long responseTime;
        private long timeout;
        private String result;

        public String getReq() {
            return req;
        }

        public void setReq(String req) {
            this.req = req;
        }

        public String getResp() {
            return resp;
        }

        public void setResp(String resp) {
            this.resp = resp;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
