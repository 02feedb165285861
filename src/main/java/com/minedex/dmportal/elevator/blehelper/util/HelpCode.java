/*
 * Defines int status codes: OK is 1 and FAIL is -1. The other non-negative codes run without gaps
 * from 1001 to 1011, and the other negative codes run from -1001 to -1012. Every value is
 * distinct, so any code can be a switch label.
 */
package com.minedex.dmportal.elevator.blehelper.util;

public class HelpCode {

    public static final int OK = 0x00000001;

    public static final int FAIL = -1;

    public static final int NOT_AVAILABLE = -1001;

    public static final int FOND_NEWDEVICED=0x000003e9;

    public static final int CLOSE_BLUETOOTH = 1003;

    public static final int FAIL_CONNECT=-1002;

    public static final int OPEN_BLUETOOTH = 1002;

    /**
     * 0X3EC to 0X3EF are 1004 to 1007, directly after OPEN_BLUETOOTH and CLOSE_BLUETOOTH at 1002
     * and 1003.
     */
    public static final int CONNECT_SUCCESS = 0X000003ec;
    public static final int CONNECT_DATA = 0X000003ed;
    public static final int DISCONNECT=0X000003ee;
    public static final int SUCCESS_OPERATION=0X000003ef;

    public static final int  NO_BLE_INIT=-1008;

    public static final int FILE_OPERATION=-1003;//文件操作失败
    public static final int FILE_CHECKNULL=-1004;//文件校验错

    public final static int  PERMISSION_REFUSE=-1005;//权限拒绝

    public final static int NO_BLE_PERMISSION=-1006;
    public final static int BLE_CLOSE=-1007 ;//ble未开启
    /**
     * 0x3F0 to 0x3F2 continue the run as 1008 to 1010, and PERMISSION_SUCCESS ends it at 1011.
     */
    public final static int SUCCESS_FINDSUCCESS=0x000003f0;
    public final static int BLE_ISSCANING=0x000003f1;
    public final static int BLE_NOSCANING=0x000003f2;
    public final static int BLE_OPEN_FIVE=-1009;
    public final static int BLE_UUID_DISCONNECT=-1010;//uuid均为空，被杀掉，或需要重新扫描搜索
    public final static int NO_FIND_DEVICE=-1011;

    public final static int PERMISSION_SUCCESS=0x000003f3;


    public final static int NO_FIND_SERVICE=-1012;

}
