/*
 * Builds outgoing BLE command frames as hex strings and parses incoming reply frames into callback
 * or RxBus events for air cleaner, air conditioner, fan, light and door devices. Callers take the
 * shared instance from getInstance and register up to two BleDataCallBack listeners. Reply frames
 * then go to analysisDataB, which switches on byte 3 and either forwards the raw frame through the
 * mBleDataCallBack fan-out or hands it to a per-device parser or to the time decoders here.
 * setHoilDay, setLawWorkDay and setTime build frames to send, and getanayleData maps a reply code
 * back to the request code it answers. The callbacks and the air-conditioner packet buffer are
 * instance state shared by every caller of the singleton.
 */
package com.minedex.dmportal.elevator.blehelper.util;

import android.content.Context;

import com.minedex.dmportal.elevator.bean.HoliDay;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.blehelper.BleManager;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.equitmentutils.CleanDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.ConditionDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.FanDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.LightDataUtil;
import com.hwangjr.rxbus.SmecRxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BleUtill {
    /**
     * Lazily created singleton returned by getInstance; it holds the listener fields and the
     * packet-assembly buffer that all callers share.
     */
    private static BleUtill mBleUtil;
    private Context mContext;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance. The lock object is BleManager.class, not this class.
     */
    public static BleUtill getInstance() {
        if (mBleUtil == null) {
            synchronized (BleManager.class) {
                if (mBleUtil == null) {
                    mBleUtil = new BleUtill();
                }
            }
        }
        return mBleUtil;
    }

    /**
     * Only stores the context; nothing else in this class reads mContext.
     */
    public void init(Context context) {
        mContext = context;

    }

    /**
     * First listener that mBleDataCallBack forwards to; replaced, not added to, by
     * setmBleDataCallBack.
     */
    public BleDataCallBack tempBleDataCallBack;
    /**
     * Second listener that mBleDataCallBack forwards to, set independently, so two consumers can
     * receive the same replies.
     */
    public BleDataCallBack mBleUtilDataCallBack;

    public void setmBleDataCallBack(BleDataCallBack bleDataCallBack) {
        tempBleDataCallBack = bleDataCallBack;

    }

    public void setBleUtilDataCallBack(BleDataCallBack bleDataCallBack) {
        mBleUtilDataCallBack = bleDataCallBack;
    }

    /**
     * Fan-out used by every parse path. It reads both listener fields at call time, so a setter
     * called after construction takes effect on the next reply. Null listeners are skipped, and
     * the temp listener is called before the util listener.
     */
    public BleDataCallBack mBleDataCallBack = (code, data) -> {
        if (tempBleDataCallBack != null) {
            tempBleDataCallBack.returnData(code, data);
        }
        if (mBleUtilDataCallBack != null) {
            mBleUtilDataCallBack.returnData(code, data);
        }
    };
    /**
     * Reply codes, matched against byte 3 of a frame in analysisDataB (0x91 also against byte 9 in
     * analysisDataA). They are also the code value passed to listeners.
     */
    public static final int CommandLinkRes = 0x91;//建立连接唤醒主控板返回
    public static final int CommandAirCleanSetRes = 0x92;//空气净化器--状态设置返回
    public static final int CommandAirCleanOfficialHolidaySetRes = 0x93;//空气净化器--法定节假日设置返回
    public static final int CommandAirCleanQueryStatusRes = 0x94;//空气净化器--状态查询返回
    public static final int CommandAirCleanQuerySystemtimeRes = 0x95;//空气净化器--时间查询返回
    public static final int CommandAirCleanQueryTimeRes = 0x96;//空气净化器--工作时段查询返回
    public static final int CommandAirCleanQueryOfficialHolidayRes = 0x97;//空气净化器--节假日查询返回

    public static final int CommandHeartRes = 0x90;//心跳查询返回
    public static final int CommandAirConditionSetRes = 0xA2;//空调--状态设置返回
    public static final int CommandAirConditionOfficialHolidaySetRes = 0xA3;//空调--法定节假日设置返回
    public static final int CommandAirConditionQueryStatusRes = 0xA4;//空调--状态查询返回
    public static final int CommandAirConditionQuerySystemtimeRes = 0xA5;//空调--时间查询返回
    public static final int CommandAirConditionQueryTimeRes = 0xA6;//空调--工作时段查询返回
    public static final int CommandAirConditionQueryOfficialHolidayRes = 0xA7;//空调--节假日查询返回
    public static final int CommandSmartFanSetRes = 0xB2;//智能小风扇--状态设置返回
    public static final int CommandSmartFanQueryStatusRes = 0xB3;//智能小风扇--状态查询返回
    public static final int CommandSmartFanQuerySystemtimeRes = 0xB4;//智能小风扇--时间查询返回
    public static final int CommandLightSetRes = 0xC2;//灯光控制设置返回
    public static final int CommandLightQueryStatusRes = 0xC3;//灯光控制状态查询返回
    public static final int CommandLightQuerySystemtimeRes = 0xC4;//灯光控制系统时间查询返回
    public static final int CommandLightQueryTimeRes = 0xC5;//灯光控制语音点灯模式查询返回
    public static final int CommandLightQueryTimeControlRes = 0xC6;//灯光控制，控制时间查询返回
    public static final int CommandLightQueryTimeControlName = 0xC7;//灯光控制，控制时间名称查询返回
    public static final int CommandLightQueryTimeControlValue = 0xC8;//灯光控制，控制时间模式查询返回
    public static final int CommandSplitDoorSetStatusRes = 0xD2;//门状态设置返回
    public static final int CommandSplitDoorQueryStatusRes = 0xD3;//门状态查询返回
    public static final int CommandSplitDoorControlRes = 0xD4;//门控制返回
    /**
     * These four are written in decimal. They are compared against the same unsigned byte 3 as the
     * hex codes above, so 215 is 0xD7 and 226 is 0xE2.
     */
    public static final int Carvolume = 215;//07f01d7000004100--操作返回
    public static final int WritePhoneNumber = 216;//07f01e0d40383734;手机号写入返回
    public static final int ConfigurePhone = 217;//07F01E0D4100;;配网返回
    public static final int CommandUnLink = 226;

    /**
     * Two-character request codes returned by getanayleData. Each mapped reply code is 0x80 plus
     * the request code read as hex, for example 0x91 − 0x80 = 0x11 → "11".
     */
    private static final String CommandLinkReq = "11";//建立连接唤醒
    private static final String CommandAirCleanSetReq = "12";//空气净化器--状态设置
    private static final String CommandAirCleanOfficialHolidaySetReq = "13";//空气净化器--法定节假日设置
    private static final String CommandAirCleanQueryStatusReq = "14";//空气净化器--状态查询
    private static final String CommandAirCleanQuerySystemtimeReq = "15";//空气净化器--时间查询
    private static final String CommandAirCleanQueryTimeReq = "16";//空气净化器--工作时段查询
    private static final String CommandAirCleanQueryOfficialHolidayReq = "17";//空气净化器--节假日查询

    private static final String CommandAirConditionSetReq = "22";//空调--状态设置
    private static final String CommandAirConditionOfficialHolidaySetReq = "23";//空调--法定节假日设置
    private static final String CommandAirConditionQueryStatusReq = "24";//空调--状态查询
    private static final String CommandAirConditionQuerySystemtimeReq = "25";//空调--时间查询
    private static final String CommandAirConditionQueryTimeReq = "26";//空调--工作时段查询
    private static final String CommandAirConditionQueryOfficialHolidayReq = "27";//空调--节假日查询

    private static final String CommandSmartFanSetReq = "32";//智能小风扇--状态设置
    private static final String CommandSmartFanQueryStatusReq = "33";//智能小风扇--状态查询
    private static final String CommandSmartFanQuerySystemtimeReq = "34";//智能小风扇--时间查询

    private static final String CommandLightSetReq = "42";//灯光控制设置
    private static final String CommandLightQueryStatusReq = "43";//灯光控制状态查询
    private static final String CommandLightQuerySystemtimeReq = "44";//灯光控制系统时间查询
    private static final String CommandLightQueryTimeReq = "45";//灯光控制语音点灯模式查询
    private static final String CommandLightQueryTimeControlReq = "46";//灯光控制，控制时间查询

    private static final String CommandSplitDoorSetStatusReq = "52";//门状态设置
    private static final String CommandSplitDoorQueryStatusReq = "53";//门状态查询
    private static final String CommandSplitDoorControlReq = "54";//门控制

    /**
     * The constructor is public, so an instance made here is separate from the singleton and has
     * its own listeners and buffer.
     */
    public BleUtill() {

    }

    /**
     * 按月把节假日换算成日期位图，生成四条设置指令
     */
    public static List<QueueModel> setHoilDay(List<HoliDay> holiDays) {
        // A null or empty list yields no frames at all, unlike setLawWorkDay.
        if (holiDays == null || holiDays.size() == 0) {
            return new ArrayList<>();
        }
        List<QueueModel> command = new ArrayList<>();
        int resultyear = 0;
        if (holiDays.size() > 0) {
            // The year byte is the year modulo 1000, so 2024 gives 24, written later with %02x as
            // "18". The else branch below takes the current year instead.
            resultyear = holiDays.get(0).getHolidayYear() % 1000;
        } else {
            resultyear = Calendar.getInstance().get(Calendar.YEAR) % 1000;
        }
        long result1 = 0;
        long result2 = 0;
        long result3 = 0;
        long result4 = 0;
        long result5 = 0;
        long result6 = 0;
        long result7 = 0;
        long result8 = 0;
        long result9 = 0;
        long result10 = 0;
        long result11 = 0;
        long result12 = 0;

        // Each date "yyyy-MM-dd" sets bit (day − 1) in that month's bitmap. For example, January 1
        // and January 3 give result1 = 1 + 4 = 5, and day 31 gives 2^30 = 0x40000000, which still
        // fits the eight hex digits of %08x. The double from Math.pow is converted back to long by
        // the compound +=. A month outside 1 to 12 is ignored.
        for (HoliDay bean : holiDays) {
            String[] strings = bean.getHolidayDate().split("-");
            int month = Integer.parseInt(strings[1]);
            int date = Integer.parseInt(strings[2]);
            switch (month) {
                case 1:
                    result1 += Math.pow(2, date - 1);
                    break;
                case 2:
                    result2 += Math.pow(2, date - 1);
                    break;
                case 3:
                    result3 += Math.pow(2, date - 1);
                    break;
                case 4:
                    result4 += Math.pow(2, date - 1);
                    break;
                case 5:
                    result5 += Math.pow(2, date - 1);
                    break;
                case 6:
                    result6 += Math.pow(2, date - 1);
                    break;
                case 7:
                    result7 += Math.pow(2, date - 1);
                    break;
                case 8:
                    result8 += Math.pow(2, date - 1);
                    break;
                case 9:
                    result9 += Math.pow(2, date - 1);
                    break;
                case 10:
                    result10 += Math.pow(2, date - 1);
                    break;
                case 11:
                    result11 += Math.pow(2, date - 1);
                    break;
                case 12:
                    result12 += Math.pow(2, date - 1);
                    break;
                default:
                    break;
            }
        }
        // Four frames of three months each, in month order, with a trailing "00" except in the
        // last, which carries the year byte. Each frame is replaced by the result of
        // CSCheckUtil.checkCS before it is queued.
        String data1 = "13e30f1300" + String.format("%08x", result1) + String.format("%08x", result2) + String.format("%08x", result3) + "00";
        data1 = CSCheckUtil.checkCS(data1);
        String data2 = "13e30f1301" + String.format("%08x", result4) + String.format("%08x", result5) + String.format("%08x", result6) + "00";
        data2 = CSCheckUtil.checkCS(data2);
        String data3 = "13e30f1302" + String.format("%08x", result7) + String.format("%08x", result8) + String.format("%08x", result9) + "00";
        data3 = CSCheckUtil.checkCS(data3);
        String data4 = "13e30f1303" + String.format("%08x", result10) + String.format("%08x", result11) + String.format("%08x", result12) + String.format("%02x", resultyear);
        data4 = CSCheckUtil.checkCS(data4);


        // The frames are queued in month order 00, 01, 02, 03.
        command.add(new QueueModel(data1));
        command.add(new QueueModel(data2));
        command.add(new QueueModel(data3));
        command.add(new QueueModel(data4));
        return command;
    }


    /**
     * Same month-bitmap encoding as setHoilDay but with prefix "13e30f23". It has no empty-list
     * shortcut: an empty list still produces four frames with all-zero bitmaps and year 00.
     */
    public static List<QueueModel> setLawWorkDay(List<HoliDay> holiDays) {
        List<QueueModel> command = new ArrayList<>();
        int resultyear = 0;
        if (holiDays.size() > 0) {
            // The year byte is the year minus 2000, so 2024 → 24 → "18", the same result as
            // setHoilDay's modulo for years 2000 to 2999.
            resultyear = holiDays.get(0).getHolidayYear() - 2000;
        }
        long result1 = 0;
        long result2 = 0;
        long result3 = 0;
        long result4 = 0;
        long result5 = 0;
        long result6 = 0;
        long result7 = 0;
        long result8 = 0;
        long result9 = 0;
        long result10 = 0;
        long result11 = 0;
        long result12 = 0;
        for (HoliDay bean : holiDays) {
            String[] strings = bean.getHolidayDate().split("-");
            int month = Integer.parseInt(strings[1]);
            int date = Integer.parseInt(strings[2]);
            switch (month) {
                case 1:
                    result1 += Math.pow(2, date - 1);
                    break;
                case 2:
                    result2 += Math.pow(2, date - 1);
                    break;
                case 3:
                    result3 += Math.pow(2, date - 1);
                    break;
                case 4:
                    result4 += Math.pow(2, date - 1);
                    break;
                case 5:
                    result5 += Math.pow(2, date - 1);
                    break;
                case 6:
                    result6 += Math.pow(2, date - 1);
                    break;
                case 7:
                    result7 += Math.pow(2, date - 1);
                    break;
                case 8:
                    result8 += Math.pow(2, date - 1);
                    break;
                case 9:
                    result9 += Math.pow(2, date - 1);
                    break;
                case 10:
                    result10 += Math.pow(2, date - 1);
                    break;
                case 11:
                    result11 += Math.pow(2, date - 1);
                    break;
                case 12:
                    result12 += Math.pow(2, date - 1);
                    break;
                default:
                    break;
            }
        }
        // Frame order by month: 00 holds January to March, 01 holds April to June, 02 holds July
        // to September, and 03 holds October to December plus the year.
        String data1 = "13e30f2300" + String.format("%08x", result1) + String.format("%08x", result2) + String.format("%08x", result3) + "00";
        data1 = CSCheckUtil.checkCS(data1);
        String data2 = "13e30f2301" + String.format("%08x", result4) + String.format("%08x", result5) + String.format("%08x", result6) + "00";
        data2 = CSCheckUtil.checkCS(data2);
        String data3 = "13e30f2302" + String.format("%08x", result7) + String.format("%08x", result8) + String.format("%08x", result9) + "00";
        data3 = CSCheckUtil.checkCS(data3);
        String data4 = "13e30f2303" + String.format("%08x", result10) + String.format("%08x", result11) + String.format("%08x", result12) + String.format("%02x", resultyear);
        data4 = CSCheckUtil.checkCS(data4);
        command.add(new QueueModel(data1));
        command.add(new QueueModel(data2));
        command.add(new QueueModel(data3));
        command.add(new QueueModel(data4));
        return command;
    }


/*
     * 十转16进制,10位转2位

     */

    public static String tenToHex(String sh) {

        String result = "";

        // Reads the input as two-digit decimal pairs and writes each pair as two hex digits. For
        // example, "20240315" splits into 20, 24, 03, 15 and becomes "1418030f". The input must
        // have even length and contain only digits; the largest pair, 99, becomes "63".
        for (int i = 0; i < sh.length(); i += 2) {

            result += String.format("%02x", Integer.parseInt(sh.substring(i, i + 2)));

        }

        return result;

    }

    /*
     * 转2位数字,1,10x, 1

     */

    public static String doubleLength(String sh) {

        // Pads one character to two and keeps only the last two of a longer string. For example,
        // "5" → "05" and "2024" → "24". An empty or two-character string is returned unchanged.
        if (sh.length() == 1) {

            sh = "0" + sh;

        } else if (sh.length() > 2) {

            sh = sh.substring(sh.length() - 2);

        }

        return sh;

    }


    /**
     * This reply layout carries its code at byte 9 and a single value at byte 10, forwarded as an
     * unsigned int rather than as the whole frame. The frame must have at least 11 bytes, and
     * codes other than 0x91 are ignored.
     */
    public void analysisDataA(byte[] cmd) {
        int replyCode = cmd[9] & 0xFF;
        switch (replyCode) {
            case 0x91:
                mBleDataCallBack.returnData(CommandLinkRes, cmd[10] & 0xFF);
                break;
        }
    }

    /*
         * 简单时间更新

         */

    public String setTime(String macId) {
        // One Date instance feeds both the date and the time formatters, so the fields come from
        // the same moment. Both formatters use the device's default time zone.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        String time = "";
        int weekDay;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekDay runs from 0 (Sunday) to 6
        // (Saturday). It always fits the one digit that follows "0".
        if (cal.get(Calendar.DAY_OF_WEEK) - 1 >= 0) {

            weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;

        } else {

            weekDay = 0;

        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
        // Frame layout is "13E3", then macId, then the date as hex pairs, then "0" and the weekday
        // digit, then the time as hex pairs. For example, Friday 2024-03-15 14:05:09 gives
        // "1418030f" + "05" + "0e0509" after the macId. The whole string is then replaced by the
        // result of CSCheckUtil.checkCS.
        time = "13E3" + macId + tenToHex(dateFormat.format(date)) + "0" + weekDay + tenToHex(timeFormat.format(date));
        time = CSCheckUtil.checkCS(time);
        return time;
    }


    /**
     * Dispatches on unsigned byte 3. Most codes forward the whole frame unchanged. Status queries
     * go to the per-device parsers with the same fan-out callback. Link, heartbeat,
     * time-control-name and unknown codes produce no callback.
     */
    public void analysisDataB(byte[] cmd) {
        int replyCode = cmd[3] & 0xFF;
        switch (replyCode) {
            case CommandLinkRes:
                break;
            case CommandAirCleanSetRes:
                mBleDataCallBack.returnData(CommandAirCleanSetRes, cmd);
                break;
            case CommandAirCleanOfficialHolidaySetRes:
                mBleDataCallBack.returnData(CommandAirCleanOfficialHolidaySetRes, cmd);
                break;
            case CommandAirCleanQueryStatusRes:
                CleanDataUtil.ananlyCleanData(CommandAirCleanQueryStatusRes, cmd, mBleDataCallBack);
                break;
            case CommandAirCleanQuerySystemtimeRes:
                mBleDataCallBack.returnData(CommandAirCleanQuerySystemtimeRes, cmd);
                break;
            case CommandAirCleanQueryTimeRes:
                // The work-period decoder posts on RxBus before the raw frame goes to listeners.
                anayletime(CommandAirCleanQueryTimeRes, cmd);
                mBleDataCallBack.returnData(CommandAirCleanQueryTimeRes, cmd);
                break;
            case CommandAirCleanQueryOfficialHolidayRes:
                mBleDataCallBack.returnData(CommandAirCleanQueryOfficialHolidayRes, cmd);
                break;
            case CommandAirConditionSetRes:
                mBleDataCallBack.returnData(CommandAirConditionSetRes, cmd);
                break;
            case CommandAirConditionOfficialHolidaySetRes:
                mBleDataCallBack.returnData(CommandAirConditionOfficialHolidaySetRes, cmd);
                break;
            case CommandAirConditionQueryStatusRes:
                //拼包数据
                boolean isExist = false;
                // Air-conditioner status arrives split over several frames told apart by byte 4.
                // Only the first frame seen for each byte-4 value is stored, and later repeats are
                // dropped.
                for (byte[] record : airConditiondata) {
                    if ((record[4] & 0xff) == (cmd[4] & 0xff)) {
                        isExist = true;
                        break;
                    } else {
                        isExist = false;
                    }
                }
                if (!isExist) {
                    airConditiondata.add(cmd);
                    count++;
                }
                // Once three distinct frames are buffered (count reaches 3), the list is parsed as
                // one status and both count and buffer are reset. This means the list handed over
                // always holds exactly three frames. The buffer persists across calls, so a
                // partial set waits for the next reply.
                if (count > 2) {
                    //拼包，
                    count=0;
                    ConditionDataUtil.ananlyConditionData(CommandAirConditionQueryStatusRes, airConditiondata, mBleDataCallBack);
                    airConditiondata.clear();
                }
                break;
            case CommandAirConditionQuerySystemtimeRes:
                mBleDataCallBack.returnData(CommandAirConditionQuerySystemtimeRes, cmd);
                break;
            case CommandAirConditionQueryTimeRes:
                mBleDataCallBack.returnData(CommandAirConditionQueryTimeRes, cmd);
                // Here the raw frame goes to listeners first, and only then is the same
                // work-period decoder run.
                anayletime(CommandAirCleanQueryTimeRes, cmd);
                break;
            case CommandAirConditionQueryOfficialHolidayRes:
                mBleDataCallBack.returnData(CommandAirConditionQueryOfficialHolidayRes, cmd);
                break;
            case CommandSmartFanSetRes:
                mBleDataCallBack.returnData(CommandSmartFanSetRes, cmd);
                break;
            case CommandSmartFanQueryStatusRes:
                FanDataUtil.ananlyFanData(CommandSmartFanQueryStatusRes, cmd, mBleDataCallBack);
                break;
            case CommandSmartFanQuerySystemtimeRes:
                mBleDataCallBack.returnData(CommandSmartFanQuerySystemtimeRes, cmd);
                break;
            case CommandLightSetRes:
                mBleDataCallBack.returnData(CommandLightSetRes, cmd);
                break;
            case CommandLightQueryStatusRes:
                LightDataUtil.ananlyLight(CommandLightQueryStatusRes, cmd, mBleDataCallBack);
                break;
            case CommandLightQuerySystemtimeRes:
                mBleDataCallBack.returnData(CommandLightQuerySystemtimeRes, cmd);
                break;
            case CommandLightQueryTimeRes:
                mBleDataCallBack.returnData(CommandLightQueryTimeRes, cmd);

                break;
            case CommandLightQueryTimeControlRes:
                mBleDataCallBack.returnData(CommandLightQueryTimeControlRes, cmd);
                // Listeners get the raw frame before anayleControlTime posts its decoded TimeMode
                // on RxBus.
                anayleControlTime(CommandLightQueryTimeControlRes, cmd);

                break;
            case CommandLightQueryTimeControlName:

                break;
            case CommandLightQueryTimeControlValue:

                mBleDataCallBack.returnData(CommandLightQueryTimeControlValue, cmd);
                // Listeners receive the raw frame under this code first, then LightDataUtil is
                // handed the same frame and callback.
                LightDataUtil.anayleModeValue(CommandLightQueryTimeControlValue, cmd, mBleDataCallBack);
                break;
            case CommandSplitDoorSetStatusRes:
                mBleDataCallBack.returnData(CommandSplitDoorSetStatusRes, cmd);
                break;
            case CommandSplitDoorQueryStatusRes:
                DoorDataUtil.ananlyDoorData(CommandSplitDoorQueryStatusRes, cmd, mBleDataCallBack);
                break;
            case CommandSplitDoorControlRes:
                mBleDataCallBack.returnData(CommandSplitDoorControlRes, cmd);
                break;
            case Carvolume:
                mBleDataCallBack.returnData(Carvolume, cmd);
                break;
            case WritePhoneNumber:
                mBleDataCallBack.returnData(WritePhoneNumber, cmd);
                break;
            case ConfigurePhone:
                mBleDataCallBack.returnData(ConfigurePhone, cmd);

                break;
            case CommandHeartRes:
                break;
            case CommandUnLink:
                mBleDataCallBack.returnData(CommandUnLink, cmd);
                break;
        }
    }

    /**
     * Buffer and counter used only by the air-conditioner status case above. They are instance
     * fields shared by every caller of the singleton, with no locking.
     */
    private List<byte[]> airConditiondata = new ArrayList<>();
    private int count = 0;

    /**
     * Returns the request code that a reply at byte 3 answers, or "" for codes without a request
     * here. Those are the heartbeat 0x90 and the four decimal-valued codes.
     */
    public String getanayleData(byte[] cmd) {
        int replyCode = cmd[3] & 0xFF;
        switch (replyCode) {
            case CommandLinkRes:
                return CommandLinkReq;
            case CommandAirCleanSetRes:
                return CommandAirCleanSetReq;
            case CommandAirCleanOfficialHolidaySetRes:
                return CommandAirCleanOfficialHolidaySetReq;
            case CommandAirCleanQueryStatusRes:
                return CommandAirCleanQueryStatusReq;
            case CommandAirCleanQuerySystemtimeRes:
                return CommandAirCleanQuerySystemtimeReq;
            case CommandAirCleanQueryTimeRes:
                return CommandAirCleanQueryTimeReq;
            case CommandAirCleanQueryOfficialHolidayRes:
                return CommandAirCleanQueryOfficialHolidayReq;
            case CommandAirConditionSetRes:
                return CommandAirConditionSetReq;
            case CommandAirConditionOfficialHolidaySetRes:
                return CommandAirConditionOfficialHolidaySetReq;
            case CommandAirConditionQueryStatusRes:
                return CommandAirConditionQueryStatusReq;
            case CommandAirConditionQuerySystemtimeRes:
                return CommandAirConditionQuerySystemtimeReq;
            case CommandAirConditionQueryTimeRes:
                return CommandAirConditionQueryTimeReq;
            case CommandAirConditionQueryOfficialHolidayRes:
                return CommandAirConditionQueryOfficialHolidayReq;
            case CommandSmartFanSetRes:
                return CommandSmartFanSetReq;
            case CommandSmartFanQueryStatusRes:
                return CommandSmartFanQueryStatusReq;
            case CommandSmartFanQuerySystemtimeRes:
                return CommandSmartFanQuerySystemtimeReq;
            case CommandLightSetRes:
                return CommandLightSetReq;
            case CommandLightQueryStatusRes:
                return CommandLightQueryStatusReq;
            case CommandLightQuerySystemtimeRes:
                return CommandLightQuerySystemtimeReq;
            case CommandLightQueryTimeRes:
                return CommandLightQueryTimeReq;
            case CommandLightQueryTimeControlRes:
                return CommandLightQueryTimeControlReq;
            case CommandLightQueryTimeControlName:
                return "47";
            case CommandLightQueryTimeControlValue:
                return "48";
            case CommandSplitDoorSetStatusRes:
                return CommandSplitDoorSetStatusReq;
            case CommandSplitDoorQueryStatusRes:
                return CommandSplitDoorQueryStatusReq;
            case CommandSplitDoorControlRes:
                return CommandSplitDoorControlReq;
        }
        return "";
    }


    public void anayletime(int woke, byte[] bytes) {
        // Hex text of the whole frame; substring(2k, 2k+2) is taken as byte k. Byte 4 holds the
        // repeat days, and bytes 5 to 8 hold the start hour, start minute, end hour and end
        // minute.
        String time = HexUtil.encodeHexStr(bytes);
        LightMode lightMode = new LightMode();
        TimeMode timeMode = new TimeMode();
        String result = "";
        // Exact matches are checked first: 0x7f (all seven day bits) and 0x3e (bits 1 to 5) get
        // summary names, and 0x80 marks statutory workdays. The case strings are lowercase, so
        // matching depends on the encoder's letter case.
        switch (time.substring(8, 10)) {
            case "00":
                result = "";
                break;
            case "7f":
                result = "每天";
                break;
            case "3e":
                result = "周一至周五";
                break;
            case "80":
                result = "法定工作日";
                break;
            default:
                // Bit 0 is Sunday and bits 1 to 6 are Monday to Saturday. Any value with the high
                // bit set counts as statutory workdays. Days are appended from Monday, and Sunday
                // comes last. For example, 0x43 = 64 + 2 + 1 gives "一六日".
                int mode = Integer.parseInt(time.substring(8, 10), 16);
                if (mode >= 128) {
                    result = "法定工作日";
                } else {
                    if ((mode & 2) != 0) {
                        result += "一";
                    }
                    if ((mode & 4) != 0) {
                        result += "二";
                    }
                    if ((mode & 8) != 0) {
                        result += "三";
                    }
                    if ((mode & 16) != 0) {
                        result += "四";
                    }
                    if ((mode & 32) != 0) {
                        result += "五";
                    }
                    if ((mode & 64) != 0) {
                        result += "六";
                    }
                    if ((mode & 1) != 0) {
                        result += "日";
                    }
                }

                break;
        }
        // The repeat text is used both as the repeat mode and as the light mode's name.
        timeMode.setRepeatMode(result);
        lightMode.setName(result);
        timeMode.setLightMode(lightMode);
        timeMode.setStartHour(Integer.parseInt(time.substring(10, 12), 16));
        timeMode.setStartMinute(Integer.parseInt(time.substring(12, 14), 16));
        timeMode.setEndHour(Integer.parseInt(time.substring(14, 16), 16));
        timeMode.setEndMinute(Integer.parseInt(time.substring(16, 18), 16));
        int temp = (bytes[4] & 0xFF);
        boolean[] isTrue = new boolean[]{false, false, false, false,
                false, false, false, false};
        for (int n = 128, arrayIndex = 0; n > 0; n = n / 2, arrayIndex++) {
            if (temp >= n) {
                isTrue[arrayIndex] = true;
                //更新temp
                temp -= n;
            }
        }
        // The result reaches subscribers only through the RxBus tag "TIME_NOTYFY", and nothing is
        // returned to the caller.
        SmecRxBus.get().post("TIME_NOTYFY", timeMode);
    }

    public void anayleControlTime(int woke, byte[] bytes) {
        String time = HexUtil.encodeHexStr(bytes);
        TimeMode timeMode = new TimeMode();
        LightMode lightMode = new LightMode();
        // Byte 4 packs an on/off flag and an id. With the high bit set the entry is off and the id
        // is the low seven bits, so 0x83 → off, id 3; below 128 the entry is on and the id is the
        // byte itself.
        int temp = Integer.parseInt(time.substring(8, 10), 16);
        boolean state = false;
        if (temp >= 128) {
            state = false;
            timeMode.setId(temp - 128);
        } else {
            state = true;
            timeMode.setId(temp);
        }
        timeMode.setOn(state);
        // Byte 5 is the mode number. Modes 1 to 4 get fixed names, and every other value,
        // including 0, is named as custom.
        lightMode.setMode(Integer.parseInt(time.substring(10, 12), 16));
        switch (Integer.parseInt(time.substring(10, 12), 16)) {
            case 1:
                lightMode.setName("晨曦");
                break;
            case 2:
                lightMode.setName("静谧");
                break;
            case 3:
                lightMode.setName("流光");
                break;
            case 4:
                lightMode.setName("缤纷");
                break;
            default:
                lightMode.setName("自定义");
                break;
        }
        timeMode.setLightMode(lightMode);
        // The check runs over the whole frame text in either letter case, not just the date
        // fields. On a match only the id, on/off flag and mode are posted, and the dates stay
        // unset.
        if ((time.toUpperCase().contains("FFFFFFFFFFFFFFFF")) ||
                (time.toUpperCase().contains("00000000000000"))) {
            SmecRxBus.get().post("GET_MODE_TIME", timeMode);
            return;
        }

        // Bytes 6 to 9 hold the start month, day, hour and minute, and bytes 10 to 13 hold the
        // same for the end. The frame therefore needs at least 14 bytes, or substring throws. For
        // example, bytes 6 and 7 of 0x03 and 0x0f give "3" and "15" and the start date "3月15日".
        timeMode.setStartMonth(Integer.parseInt(time.substring(12, 14), 16) + "");
        timeMode.setStartDay(Integer.parseInt(time.substring(14, 16), 16) + "");
        timeMode.setEndMonth(Integer.parseInt(time.substring(20, 22), 16) + "");
        timeMode.setEndDay(Integer.parseInt(time.substring(22, 24), 16) + "");

        timeMode.setStartDate(Integer.parseInt(time.substring(12, 14), 16) +
                "月" + Integer.parseInt(time.substring(14, 16), 16) + "日");
        timeMode.setStartHour(Integer.parseInt(time.substring(16, 18), 16));
        timeMode.setStartMinute(Integer.parseInt(time.substring(18, 20), 16));
        timeMode.setEndDate(Integer.parseInt(time.substring(20, 22), 16) + "月" + Integer.parseInt(time.substring(22, 24), 16) + "日");
        timeMode.setEndHour(Integer.parseInt(time.substring(24, 26), 16));
        timeMode.setEndMinute(Integer.parseInt(time.substring(26, 28), 16));
        // The full result is posted under "GET_MODE_TIME", the same tag as the early-return path,
        // so subscribers must handle a TimeMode with or without dates.
        SmecRxBus.get().post("GET_MODE_TIME", timeMode);
    }

}
