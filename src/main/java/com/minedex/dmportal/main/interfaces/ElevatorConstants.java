/*
 * Collects labels and codes for elevator car settings: repeat-mode names, weekday names, request
 * codes, component names, model codes and lighting mode names. Interface fields with constant
 * initialisers are inlined into the classes that use them, so a changed value only reaches those
 * classes once they are recompiled.
 */
package com.minedex.dmportal.main.interfaces;

/**
 * 此处定义多个Activity中可能使用的常量
 */
public interface ElevatorConstants {
    //应用场景
    String REPAT_MODE_EVERYDAY="每天";
    String REPEAT_MODE_IN_MY_WAY="自定义";
    String REPEAT_MODE_HOLIDAY="法定工作日";
    String REPEAT_MODE_WORKDAY="周一至周五";

    //星期几
    String monday="星期一";
    String tuesday="星期二";
    String wednesday="星期三";
    String thursday="星期四";
    String friday="星期五";
    String saturday="星期六";
    String sunday="星期日";

    //Requstcode
    int REQUESTCODE_LIGHT=100;
    int REQUESTCODE_AIR_CONDITIONER=200;
    int REQUESTCODE_AIR_CLEANER=300;
    int REQUESTCODE_DOOR=400;



    //单元部件名称
    String LIGHTING_CN="照明";
    String LIGHTING_EN="lighting";
    String DIVIDE_DOOR_CN="分门";
    String DIVIDE_DOOR_EN="divideDoor";
    String AIR_CLEANER_CN="净化器";
    String AIR_CLEANER_EN="airCleaner";
    String AIR_CONDITIONER_CN="空调";
    String AIR_CONDITIONER_EN="airConditioner";
    String FAN_CN="风扇";
    String FAN_EN="fan";


    //单元部件型号
    String LIGHT_NORMAL="PT";
    String LIGHT_SINGLE="LS";
    String LIGHT_DOUBLE="LS";
    String LIGHT_FOUR="SS";
    String LIGHT_JYFOUR="HSS";
    String FAN_NORMAL="PT";
    String CONDITIONER_HEAT_COLD="LN";
    String CONDITIONER_HEAT_COLD_CLEAN="LNDKJ";
    String CONDITIONER_COLD="DL";
    String CONDITIONER_COLD_CLEAN="DLDKJ";

    //照明模式

    String DEFAULT_MODE_1="晨曦";
    String DEFAULT_MODE_2="静谧";
    String DEFAULT_MODE_3="流光";
    String DEFAULT_MODE_4="缤纷";
    String DEFAULT_MODE_5="自定义";
    String DEFAULT_MODE_6="临时模式";

    String DEFAULT_MODE_JY_1="暖阳";
    String DEFAULT_MODE_JY_2="静谧";
    String DEFAULT_MODE_JY_3="朝夕";
    String DEFAULT_MODE_JY_4="四季";

    String SHUANNGSE_1="正白";
    String SHUANNGSE_2="暖白";
    String SHUANNGSE_3="节能";
    String SHUANNGSE_4="舒心";
    String SHUANNGSE_5="自定义";

}
