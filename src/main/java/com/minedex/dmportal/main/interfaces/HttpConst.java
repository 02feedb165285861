/*
 * Keeps the service base addresses, the names of the service methods and a few complete document
 * addresses. BASE_URL extends BASE_DOMAIN with a further path and ends in a slash. Most other
 * values are bare names with no scheme or slash, so BASE_URL followed by a name such as
 * getUserInfo gives a full request address. The user manual, user agreement and privacy policy
 * entries already carry a scheme and host, so they are complete on their own.
 */
package com.minedex.dmportal.main.interfaces;

/**
 * 服务地址及接口名称常量
 */
public interface HttpConst {

    String BASE_DOMAIN = "https://service.example/simp/";
    String BASE_URL = "https://service.example/simp/eim/EIMService/";

    /**
     * Holds the same text as MainPresenter.getPhoneInfo, so the two constants are interchangeable
     * as strings.
     */
    String GetPhoneInfo = "getPhoneInfo";
    /**
     * 获取验证码
     */
    String getVerificationCode = "getVerificationCode";

    /**
     * Same value as getVerificationCode, so either name addresses the same method.
     */
    String GET_VERIFICATION_CODE = "getVerificationCode";
    /**
     * 验证验证码
     */
    String checkVerificationCode = "checkVerificationCode";
    /**
     * 检查用户名是否可用
     */
    String checkUser = "checkUser";
    /**
     * 用户注册
     */
    String USER_REGISTER = "userRegister";
    /**
     * 用户登录
     */
    String USER_LOGIN = "userLogin";

    /**
     * Same value as USER_LOGIN; only the constant name differs. The next entry names its own
     * method.
     */
    String smarteye_LOGIN = "userLogin";
    String smarteye_CODE = "sendVerificationCode";

    /**
     * 退出登录
     */
    String LOGOUT = "logOut";

    String logout = "logout";
    /**
     * 修改密码
     */
    String UPDATE_PSW = "updatePassword";
    /**
     * 更新用户信息
     */
    String UPDATE_USER_INFO = "updateUserInfo";
    /**
     * 获取用户信息
     */
    String GET_USER_INFO = "getUserInfo";
    /**
     * 反馈意见
     */
    String FEEDBACK = "feedback";
    /**
     * 获取消息
     */
    String GET_MESSAGE = "getMessage";
    /**
     * 获取新闻
     */
    String GET_NEWS = "getNews";
    /**
     * 修改头像
     */
    String UPDATE_AVATAR = "updateAvatar";
    /**
     * 获取群组
     */
    String GET_LIST_GROUPS = "listGroups";
    /**
     * 添加/修改群组
     */
    String UPDATE_GROUP = "updateGroup";
    /**
     * 删除群组
     */
    String DELETE_GROUP = "deleteGroup";
    /**
     * 获取用户的所有电梯
     */
    String GET_GROUP_ELEVATORS = "getGroupElevators";
    /**
     * 获取电梯设备
     */
    String GET_ELEVATOR_UNITS = "listCarComponent";
    /**
     * 用户手册
     */
    String USER_INSTRUCTION = "https://service.example/simp/atta/ATTService/downloadFileAction/79846513212asdr7z16ae46adqw841x.png";
    /**
     * 用户协议
     */
    String USER_PROTOCOL = "https://files.example/public/%E4%BA%A7%E5%93%81App-%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html";
    /**
     * 查询版本更新
     */
    String UPDATE_VERSION = "updateVersion";
    /**
     * 隐私政策
     */
    String privacyPolicy = "https://files.example/public/%E8%8F%B1%E8%8F%B1%E7%AE%A1%E6%A2%AF-%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html";
    /**
     * 获取假期日历
     */
    String GetListHoliDay="listHoliday";

}
