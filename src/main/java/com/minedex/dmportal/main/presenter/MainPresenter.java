/*
 * Defines string keys that name the outcome of each request or event. Most come in ERROR_ and
 * SUCCESSFUL_ pairs, one pair per operation such as login, registration, loading elevator units or
 * fetching holidays. Every key's value is exactly its own name, so two keys are distinct strings
 * whenever their names differ. The class also extends BasePresenter. Its constructor hands the
 * Context to the base class and its unsubscribe only delegates, so neither adds state or teardown
 * of its own.
 */
package com.minedex.dmportal.main.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;

/**
 * 通知常量类
 */
public class MainPresenter extends BasePresenter {

    /**
     * Within a pair the names differ only in the ERROR_ or SUCCESSFUL_ prefix, so that prefix
     * alone tells the two outcomes of one operation apart.
     */
    public static final String ERROR_SEND_CODE_REGISTER = "ERROR_SEND_CODE_REGISTER";
    public static final String SUCCESSFUL_SEND_CODE_REGISTER = "SUCCESSFUL_SEND_CODE_REGISTER";

    public static final String ERROR_SEND_CODE_FORGET_PSW = "ERROR_SEND_CODE_FORGET_PSW";
    public static final String SUCCESSFUL_SEND_CODE_FORGET_PSW = "SUCCESSFUL_SEND_CODE_FORGET_PSW";

    public static final String ERROR_REGISTER_USER = "ERROR_REGISTER_USER";
    public static final String SUCCESSFUL_REGISTER_USER = "SUCCESSFUL_REGISTER_USER";

    public static final String ERROR_LOGIN_USER = "ERROR_LOGIN_USER";
    public static final String SUCCESSFUL_LOGIN_USER = "SUCCESSFUL_LOGIN_USER";

    public static final String ERROR_smarteye_LOGIN_USER = "ERROR_smarteye_LOGIN_USER";
    public static final String SUCCESSFUL_smarteye_LOGIN_USER = "SUCCESSFUL_smarteye_LOGIN_USER";

    public static final String ERROR_smarteye_CODE_LOGIN = "ERROR_smarteye_CODE_LOGIN";
    public static final String SUCCESSFUL_smarteye_CODE_LOGIN= "SUCCESSFUL_smarteye_CODE_LOGIN";

    public static final String ERROR_SEND_CODE_LOGIN = "ERROR_SEND_CODE_LOGIN";
    public static final String SUCCESSFUL_SEND_CODE_LOGIN = "SUCCESSFUL_SEND_CODE_LOGIN";

    /**
     * This pair differs in more than its prefix (UNIT versus UNITS), so each key has to be used
     * exactly as spelled.
     */
    public static final String ERROR_GET_ELEVATOR_UNIT = "ERROR_GET_ELEVATOR_UNIT";
    public static final String SUCCESSFUL_GET_ELEVATOR_UNITS = "SUCCESSFUL_GET_ELEVATOR_UNITS";

    public static final String ERROR_GET_ALL_ELEVATORS = "ERROR_GET_ALL_ELEVATORS";
    public static final String SUCCESSFUL_GET_ALL_ELEVATORS = "SUCCESSFUL_GET_ALL_ELEVATORS";

    /**
     * Has no ERROR_ partner, and it is the only key here whose name ends in digits.
     */
    public static final String SUCCESSFUL_smarteye_15401 = "SUCCESSFUL_smarteye_15401";

    public static final String ERROR_GET_LIST_HOILDAY = "ERROR_GET_LIST_HOILDAY";
    public static final String SUCCESSFUL_GET_LIST_HOILDAY = "SUCCESSFUL_GET_LIST_HOILDAY";


