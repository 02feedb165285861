/*
 * Decodes one device status frame into an AirCleanData and passes it to a BleDataCallBack. Also
 * builds hex command strings for mode, fan speed and timers. Each builder joins a fixed hex prefix
 * with hex-formatted fields and returns the result of CSCheckUtil.checkCS on that text. The
 * decoder reads fixed offsets up to index 14, so it needs a frame of at least fifteen bytes.
 */
package com.minedex.dmportal.elevator.equitmentutils;

import android.text.TextUtils;

import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.dmportal.util.EleUnitRefreshInstance;

public class CleanDataUtil {

    public static void ananlyCleanData(int request, byte[] cmds, BleDataCallBack callBack){
        String airquality = "";
        // Byte 4 goes through a hex round trip: it is encoded to two characters here and decoded
        // back below, which gives the same byte.
        String mode = HexUtil.encodeHexStr(new byte[]{cmds[4]});

        int fanSpeed = -1;
        // The unsigned values 1 to 4 pass through as the fan speed; any other value leaves -1.
        switch (cmds[6] & 0xff){
            case 1:
                fanSpeed = 1;
                break;
            case 2:
                fanSpeed = 2;
                break;
            case 3:
                fanSpeed = 3;
                break;
            case 4:
                fanSpeed = 4;
                break;
        }

        // Only exactly 1 counts as open.
        Boolean isopen = cmds[7] == 1 ? true: false;

        // The signed byte picks one of four quality labels for 0 to 3; any other value leaves
        // airquality empty.
        switch (cmds[10]){
            case 0:
                airquality = "优";
                break;
            case 1:
                airquality = "良";
                break;
            case 2:
                airquality = "中";
                break;
            case 3:
                airquality = "差";
                break;
        }

        String breakdown = "";
        // The signed byte becomes decimal text; for example 0xFF gives "-1".
        breakdown = cmds[13] + "";
        if (TextUtils.isEmpty(breakdown))
            breakdown = "正常";

        String errorHandlerMsg = "";
        // The mask 0x9f keeps bits 0 to 4 and bit 7, and any of them set produces the message. For
        // example 0x20 gives 0 (no message) and 0x01 gives 1 (message).
        if ((cmds[14] & 0x9f) >= 1) errorHandlerMsg = "需要更换水离子发生器";

        byte[] modeBytes = HexUtil.decodeHex(mode);
        if (modeBytes == null || modeBytes.length == 0) {
            modeBytes = new byte[]{2};
        }
        int modeByte = modeBytes[0] & 0xff;

        AirCleanData airCleanData = new AirCleanData();
        // The low nibble picks the mode: 4 gives "4", 2 or 10 gives "2", 1 or 9 gives "1". Any
        // other value leaves the mode unset. For example a mode byte of 0x1A has nibble 10, so the
        // mode is "2".
        int modeNibble = modeByte & 0xf;
        if (modeNibble == 4)
            airCleanData.setMode("4");
        else if (modeNibble == 2 || modeNibble == 10)
            airCleanData.setMode("2");
        else if (modeNibble == 1 || modeNibble == 9)
            airCleanData.setMode("1");
        // Byte 5 is read unsigned, so the value ranges from 0 to 255.
        airCleanData.setLawYear(cmds[5] & 0xff);
        airCleanData.setIsopen(isopen);
        airCleanData.setFanSpeed(fanSpeed);
        airCleanData.setBreakdown(breakdown);
        airCleanData.setAirquality(airquality);
        airCleanData.setErrorHandlerMsg(errorHandlerMsg);
        callBack.returnData(request,airCleanData);
    }

    public static String setCleanSuiTiData(String workStartDate) {
        String data = "13E30A120401";
        // workStartDate is appended as given, so it must already be hex text.
        data += workStartDate;
        data += "01";
        data += "02";
        data += "00000000";
        data = CSCheckUtil.checkCS(data);
        return data;
    }

    public static String setCleanData(AirCleanData airCleanData) {
        String mode = airCleanData.getMode();
        // The mode is made two characters wide: null or empty becomes "02", and "4" becomes "04".
        if (TextUtils.isEmpty(mode))
            mode = "02";
        else if (mode.length() == 1)
            mode = 0 + mode;
        String hasnaito = "";
        // Mode "04" sets the next field to "02"; every other mode sets it to "01".
        if ("04".equals(mode))
            hasnaito = "02";
        else
            hasnaito = "01";
        // The shared singleton is flagged for a refresh each time this command string is built.
        EleUnitRefreshInstance.getInstance().setNeedRefreshCleanReadOnlyData();
        // The fan speed is formatted as at least two lowercase hex digits; for example 3 gives
        // "03".
        String data = "13E30A1204" + mode + String.format("%02x", airCleanData.getFanSpeed()) + hasnaito + "0100000000";
        return CSCheckUtil.checkCS(data);
    }

    public static String setCleanDataTimeSetting(String timeSeg, int e1, int e2, int e3, int e4) {
        String time1 = timeSeg;
        // Odd-length text is trimmed and given a leading zero, so " 3" becomes "03". Even-length
        // text is kept untrimmed.
        if (time1.trim().length() % 2 != 0)
            time1 = 0 + time1.trim();
        String data = "13E30A1202" + time1;
        // Each of the four values becomes at least two hex digits; for example 11 gives "0b".
        data += String.format("%02x%02x%02x%02x", e1,e2,e3,e4);
        data += "000000";
        return CSCheckUtil.checkCS(data);
    }

    public static String setCleanTimeCortrol(String weeks, String times) {
        String data = "13E30A1202";
        data += weeks;
        String timeHex = "";
        // times is read as pairs of decimal digits, each turned into hex, so "0830" gives "08"
        // then "1e". An odd length throws on the last substring, and non-digits throw
        // NumberFormatException.
        for (int i = 0;i < times.length();i += 2){
            String time1 = times.substring(i,i+2);
            timeHex += String.format("%02x",  Integer.parseInt(time1));
        }

        data += timeHex;
        data += "000000";
        return CSCheckUtil.checkCS(data);
    }

    public static String setCloseTimeCortrol() {
        String data = "13E30A1202";
        data += "0000000000000000"; //16个0
        return CSCheckUtil.checkCS(data);
    }
}
