/*
 * Merges a list of status frames into one ConditionData and passes it to a BleDataCallBack. Also
 * builds hex command strings for the run mode, the status set by changeDishiStatus, and timers,
 * each returned after CSCheckUtil.checkCS. Byte 4 of each frame selects what the frame carries: 0
 * for settings and run state, 1 for quality, 2 for faults and maintenance. Frames with any other
 * value are skipped. Fields that no frame supplies keep their defaults, and a later frame of the
 * same kind overwrites an earlier one.
 */
package com.minedex.dmportal.elevator.equitmentutils;

import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionDataUtil {

    public static void ananlyConditionData(int request, List<byte[]> cmds, BleDataCallBack callBack){
        Map<String, Object> map = new HashMap<>();
        String airquality = "优";
        String breakdown = "正常";
        String maintenance = "";
        int hasmode = 0;
        int type = 0;
        int settemperature = 0;
        int runmode = 0;
        int fanvolume = 0;
        int runstate = 0;
        int cleansingrun = 0;


        for (int i = 0; i < cmds.size(); i++){
            byte[] cmd = cmds.get(i);
            switch (cmd[4] & 0xff){
                case 0:
                    // Byte 5 is split in two: the high nibble is hasmode and the low nibble is
                    // type. For example 0x32 gives hasmode 3 and type 2.
                    hasmode = (cmd[5] & 0xf0) >> 4;
                    type = cmd[5] & 0xf;
                    settemperature = cmd[6] & 0xff;
                    runmode = cmd[7] & 0xff;
                    fanvolume = cmd[9] & 0xff;
                    runstate = cmd[10] & 0xff;
                    cleansingrun = cmd[13] & 0xff;
                    map.put("hasmode",hasmode);
                    map.put("type",type);
                    map.put("settemperature",settemperature);
                    map.put("runmode",runmode);
                    map.put("fanvolume",fanvolume);
                    map.put("runstate",runstate);
                    map.put("cleansingrun",cleansingrun);
                    break;
                case 1:
                    // Byte 6 values 0 to 3 pick a label; any other value keeps the label already
                    // held, which starts from the default set above.
                    switch (cmd[6] & 0xff){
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
                    map.put("airquality",airquality);
                    break;
                case 2:
                    // The signed byte 7 becomes decimal text and replaces the default label.
                    breakdown = cmd[7] + "";

                    // In the low nibble of byte 8, 1 and 2 each pick a single replacement message
                    // and 3 picks the message naming both. Other values leave maintenance as it
                    // was.
                    if ((cmd[8] & 0xf) == 3)
                        maintenance = "需要更换水离子发生器和空调滤网";
                    if ((cmd[8] & 0xf) == 2)
                        maintenance = "需要更换空调滤网";
                    if ((cmd[8] & 0xf) == 1)
                        maintenance = "需要更换水离子发生器";
                    map.put("breakdown",breakdown);
                    map.put("maintenance",maintenance);

                    break;
            }

        }

        ConditionData conditionData = new ConditionData();
        conditionData.setBreakdown(breakdown);
        conditionData.setAirquality(airquality);
        conditionData.setCleansingrun(cleansingrun);
        conditionData.setFanvolume(fanvolume);
        conditionData.setHasmode(hasmode);
        conditionData.setRunmode(runmode);
        conditionData.setRunstate(runstate);
        conditionData.setSettemperature(settemperature);
        conditionData.setType(type);
        conditionData.setMaintenance(maintenance);
        callBack.returnData(request,conditionData);
    }

    //运行模式
    public static String setConditionMode(String mode) {
        // mode is inserted as given, so its length sets the frame length before the checksum.
        String data = "13E30A2204";
        data += mode;
        data += "01";
        data += "0100";
        data = CSCheckUtil.checkCS(data);
        return data;
    }

    //抵湿状态
    public static String changeDishiStatus(String status) {
        String data = "13E30A2205";
        data += status;
        data += "00000000000000";
        data = CSCheckUtil.checkCS(data);
        return data;
    }

    public static String setAirDataTimeSetting(String timeSeg, int e1, int e2, int e3, int e4) {
        String time1 = timeSeg;
        if (time1.trim().length() % 2 != 0)
            time1 = 0 + time1.trim();
        // The format has the same layout as the clean-data timer builder. For example, timeSeg "3"
        // with 11, 11, 12, 11 gives "13E30A220203" + "0b0b0c0b" + "000000" before the checksum.
        return CSCheckUtil.checkCS(String.format("13E30A2202%s%02x%02x%02x%02x000000", time1,e1,e2,e3,e4));
    }

    public static String setAirconditionTimeCortrol(String weeks, String times) {
        String data = "13E30A2202";
        data += weeks;
        String timeHex = "";
        // times is read as pairs of decimal digits, each turned into hex, so "2359" gives "17"
        // then "3b". An odd length throws on the last substring.
        for (int i = 0;i < times.length();i += 2){
            String time1 = times.substring(i,i+2);
            timeHex += String.format("%02x",  Integer.parseInt(time1));
        }

        data += timeHex;
        data += "000000";
        return CSCheckUtil.checkCS(data);
    }

    public static String setCloseTimeCortrol() {
        String data = "13E30A2202";
        data += "0000000000000000";
        return CSCheckUtil.checkCS(data);
    }


    /**
     * Prints the format used by setAirDataTimeSetting with no padding and no checksum, so "3"
     * stays one character: "13E30A220230b0b0c0b000000".
     */
    public static void main(String[] args) {
        System.out.println(String.format("13E30A2202%s%02x%02x%02x%02x000000", "3",11,11,12,11));
    }
}
