/*
 * Translates elevator door settings between boolean flag arrays and hex command frames. The
 * setDoorWork variants pack each flag array into one byte with the most significant bit first.
 * They append those bytes to a fixed header and return the string produced by CSCheckUtil.checkCS.
 * Before building, each variant marks door read-only data for refresh on the
 * EleUnitRefreshInstance singleton. ananlyDoorData works in the other direction: it unpacks bytes
 * 5 to 8 of a received frame into flag arrays, maps byte 9 to a run-mode label and hands a
 * DoorData to the callback.
 */
package com.minedex.dmportal.elevator.equitmentutils;

import android.util.Log;

import com.minedex.dmportal.elevator.bean.DoorData;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.util.EleUnitRefreshInstance;

public class DoorDataUtil {
    public static String setDoorWork(boolean[] isOpenSetting, boolean[] equipentSetting){
        EleUnitRefreshInstance.getInstance().setNeedRefreshDoorReadOnlyData();
        int isOpen = 0;
        // Index 0 is the most significant bit, so {true,false,false,false,false,false,false,true}
        // gives 128 + 1 = 129, hex "81". The array needs at least eight elements, or the indexing
        // throws.
        for (int i = 0; i <= 7; i++) {
            if (isOpenSetting[i]) {
                isOpen += Math.pow(2,(7-i)*1.0);
            }
        }
        String isOpenHex = Integer.toHexString(isOpen);
        // toHexString drops leading zeros, so a value below 16 is padded to keep the field two hex
        // characters wide; for example, 5 becomes "05".
        if (isOpenHex.length() ==1){
            isOpenHex ="0"+isOpenHex;
        }


        int equipment = 0;
        // Only three flags are read here, and index 0 is worth 4, so {true,false,true} gives 5,
        // hex "05".
        for (int i = 0; i <= 2; i++) {
            if (equipentSetting[i]) {
                equipment += Math.pow(2,(2-i)*1.0);
            }
        }
        String equipmentHex = Integer.toHexString(equipment);
        if (equipmentHex.length() ==1){
            equipmentHex ="0"+equipmentHex;
        }
        Log.d("setDoorWork: ",isOpenHex+"    "+equipmentHex);
        // The two packed bytes sit between the fixed header and a fixed tail.
        return CSCheckUtil.checkCS("13E30652"+isOpenHex+equipmentHex+"FFFF0000");
    }

    /**
     * Builds the same frame as the two-argument setDoorWork, except that equipment1 replaces the
     * first two bytes of the tail. It is inserted unchanged, with no padding or checking.
     */
    public static String setDoorWork1(boolean[] isOpenSetting, boolean[] equipentSetting,String equipment1){
        EleUnitRefreshInstance.getInstance().setNeedRefreshDoorReadOnlyData();
        int isOpen = 0;
        for (int i = 0; i <= 7; i++) {
            if (isOpenSetting[i]) {
                isOpen += Math.pow(2,(7-i)*1.0);
            }
        }
        String isOpenHex = Integer.toHexString(isOpen);
        if (isOpenHex.length() ==1){
            isOpenHex ="0"+isOpenHex;
        }


        int equipment = 0;
        for (int i = 0; i <= 2; i++) {
            if (equipentSetting[i]) {
                equipment += Math.pow(2,(2-i)*1.0);
            }
        }
        String equipmentHex = Integer.toHexString(equipment);
        if (equipmentHex.length() ==1){
            equipmentHex ="0"+equipmentHex;
        }
        Log.d("setDoorWork: ",isOpenHex+"    "+equipmentHex);
        return CSCheckUtil.checkCS("13E30652"+isOpenHex+equipmentHex+equipment1+"0000");
    }

    /**
     * Returns a fresh array of eight false flags on each call. The four-array setDoorWork uses it
     * when a caller passes null, and eight elements are enough for both its eight-bit and
     * three-bit loops.
     */
    public static boolean[] getAllInitailSetting(){
        return new boolean[]{false, false, false, false, false, false, false, false};
    }

    /**
     * Fills four command bytes from flags instead of using the fixed tail: the open byte, the
     * equipment byte, then the two extra bytes, followed by one zero byte. Null extra arrays
     * default to all false and so pack to "00".
     */
    public static String setDoorWork(boolean[] isOpenSetting,
                                     boolean[] equipentSetting,
                                     boolean[] equipmentOtherSetting,
                                     boolean[] isopenOtherSetting){

        if (equipmentOtherSetting==null){
            equipmentOtherSetting = getAllInitailSetting();
        }
        if (isopenOtherSetting==null){
            isopenOtherSetting = getAllInitailSetting();
        }

        EleUnitRefreshInstance.getInstance().setNeedRefreshDoorReadOnlyData();
        int isOpen = 0;
        for (int i = 0; i <= 7; i++) {
            if (isOpenSetting[i]) {
                isOpen += Math.pow(2,(7-i)*1.0);
            }
        }
        String isOpenHex = Integer.toHexString(isOpen);
        if (isOpenHex.length() ==1){
            isOpenHex ="0"+isOpenHex;
        }


        int equipment = 0;
        for (int i = 0; i <= 2; i++) {
            if (equipentSetting[i]) {
                equipment += Math.pow(2,(2-i)*1.0);
            }
        }
        String equipmentHex = Integer.toHexString(equipment);
        if (equipmentHex.length() ==1){
            equipmentHex ="0"+equipmentHex;
        }



        int equipmentOther = 0;
        // The extra equipment flags are packed as a full eight-bit byte, unlike the three-bit
        // equipment byte above, so this array needs eight elements.
        for (int i = 0; i <= 7; i++) {
            if (equipmentOtherSetting[i]) {
                equipmentOther += Math.pow(2,(7-i)*1.0);
            }
        }
        String equipmentOtherHex = Integer.toHexString(equipmentOther);
        if (equipmentOtherHex.length() ==1){
            equipmentOtherHex ="0"+equipmentOtherHex;
        }

        int isopenOther = 0;
        // The extra open flags use only three bits, with index 0 worth 4.
        for (int i = 0; i <= 2; i++) {
            if (isopenOtherSetting[i]) {
                isopenOther += Math.pow(2,(2-i)*1.0);
            }
        }
        String isopenOtherHex = Integer.toHexString(isopenOther);
        if (isopenOtherHex.length() ==1){
            isopenOtherHex ="0"+isopenOtherHex;
        }

        return CSCheckUtil.checkCS("13E30652"+isOpenHex+equipmentHex+equipmentOtherHex+isopenOtherHex+"00");
    }


