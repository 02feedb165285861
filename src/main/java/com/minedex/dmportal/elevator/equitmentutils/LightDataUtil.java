/*
 * Decodes lighting replies and builds lighting command strings. ananlyLight turns a status frame
 * into LightData for a BleDataCallBack. anayleModeValue dispatches on byte 4: a mode-value reply
 * is posted on SmecRxBus under "GET_MODE_VALUE", and anything else goes to anayleModeName, which
 * posts under "GET_MODE_NAME". The set methods join a fixed header with hex fields and return what
 * CSCheckUtil.checkCS makes of the result. setModeName writes a mode name as an eight-byte GBK
 * field, and anayleModeName reads it back from bytes 6 to 13.
 */
package com.minedex.dmportal.elevator.equitmentutils;

import android.util.Log;

import com.minedex.dmportal.elevator.bean.LightData;
import com.minedex.dmportal.elevator.bean.LightModeData;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightDataUtil {
    public static void ananlyLight(int reseiveBleId, byte[] data, BleDataCallBack bleDataCallBack){
        // Byte 7 holds two nibbles: the low one is the mode, and the high one is a code that gives
        // both the on/off state and single or double.
        int mode = data[7] & 0x0f;

        int isOpenCodeInt = (data[7] >> 4) & 0x0f;

        int brightness = data[8]&0xff;

        int colorTemperature = data[9]&0xff;

        int colorInt1 = data[10]&0xff;
        int colorInt2 = data[11]&0xff;
        int colorInt3 = data[12]&0xff;

        int electric = data[13]&0xff;

        int volume = data[14]&0xff;

        String breakdown = "正常";


        String colorHex1 = BleUtill.doubleLength(Integer.toHexString(colorInt1));
        String colorHex2 = BleUtill.doubleLength(Integer.toHexString(colorInt2));
        String colorHex3 = BleUtill.doubleLength(Integer.toHexString(colorInt3));
        String color = colorHex1+colorHex2+colorHex3;

        // A code of 8 or more means on; within that range, 8 to 12 means single and 13 to 15 means
        // double. Below 8 the light is off, single for 0 to 4 and double for 5 to 7. For example,
        // byte 7 = 0x93 gives mode 3 and code 9, which is on and single.
        boolean isdouble = true;
        boolean isopen = false;
        if (isOpenCodeInt>=8){
            isopen = true;
            if (isOpenCodeInt<=12){
                isdouble = false;
            }
        }else if (isOpenCodeInt<=4){
            isdouble = false;
        }

        // Fault codes not listed keep the default label set above.
        switch (data[15]&0xff){
            case 0:
                breakdown = "正常";
                break;
            case 0xF0:
                breakdown = "异常:F0";
                break;
            case 0xF1:
                breakdown = "异常:F1";
                break;
            case 0xF2:
                breakdown = "异常:F2";
                break;
        }


        Map<String, Object> map = new HashMap<>();
        map.put("mode", mode);
        map.put("isdouble", isdouble);
        map.put("isopen", isopen);
        map.put("brightness", brightness);
        map.put("colortemperature", colorTemperature);
        map.put("color", color);
        map.put("electric", electric);
        map.put("volume", volume);
        map.put("breakdown", breakdown);
        LightData lightData = new LightData();
        lightData.setIsopen(isopen);
        lightData.setBreakdown(breakdown);
        lightData.setBrightness(brightness);
        lightData.setColor(color);
        lightData.setColortemperature(colorTemperature);
        lightData.setElectric(electric);
        lightData.setIsdouble(isdouble);
        lightData.setVolume(volume);
        lightData.setMode(mode);
        bleDataCallBack.returnData(reseiveBleId, lightData);

    }

    public static String setLightMode(String modeHex){
        // modeHex goes in unchanged after the fixed header, followed by two zero bytes.
        return CSCheckUtil.checkCS("13E30C4203"+modeHex+"0000");
    }

    /**
     * If GBK encoding throws, the initial 64-byte array stays in place and is the one that gets
     * hex-encoded.
     */
    public static String setModeName(String modeNo, String modeName) {
        byte[] modeNameByte = new byte[64];
        try {
            modeNameByte = modeName.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String modeNameHexSource = HexUtil.encodeHexStr(modeNameByte);
        String modeNameHex = "";
        // The name field is fixed at 16 hex characters, which is eight bytes. Longer encodings are
        // cut, which can split a two-byte GBK character, and shorter ones are padded with the
        // character '0'. For example, "abc" gives 6 hex characters plus ten zeros.
        if (modeNameHexSource.length()>16){
            modeNameHex = modeNameHexSource.substring(0,16);
        }else {
            for (int i = modeNameHexSource.length(); i < 16; i++) {
                modeNameHexSource += "0";
            }
            modeNameHex = modeNameHexSource;
        }
        // modeNo is inserted unchanged, and anayleModeName drops the zero padding when it reads
        // the name back.
        return CSCheckUtil.checkCS("13E30C4205" + modeNo + modeNameHex + "00");
    }

    /**
     * Unlike setModeName, returns the full GBK hex with no truncation, padding or frame.
     */
    public static String generateModeNameToHex(String modeName) {
        byte[] modeNameByte = new byte[64];
        try {
            modeNameByte = modeName.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return HexUtil.encodeHexStr(modeNameByte);
    }

    public static String setTime(String lightNoHex){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting one gives 0 for Sunday
        // to 6 for Saturday. That single digit is written after a literal "0".
        int dateWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if (dateWeek<0){
            dateWeek = 0;
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("HHmm");
        String nowDate = sdf.format(d);
        String nowTime = sdf2.format(d);
        // Date and time come from the device clock in the default time zone. lightNoHex follows
        // the fixed header directly, and the yyyyMMdd and HHmm strings each go through
        // BleUtill.tenToHex.
        return CSCheckUtil.checkCS("13E3"+lightNoHex+BleUtill.tenToHex(nowDate)+"0"+dateWeek+BleUtill.tenToHex(nowTime)+"000000");
    }

    public static void anayleModeName(byte[] data){
        // The mode number is the low six bits of byte 5.
        int modeNo = data[5] & 0x3f;
        List<Byte> dataBytesList = new ArrayList<>();
        for (int i = 6; i < 14; i++) {
            // Every zero byte in the eight-byte name field is dropped before GBK decoding, not
            // only the trailing padding.
            if ((data[i] & 0xff) != 0) {
                dataBytesList.add(data[i]);
            }
        }
        byte[] dataBytes = new byte[dataBytesList.size()];
        for (int i = 0; i < dataBytesList.size(); i++) {
            dataBytes[i] = dataBytesList.get(i);
        }

        String modeName = "";
        try {
            modeName = new String(dataBytes, "GBK");
            Log.e("照明名称", modeNo + "-" + modeName+"-"+HexUtil.encodeHexStr(dataBytes));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("anayleModeName: ", modeNo + "-" + modeName);
        // Subscribers receive the number and name joined by a hyphen, for example "3-abc"; if
        // decoding throws, the name part is empty.
        SmecRxBus.get().post("GET_MODE_NAME", modeNo + "-" + modeName);
    }

    public static void anayleModeValue(int reseiveBleId, byte[] data, BleDataCallBack bleDataCallBack){
        Log.e("anayleModeValue: ", data+"");
        Log.e("anayleModeValue: ", data[5]+"");
        // A zero in byte 4 marks a mode-value reply, and any other value is handled as a name
        // reply.
        if ((data[4] & 0xff) == 0x00) {
            int mode = data[5]&0x0f;
            // The high nibble is kept unshifted, so the check against 128 below tests only bit 7
            // of byte 5. For example, 0x83 gives mode 3 with control set.
            int runOrNot = data[5]&0xf0;
            int brightness = data[6]&0xff;
            int colorTemperature = data[7]&0xff;
            int colorRInt = data[8]&0xff;
            int colorGInt = data[9]&0xff;
            int colorBInt = data[10]&0xff;
            // Byte 11 is skipped, and the volume comes from byte 12.
            int volume = data[12]&0xff;
            // %02x gives two lowercase hex digits per channel, so R=255, G=0, B=16 becomes
            // "ff0010".
            String colorHex1 = String.format("%02x",colorRInt);
            String colorHex2 = String.format("%02x",colorGInt);
            String colorHex3 = String.format("%02x",colorBInt);
            String color = colorHex1+colorHex2+colorHex3;
            LightModeData lightModeData = new LightModeData();
            lightModeData.setMode(mode);
            Log.e("照明模式1", mode+"");
            lightModeData.setBrightness(brightness);
            lightModeData.setColortemperature(colorTemperature);
            lightModeData.setVolume(volume);
            lightModeData.setColor(color);
            if (runOrNot>=128){
                lightModeData.setHasControl(true);
            }
            SmecRxBus.get().post("GET_MODE_VALUE", lightModeData);
            Log.e("照明模式2", new Gson().toJson(lightModeData));
        } else {
            anayleModeName(data);
        }
    }

    public static String setLightTimeCortrol(int mode, TimeMode timeMode){
        String modeHex = String.format("%02x",mode);
        String timeModeIdHex = String.format("%02x",timeMode.getId());
        // Each month, day, hour and minute goes through BleUtill.doubleLength, and the results are
        // joined in start-then-end order.
        String data = BleUtill.doubleLength(timeMode.getStartMonth())+BleUtill.doubleLength(timeMode.getStartDay())+BleUtill.doubleLength(timeMode.getStartHour()+"")+BleUtill.doubleLength(timeMode.getStartMinute()+"")+BleUtill.doubleLength(timeMode.getEndMonth())+BleUtill.doubleLength(timeMode.getEndDay())+BleUtill.doubleLength(timeMode.getEndHour()+"")+BleUtill.doubleLength(timeMode.getEndMinute()+"");
        int currentIndex = 0;
        String hexString = "";
        // each two-digit decimal field becomes one hex byte
        while (currentIndex<data.length()){
            // parseInt reads each pair as decimal before it is rewritten as hex, so a minute of
            // "45" becomes "2d". An odd total length or a non-digit pair makes substring or
            // parseInt throw.
            hexString+=(String.format("%02x",Integer.parseInt(data.substring(currentIndex,currentIndex+2))));
            currentIndex+=2;
        }
        // mode and the time mode id are formatted as lowercase hex, so a value above 255 widens
        // past two characters.
        return CSCheckUtil.checkCS("13e30c4204"+modeHex+timeModeIdHex+hexString);
    }

    /**
     * Prints the GBK hex of a sample name in upper case, then decodes a fixed hex string back
     * through GBK and prints it.
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
        byte[] modeNameByte = new byte[64];
        try {
            modeNameByte = "红色11".getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String modeNameHexSource = HexUtil.encodeHexStr(modeNameByte);
        System.out.println(modeNameHexSource.toUpperCase());
        byte[] bytes = HexUtil.decodeHex("b6c9ab");
        System.out.println(new String(bytes, "GBK").toUpperCase());
    }

}
