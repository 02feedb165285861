/*
 * Records outgoing hex strings of a Bluetooth protocol, pairs them with replies and grades each
 * pair against expectations loaded from the ble_monitor_data.json asset. sendDataWithMonitor
 * stores each request with its send time and a 5000 ms timeout. reviceDataWithMonitor attaches a
 * reply to stored requests whose sequence byte (hex characters 4–6) lies in the same block of 32
 * and whose command byte (characters 6–8) a guide entry pairs with the reply's command. After
 * startMonitor, an RxJava interval runs calculateData every 5 s to mark unresolved records
 * TIME_OUT, SUCCESS or ERROR, until stopMonitor disposes it. Both data methods return their input
 * unchanged.
 */
package com.minedex.dmportal.ble;

import com.minedex.dmportal.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class BleMonitorEngine {

    public static final String BLE_NONITOR_ENGINE_RESPONSE = "BLE_NONITOR_ENGINE_RESPONSE";

    private static BleMonitorEngine bleMonitorEngine;

    private ArrayList<MonitorGuideData> monitorGuideList = new ArrayList<>();

    /**
     * A copy-on-write list lets sendDataWithMonitor add records while the reply and grading loops
     * iterate over a snapshot, without ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<MonitorGuideData.RealSignalData> realSignalDataList = new CopyOnWriteArrayList<>();

    private Gson gson = new Gson();

    /**
     * Static counter advanced by generateNewSeq.
     */
    private static int reqSeq = 0;

    private BleMonitorEngine() {
        loadMonitorGuideData();
    }

    public static BleMonitorEngine getInstance() {
        if (bleMonitorEngine == null) {
            synchronized (BleMonitorEngine.class) {
                if (bleMonitorEngine == null) {
                    bleMonitorEngine = new BleMonitorEngine();
                }
            }
        }
        return bleMonitorEngine;
    }

    public void loadMonitorGuideData() {
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(MainApplication.getInstances().getResources().getAssets().open("ble_monitor_data.json"));
            BufferedReader bufferedReader = new BufferedReader(is);
            monitorGuideList = gson.fromJson(bufferedReader, new TypeToken<ArrayList<MonitorGuideData>>() {
            }.getType());
        } catch (IOException e) {
            monitorGuideList = new ArrayList<>();
            e.printStackTrace();
        }
    }


    /***
     * 对正在手机发送的数据进行管理
     */
    public String sendDataWithMonitor(String data) {
        synchronized (BleMonitorEngine.class) {
            // Reads the sequence byte from hex characters 4–6, so "1F" gives 31; data shorter than
            // 6 characters makes substring throw.
            int seqI = Integer.parseInt(data.substring(4, 6), 16);
            generateNewSeq();
            // For example, reqSeq 2 and seqI 5 give 2*32+5 = 69, which is "45" in hex.
            int realSeqI = reqSeq * 32 + seqI;
            String seq = Integer.toHexString(realSeqI);
            // Pads to two hex digits, so 5 becomes "05".
            if (seq.length() < 2) {
                seq = "0" + seq;
            }
            MonitorGuideData.RealSignalData realSignalData = new MonitorGuideData.RealSignalData();
            // A reply counts as on time only within 5000 ms of the send time.
            realSignalData.setTimeout(5000);
            realSignalData.setReq(data);
            realSignalData.setSendTime(System.currentTimeMillis());
            realSignalDataList.add(realSignalData);
            return data;
        }
    }

    /***
     * 对返回的data进行处理
     */
    public String reviceDataWithMonitor(String data) {
        // Every stored record in the reply's sequence block is checked, so one reply can be
        // attached to several requests; the inner break only ends the guide search for the current
        // record.
        for (MonitorGuideData.RealSignalData realSignalData : realSignalDataList) {
            int seqInt = Integer.parseInt(data.substring(4, 6), 16);
            // Compares blocks of 32, e.g. 0x25 (37) and 0x3F (63) both give 1 and match, while
            // 0x40 (64) gives 2.
            if (seqInt / 32 == Integer.parseInt(realSignalData.getReq().substring(4, 6), 16) / 32) {
                String commandReq = realSignalData.getReq().substring(6, 8);
                String commendResp = data.substring(6, 8);
                for (MonitorGuideData monitorGuideData : monitorGuideList) {
                    if (monitorGuideData.getSend().equalsIgnoreCase(commandReq)) {
                        if (monitorGuideData.getResp().equalsIgnoreCase(commendResp)) {
                            realSignalData.setResponseTime(System.currentTimeMillis());
                            realSignalData.setResp(data);
                            break;
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * From 7 the next value is 8 % 7 = 1, so starting at 0 the counter runs 1 to 7 and then
     * repeats.
     */
    private void generateNewSeq() {
        reqSeq = reqSeq + 1;
        if (reqSeq > 7) {
            reqSeq = reqSeq % 7;
        }
    }

    Disposable disposable;

    public void startMonitor() {
        // Fires first after 5000 ms and then every 5000 ms, on RxJava's computation scheduler by
        // default.
        disposable = Observable.interval(5000, 5000, TimeUnit.MILLISECONDS).subscribe(it -> {
            calculateData();
        });
    }

    /**
     * Records that already have a result are skipped, and so are those still inside their window
     * with no reply; late or missing replies become TIME_OUT before any byte check.
     */
    private void calculateData() {
        synchronized (this) {
            for (MonitorGuideData.RealSignalData realSignalData : realSignalDataList) {
                if (realSignalData.getResult() != null) {
                    continue;
                }
                // A responseTime below 1 is treated as no reply yet.
                if ((System.currentTimeMillis() - realSignalData.getSendTime()) <= realSignalData.getTimeout() && realSignalData.getResponseTime() < 1) {
                    continue;
                } else {
                    // A reply that arrived after the window still times out, e.g. sent at 0 and
                    // answered at 6000 with a 5000 timeout.
                    if (realSignalData.getResponseTime() >= 1 && (realSignalData.getResponseTime() - realSignalData.getSendTime()) > realSignalData.getTimeout()) {
                        realSignalData.setResult("TIME_OUT");
                        continue;
                    } else if ((System.currentTimeMillis() - realSignalData.getSendTime()) > realSignalData.getTimeout() && realSignalData.getResponseTime() < 1) {
                        realSignalData.setResult("TIME_OUT");
                        continue;
                    }
                }
                // A reply recorded in time but empty is left ungraded and checked again on the
                // next tick.
                if (realSignalData.getResp() == null || realSignalData.getResp().length() <= 0) {
                    continue;
                }
                String cmd = realSignalData.getReq().substring(6, 8);
                boolean correct = false;
                // The first guide entry for the request's command decides the grade, and all of
                // its rules must pass. If no entry matches or it has no rules, correct stays false
                // and the record becomes ERROR.
                for (MonitorGuideData monitorGuideData : monitorGuideList) {
                    if (monitorGuideData.getSend().equalsIgnoreCase(cmd)) {
                        for (MonitorGuideData.RespResultRightData respResultRightData : monitorGuideData.getRespResultRight()) {
                            // byteSeq is a zero-based byte index into the reply hex, so byteSeq 3
                            // reads characters 6–8.
                            String hex = realSignalData.getResp().substring(respResultRightData.getByteSeq() * 2, (respResultRightData.getByteSeq() + 1) * 2);
                            // A comma means a list of allowed values, checked with a substring
                            // test; otherwise byteStr is a regex. Either way the byte is upper-cased
                            // first.
                            if (respResultRightData.getByteStr().contains(",")) {
                                if (respResultRightData.getByteStr().indexOf(hex.toUpperCase()) != -1) {
                                    correct = true;
                                } else {
                                    correct = false;
                                    break;
                                }
                            } else {
                                correct = Pattern.matches(respResultRightData.getByteStr(), hex.toUpperCase());
                                if (!correct) {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                if (correct) {
                    realSignalData.setResult("SUCCESS");
                } else {
                    realSignalData.setResult("ERROR");
                }
            }
        }

    }

    /**
     * Does nothing if monitoring was never started or has already stopped; recorded data is kept.
     */
    public void stopMonitor() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
