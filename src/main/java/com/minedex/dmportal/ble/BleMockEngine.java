/*
 * Simulates a Bluetooth device for testing. Outgoing strings are queued with their send time, and
 * a repeating Handler task matches the oldest queued string against regex rules read from a JSON
 * asset. It then publishes each response string of the matched rule, upper-cased, on the RxBus
 * under BLE_MOCK_ENGINE_RESPONSE. The singleton loads the rules once when it is built.
 * startBLEMock and stopBLEMock start and cancel the polling, and currentInstanceSendData holds the
 * strings dequeued since the last match.
 */
package com.minedex.dmportal.ble;

import android.os.Handler;

import com.minedex.dmportal.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.SmecRxBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

/***
 * 蓝牙模拟接收引擎
 */

public class BleMockEngine {

    public static final String BLE_MOCK_ENGINE_RESPONSE ="BLE_MOCK_ENGINE_RESPONSE";

    private static BleMockEngine bleMockEngine;

    /**
     * Parsed as the rule list only when the asset cannot be opened.
     */
    private static String MOCK_DATA =  "";

    private  Gson gson = new Gson();

    private List<MockData> mockDataList = new ArrayList<BleMockEngine.MockData>();

    private List<SendData> currentInstanceSendData = new ArrayList<SendData>();//当前接收蓝牙信号对应的历史发送信息，按照发送时间从小到大排列

    private  static  Queue<SendData> queue = new LinkedBlockingQueue<>();//蓝牙发送缓冲区

    private Handler handler = new Handler();

    private BleMockEngine(){
        loadMockData();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static BleMockEngine getInstance(){
        if (bleMockEngine==null){
            synchronized (BleMockEngine.class){
                if (bleMockEngine==null){
                    bleMockEngine = new BleMockEngine();
                }
            }
        }
        return bleMockEngine;
    }

    /**
     * Gson fills each MockData by field name (send, response, disabled, note) from the
     * ble_mock_data.json asset.
     */
    public void loadMockData(){
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(MainApplication.getInstances().getResources().getAssets().open("ble_mock_data.json"));
            BufferedReader bufferedReader  = new BufferedReader(is);
            mockDataList = gson.fromJson(bufferedReader, new TypeToken<ArrayList<MockData>>() {}.getType());
        } catch (IOException e) {
            mockDataList = gson.fromJson(MOCK_DATA, new TypeToken<ArrayList<MockData>>() {}.getType());
            e.printStackTrace();
        }
    }


    public void sendToQueue(String string){
        queue.offer(new SendData(string,System.currentTimeMillis()));
    }

    /**
     * At most one rule matches per call, and its response strings are posted i*100 ms after this
     * call, so a three-line response goes out at 0, 100 and 200 ms.
     */
    public void responseToBle(){
        if (queue.peek()==null){
            return;
        }
        final List<String> sendData = queueDataByCommand();
        if (sendData.size()>0) {
            for (int i = 0; i < sendData.size(); i++) {
                final int index = i;
                new Handler().postDelayed(() -> {
                    SmecRxBus.get().post(BLE_MOCK_ENGINE_RESPONSE, sendData.get(index).toUpperCase());
                }, 100 * i);
            }
        }
    }

    /**
     * Dequeues strings until one matches an enabled rule and returns that rule's responses; an
     * unmatched string stays in the history and the method recurses to the next item. For example,
     * an unmatched string at t=0 followed by one queued at t=1500 gives 1500-0 > 1000, so the
     * history is cleared, an empty list is returned and the head stays queued for the next tick.
     */
    public List<String> queueDataByCommand(){

        SendData sendData = queue.peek();
        if (sendData==null || (currentInstanceSendData.size()>0&&sendData.timestamp-currentInstanceSendData.get(currentInstanceSendData.size()-1).timestamp > 1000) ){
            currentInstanceSendData.clear();
            return new ArrayList<>();
        }
            sendData = queue.poll();
        String special = sendData.data.toUpperCase();
        if (sendData!=null) {
            currentInstanceSendData.add(sendData);
            Collections.reverse(mockDataList);
            List<MockData> options = mockDataList;
            // Pattern.matches needs the regex to cover the whole string, tried both upper-cased
            // and as sent, and the first enabled rule that matches wins.
            for (MockData option : options) {
                if (option.disabled) {
                    continue;
                }
                if (Pattern.matches(option.send, special.toUpperCase())) {
                    currentInstanceSendData.clear();
                    return option.response;
                }
                if (Pattern.matches(option.send, sendData.data)) {
                    currentInstanceSendData.clear();
                    return option.response;
                }
            }
            return queueDataByCommand();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The first poll runs 100 ms from now.
     */
    public void startBLEMock(){
        handler.postDelayed(runnable,100);
    }

    public void stopBLEMock(){
        handler.removeCallbacks(runnable);
    }

    /**
     * Re-posts itself every 600 ms until stopBLEMock removes it from the Handler.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            responseToBle();
            handler.postDelayed(this,600);
        }
    };

    /**
     * One outgoing string and the millisecond time it was queued, used for the 1000 ms gap check.
     */
    public static  class SendData {

        public SendData(){

        }

        public SendData(String data,Long timestamp){
            this.data = data;
            this.timestamp = timestamp;
        }

        String data;
        Long timestamp;
    }

    /**
     * One rule: send is a regex for the whole outgoing string, response lists the strings to
     * publish, and rules with disabled set are skipped.
     */
    public static  class MockData {
        String send;
        List<String> response;
        boolean disabled;
        String note;

        public MockData(String send, List<String> response) {
            this.send = send;
            this.response = response;
        }

        public MockData() {
        }
    }

}
