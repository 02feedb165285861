/*
 * Keeps the signed-in user's profile, token, raw JSON, first-open flag and cached elevator list in
 * a shared "userConfig" preferences file, and the light and time mode lists plus one setting in a
 * second file named after the stored user code. It is a lazily created singleton: setContext must
 * run before the first getInstance, because the constructor opens "userConfig" through that
 * context. Lists are stored as Gson JSON strings, and the setters write with apply, most of them
 * returning the singleton so calls can be chained.
 */
package com.minedex.dmportal.main.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.user.bean.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static SharedPreferencesUtil instance;
    /**
     * Used to open both preference files; nothing here sets it except setContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * The "userConfig" file, opened once in the constructor and used by every method that does not
     * go through getUserSharedPreferences.
     */
    private SharedPreferences sp;


    private SharedPreferences.Editor getSpWithEdit() {
        return sp.edit();
    }

    /**
     * Opens the file named by the current U_PHONE value on every call, so after setUserCode the
     * per-user lists and setting come from the new user's file.
     */
    private SharedPreferences getUserSharedPreferences() {
        return mContext.getSharedPreferences(getUserCode(), Context.MODE_PRIVATE);
    }

    /**
     * Until a list is saved, the default "" makes Gson return null rather than an empty list.
     */
    public List<LightMode> getLightModeListString() {
        String json = getUserSharedPreferences().getString("LIGHT_MODE_LIST", "");
        return new Gson().fromJson(json,new TypeToken<List<LightMode>>(){}.getType());
    }

    /**
     * The three time-mode lists use separate keys in the per-user file and share the light list's
     * null result when nothing was saved.
     */
    public List<TimeMode> getTimeModeListWithLight() {
        String json = getUserSharedPreferences().getString("TIME_MODE_LIST_WITH_LIGHT", "");
        return new Gson().fromJson(json,new TypeToken<List<TimeMode>>(){}.getType());
    }

    public List<TimeMode> getTimeModeListWithAirCleaner() {
        String json = getUserSharedPreferences().getString("TIME_MODE_LIST_WITH_AIR_CLEANER", "");
        return new Gson().fromJson(json,new TypeToken<List<TimeMode>>(){}.getType());
    }

    public List<TimeMode> getTimeModeListWithAirConditioner() {
        String json = getUserSharedPreferences().getString("TIME_MODE_LIST_WITH_AIR_CONDITIONER", "");
        return new Gson().fromJson(json,new TypeToken<List<TimeMode>>(){}.getType());
    }

    /**
     * Mirrors setUser's key mapping: U_DIST fills the user address and U_ADDRESS the detail
     * address.
     */
    public User getUser() {
        User u = new User();
        u.setUserName(getUserName());
        u.setUserCode(getUserCode());
        u.setSex(getUserSex());
        u.setUserAddress(getUserDistrict());
        u.setUserDetailAddress(getUserAddress());
        u.setLocalImage(getUserLocal());
        u.setHeadPortrait(getUserImage());
        u.setId(getUserID());
        return u;
    }

    /**
     * True until disableFirstOpen writes false to userConfig.
     */
    public boolean isFirstOpen() {
        return sp.getBoolean("IS_FIRST_OPEN_EIM", true);
    }

    public String getUserName() {
        return sp.getString("U_NAME", "");
    }

    /**
     * The user code is stored under U_PHONE, and the same value names the per-user file.
     */
    public String getUserCode() {
        return sp.getString("U_PHONE", "");
    }

    public String getUserSex() {
        return sp.getString("U_SEX", "");
    }

    public String getUserDistrict() {
        return sp.getString("U_DIST", "");
    }

    public String getUserAddress() {
        return sp.getString("U_ADDRESS", "");
    }

    public String getUserImage() {
        return sp.getString("U_IMAGE", "");
    }

    public int getUserID() {
        // Read as an int, the type that setUser and setUserID store.
        return sp.getInt("U_ID", 0);
    }

    public String getToken() {
        return sp.getString("U_TOKEN", "");
    }

    /**
     * Stored apart from the fields setUser writes; neither updates the other.
     */
    public SharedPreferencesUtil setJson(String json) {
        getSpWithEdit().putString("User_JSON", json).apply();
        return instance;
    }

    public String getJson() {
        return sp.getString("User_JSON", "");
    }

    public String getUtype() {
        return sp.getString("U_type", "");
    }

    public String getUserLocal() {
        return sp.getString("U_LOCAL_IMAGE", "");
    }

    /**
     * Returns 1 when the current user's file holds no setting.
     */
    public int getUserSetting() {
        return getUserSharedPreferences().getInt("U_SETTING", 1);
    }

    public void setLightModeListString(List<LightMode> list) {
        getUserSharedPreferences().edit().putString("LIGHT_MODE_LIST", new Gson().toJson(list)).apply();
    }

    public void setTimeModeListWithLight(List<TimeMode> list) {
        getUserSharedPreferences().edit().putString("TIME_MODE_LIST_WITH_LIGHT", new Gson().toJson(list)).apply();
    }

    public void setTimeModeListWithAirCleaner(List<TimeMode> list) {
        getUserSharedPreferences().edit().putString("TIME_MODE_LIST_WITH_AIR_CLEANER", new Gson().toJson(list)).apply();
    }

    public void setTimeModeListWithAirConditioner(List<TimeMode> list) {
        getUserSharedPreferences().edit().putString("TIME_MODE_LIST_WITH_AIR_CONDITIONER", new Gson().toJson(list)).apply();
    }

    public void disableFirstOpen() {
        getSpWithEdit().putBoolean("IS_FIRST_OPEN_EIM", false).apply();
    }

    /**
     * All eight fields go through one editor and one apply, so they are stored together.
     */
    public SharedPreferencesUtil setUser(User u) {
        getSpWithEdit().putString("U_NAME", u.getUserName()).
                putString("U_PHONE", u.getUserCode()).
                putString("U_SEX", u.getSex()).
                putString("U_DIST", u.getUserAddress()).
                putString("U_ADDRESS", u.getUserDetailAddress()).
                putString("U_IMAGE", u.getHeadPortrait()).
                putInt("U_ID", u.getId()).
                putString("U_LOCAL_IMAGE", u.getLocalImage()).
                apply();
        return instance;
    }

    public SharedPreferencesUtil setUser_type(String type) {
        getSpWithEdit().putString("U_type", type).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserName(String userName) {
        getSpWithEdit().putString("U_NAME", userName).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserCode(String userCode) {
        getSpWithEdit().putString("U_PHONE", userCode).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserSex(String sex) {
        getSpWithEdit().putString("U_SEX", sex).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserDistrict(String district) {
        getSpWithEdit().putString("U_DIST", district).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserAddress(String address) {
        getSpWithEdit().putString("U_ADDRESS", address).apply();
        return instance;
    }

    public SharedPreferencesUtil setToken(String token) {
        getSpWithEdit().putString("U_TOKEN", token).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserLocal(String url) {
        getSpWithEdit().putString("U_LOCAL_IMAGE", url).apply();
        return instance;
    }

    public SharedPreferencesUtil setUserImage(String url) {
        getSpWithEdit().putString("U_IMAGE", url).apply();
        return instance;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric ID, and nothing is
     * written then.
     */
    public SharedPreferencesUtil setUserID(String ID) {
        // Stored as an int, as getUserID reads it.
        getSpWithEdit().putInt("U_ID", Integer.parseInt(ID)).apply();
        return instance;
    }

    /**
     * Written to the current user's file, unlike the profile setters, which write userConfig.
     */
    public SharedPreferencesUtil setUserSetting(int setting) {
        getUserSharedPreferences().edit().putInt("U_SETTING", setting).apply();
        return instance;
    }

    /**
     * Kept in userConfig, so the cached list is shared by all users rather than per user.
     */
    public SharedPreferencesUtil setEleList(List<Elevator> elevators) {
        getSpWithEdit().putString("ELE_LIST_IN_LOCAL", new Gson().toJson(elevators)).apply();
        return instance;
    }

    /**
     * The "[]" default makes a missing cache parse to an empty list instead of null.
     */
    public List<Elevator> getEleList() {
        return new Gson().fromJson(sp.getString("ELE_LIST_IN_LOCAL", "[]"), new TypeToken<ArrayList<Elevator>>() {
        }.getType());
    }

    /**
     * Only getInstance calls this; if setContext has not run, mContext is null and opening the
     * file throws a NullPointerException.
     */
    private SharedPreferencesUtil() {
        super();
        if (sp == null) {
            sp = mContext.getSharedPreferences("userConfig", Context.MODE_PRIVATE);
        }
    }
}
