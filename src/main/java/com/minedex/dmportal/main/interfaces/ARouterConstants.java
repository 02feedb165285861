/*
 * Holds navigation path strings as interface constants, which Java makes implicitly public, static
 * and final, so callers read them without an instance. Every path begins with /dmportal. The
 * welcome, smarteye, user and elevator screens add a module segment after it, and the remaining
 * screens sit directly under /dmportal. The constants are grouped in the same order as those
 * segments, so a new screen's path should use the segment of the group it is listed in.
 */
package com.minedex.dmportal.main.interfaces;

/**
 * 路由表
 */
public interface ARouterConstants {
    /**
     * app路由路径
     */
    String SplashActivity = "/dmportal/welcome/SplashActivity";
    /**
     * Shares the welcome segment with the splash path above, so both startup screens sit under
     * /dmportal/welcome.
     */
    String WelcomeGuideActivity = "/dmportal/welcome/WelcomeGuideActivity";
    String EntranceAcativity = "/dmportal/EntranceAcativity";
    String LoginActivity = "/dmportal/LoginActivity";
    String RegisterActivity = "/dmportal/RegisterActivity";
    String MainActivity = "/dmportal/MainActivity";
    String WebViewActivity = "/dmportal/WebViewActivity";
    String MoreActivity = "/dmportal/MoreActivity";
    String SmarteyeActivity = "/dmportal/smarteye/SmarteyeActivity";
    String TransferRouterActivity = "/dmportal/TransferRouterActivity";
    String AccountCancellationActivity = "/dmportal/AccountCancellationActivity";
    /**
     * 个人信息模块路由路径
     */
    String UserInformationActivity = "/dmportal/user/UserInformationActivity";
    String FeedbackActivity = "/dmportal/user/FeedbackActivity";
    String UserSettingActivity = "/dmportal/user/UserSettingActivity";
    String AboutActivity = "/dmportal/user/AboutActivity";
    String ChangePswActivity = "/dmportal/user/ChangePswActivity";
    String ForgetPswActivity = "/dmportal/user/ForgetPswActivity";
    String AddressActivity = "/dmportal/user/AddressActivity";
    String ChangeNameActivity = "/dmportal/user/ChangeNameActivity";
    String UpdateGroupActivity = "/dmportal/user/UpdateGroupActivity";
    String AddVisitorActivity = "/dmportal/user/AddVisitorActivity";
    /**
     * 电梯维保模块路由路径
     */
    String ElevatorGroupActivity = "/dmportal/elevator/ElevatorGroupActivity";
    /**
     * Every path in this group, down to the search screen, carries the elevator segment.
     */
    String EmergencyCallActivity = "/dmportal/elevator/EmergencyCallActivity";
    String LogActivity = "/dmportal/elevator/LogActivity";
    String ElevatorUnitActivity = "/dmportal/elevator/ElevatorUnitActivity";
    String UnitDetailActivity = "/dmportal/elevator/UnitDetailActivity";
    String TimeSettingActivity = "/dmportal/elevator/TimeSettingActivity";
    String DoorSettingActivity = "/dmportal/elevator/DoorSettingActivity";
    String AddTimeSetting = "/dmportal/elevator/AddTimeSetting";
    String SearchActivity = "/dmportal/elevator/SearchActivity";
}
