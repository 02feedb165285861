/*
 * Parses fan status replies into FanData for a BleDataCallBack and builds the fan speed command
 * frame through CSCheckUtil.checkCS.
 */
package com.minedex.dmportal.elevator.equitmentutils;

import com.minedex.dmportal.elevator.bean.FanData;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;

import java.util.HashMap;
import java.util.Map;

public class FanDataUtil {
    public static void ananlyFanData(int reseiveBleId, byte[] data, BleDataCallBack bleDataCallBack){
        // Byte 4 values 2, 3 and 4 are kept as the speed. Any other value, including 0, 1 or a
        // negative signed byte, falls back to 1.
        int fanSpeed = 1;
        switch (data[4]){
            case 2:{
                fanSpeed = 2;
                break;
            }case 3:{
                fanSpeed = 3;
                break;
            }case 4:{
                fanSpeed = 4;
                break;
            }
        }

        boolean isopen = false;
        // Only a byte exactly equal to 1 counts as on.
        if (data[5]==1){
            isopen = true;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("fanSpeed", fanSpeed);
        map.put("isopen", isopen);
        FanData fanData = new FanData();
        fanData.setFanSpeed(fanSpeed);
        fanData.setIsopen(isopen);
        bleDataCallBack.returnData(reseiveBleId, fanData);
    }

    public static String setFanWork(String speedCodeHex){
        // speedCodeHex is spliced in unchanged between the fixed header and the zero tail, so the
        // caller is responsible for its hex formatting.
        return CSCheckUtil.checkCS("13E30A3203" + speedCodeHex + "00000000000000");
    }
}