    /**
     * Expects at least ten bytes: byte 5 is the open byte, 6 the extra open byte, 7 the equipment
     * byte, 8 the extra equipment byte and 9 the run-mode code. Masking with 0xff turns each
     * signed byte into 0 to 255 before decoding.
     */
    public static void ananlyDoorData(int reseiveBleId, byte[] data, BleDataCallBack bleDataCallBack){
        boolean[] equipment = {false,false,false,false,false,false,false,false};
        boolean[] equipmentOther = {false,false,false};
        boolean[] isopen = {false,false,false,false,false,false,false,false};
        boolean[] isopenOther = {false,false,false};
        int equipmentInt = data[7] & 0xff;
        int isOpenInt = data[5] & 0xff;
        int equipmentOtherInt = data[8] & 0xff;
        int isopenOtherInt = data[6] & 0xff;
        // Walks the bit values 128, 64 and so on down to 1, with j as the array index. A flag is
        // set and its value subtracted wherever the remainder still reaches the current value. For
        // byte 5 = 0xA0 (160): 160 >= 128 sets isopen[0] and leaves 32, 64 is skipped, and 32 sets
        // isopen[2], giving {true,false,true,false,false,false,false,false}.
        int current = 128;
        int j = 0;
        while (current>0){
            if (equipmentInt>=current){
                equipment[j] = true;
                equipmentInt -= current;
            }
            if (isOpenInt>=current){
                isopen[j] = true;
                isOpenInt-=current;
            }

            // the "other" bytes only carry their flags in the lowest three bits
            if (equipmentOtherInt>=current&&j>=5){
                // At j = 5, 6 and 7 the current values are 4, 2 and 1, and they are stored at
                // indexes 0 to 2; for example, 0x05 yields {true,false,true}.
                equipmentOther[j-5] = true;
                equipmentOtherInt -= current;
            }


            if (isopenOtherInt>=current&&j>=5){
                isopenOther[j-5] = true;
                isopenOtherInt -= current;
            }
            j++;
            current = current/2;
        }

        // Any code not listed below leaves the label empty.
        String runModeCode = "";
        switch (data[9] & 0xff) {
            case 0x00:
                runModeCode = "启动模式";
                break;
            case 0x02:
                runModeCode = "不能再启动";
                break;
            case 0x03:
                runModeCode = "安全回路断开";
                break;
            case 0x06:
                runModeCode = "停电应急停靠";
                break;
            case 0x07:
                runModeCode = "地震应急返回";
                break;
            case 0x08:
                runModeCode = "EQL地震运行";
                break;
            case 0x09:
                runModeCode = "检修操作";
                break;
            case 0x0A:
                runModeCode = "消防专用";
                break;
            case 0x0B:
                runModeCode = "FE（消防运行-返回阶段）";
                break;
            case 0x0C:
                runModeCode = "消防返回";
                break;
            case 0x0E:
                runModeCode = "底坑进水报警";
                break;
            case 0x12:
                runModeCode = "对接救援";
                break;
            case 0x13:
                runModeCode = "返回运行2";
                break;
            case 0x14:
                runModeCode = "医用";
                break;
            case 0x15:
                runModeCode = "门机重故障";
                break;
            case 0x16:
                runModeCode = "后备电源运行";
                break;
            case 0x17:
                runModeCode = "独立运行";
                break;
            case 0x18:
                runModeCode = "司机服务";
                break;
            case 0x1B:
                runModeCode = "贵宾服务";
                break;
            case 0x1C:
                runModeCode = "-";
                break;
            case 0x1D:
                runModeCode = "返回运行1";
                break;
            case 0x20:
                runModeCode = "层站运行控制开关";
                break;
            case 0x21:
                runModeCode = "远程控制停梯";
                break;
            case 0x22:
                runModeCode = "设置模式";
                break;
            case 0x23:
                runModeCode = "层站微机异常处理";
                break;
            case 0x26:
                runModeCode = "操纵箱微机异常处理";
                break;
            case 0x2A:
                runModeCode = "全自动运行";
                break;
            case 0x31:
                runModeCode = "选层器修正";
                break;
            case 0xA0:
                runModeCode = "楼层学习";
                break;
        }




        // A new DoorData is built on each call and passed to the callback together with the
        // unchanged receive id.
        DoorData doorData = new DoorData();
        doorData.setEquipment(equipment);
        doorData.setEquipmentOther(equipmentOther);
        doorData.setIsopen(isopen);
        doorData.setIsopenOther(isopenOther);
        doorData.setRunMode(runModeCode);
        bleDataCallBack.returnData(reseiveBleId, doorData);

    }
}