    /**
     * Error keys for the address, name, sex, password, user information, feedback, message and
     * news operations form one block. Their success partners follow further down in the same
     * order, starting with SUCCESSFUL_CHANGE_ADDRESS.
     */
    public static final String ERROR_CHANGE_ADDRESS = "ERROR_CHANGE_ADDRESS";
    public static final String ERROR_CHANGE_NAME = "ERROR_CHANGE_NAME";
    public static final String ERROR_CHANGE_SEX = "ERROR_CHANGE_SEX";
    public static final String ERROR_CHANGE_PSW_BY_PSW = "ERROR_CHANGE_PSW_BY_PSW";
    public static final String ERROR_CHANGE_PSW_BY_CODE = "ERROR_CHANGE_PSW_BY_CODE";
    public static final String ERROR_GET_USER_INFORMATION = "ERROR_GET_USER_INFORMATION";
    public static final String ERROR_UPLOAD_FEEDBACK = "ERROR_UPLOAD_FEEDBACK";
    public static final String ERROR_GET_MESSAGE = "ERROR_GET_MESSAGE";
    public static final String ERROR_GET_NEWS = "ERROR_GET_NEWS";

    public static final String ERROR_UPLOAD_USER_IMAGE = "ERROR_UPLOAD_USER_IMAGE";

    public static final String SUCCESSFUL_CHANGE_ADDRESS = "SUCCESSFUL_CHANGE_ADDRESS";
    public static final String SUCCESSFUL_CHANGE_NAME = "SUCCESSFUL_CHANGE_NAME";
    public static final String SUCCESSFUL_CHANGE_SEX = "SUCCESSFUL_CHANGE_SEX";
    public static final String SUCCESSFUL_CHANGE_PSW_BY_PSW = "SUCCESSFUL_CHANGE_PSW_BY_PSW";
    public static final String SUCCESSFUL_CHANGE_PSW_BY_CODE = "SUCCESSFUL_CHANGE_PSW_BY_CODE";
    public static final String SUCCESSFUL_GET_USER_INFORMATION = "SUCCESSFUL_GET_USER_INFORMATION";
    public static final String SUCCESSFUL_UPLOAD_FEEDBACK = "SUCCESSFUL_UPLOAD_FEEDBACK";
    public static final String SUCCESSFUL_GET_MESSAGE = "SUCCESSFUL_GET_MESSAGE";
    public static final String SUCCESSFUL_GET_NEWS = "SUCCESSFUL_GET_NEWS";

    /**
     * These three keys carry no outcome prefix and have no error partner.
     */
    public static final String GET_MODE_VALUE = "GET_MODE_VALUE";
    public static final String GET_MODE_TIME = "GET_MODE_TIME";
    public static final String GET_MODE_NAME = "GET_MODE_NAME";

    public static final String TIME_NOTYFY="TIME_NOTYFY";

    public static final String SUCCESSFUL_UPLOAD_USER_IMAGE = "SUCCESSFUL_UPLOAD_USER_IMAGE";

    public static final String ERROR_CHECK_UPDATE = "ERROR_CHECK_UPDATE";
    public static final String SUCCESSFUL_CHECK_UPDATE = "SUCCESSFUL_CHECK_UPDATE";

    public static final String getPhoneInfo = "getPhoneInfo";
    public static final String sendEmail= "sendEmail";
    public static final String ERROR_sendEmail= "ERROR_sendEmail";
    public static final String SUCCESSFUL_sendEmail= "SUCCESSFUL_sendEmail";
    /**
     * From here the keys mix naming styles. As with every other key, each value is exactly the
     * constant's name.
     */
    public static final String OFFERQUEUE_COMMED= "OFFERQUEUE_COMMED";
    public static final String TIME_MODE_CHANGE_VALUE= "TIME_MODE_CHANGE_VALUE";
    public static final String ShuaXinZhaoMing= "ShuaXinZhaoMing";
    /**
     * Passes the Context straight to BasePresenter; this class declares no fields beyond its
     * static keys.
     */
    public MainPresenter(Context context) {
        super(context);
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
    }
}
