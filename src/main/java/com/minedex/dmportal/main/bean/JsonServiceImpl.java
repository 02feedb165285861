/*
 * Serialization service for ARouter, registered under the path /service/json and backed by a
 * single Gson instance. Each conversion method first calls checkJson, so it works even if init was
 * never called, then hands the work straight to Gson.
 */
package com.minedex.dmportal.main.bean;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService{
    private Gson mGson;
    @Override
    public void init(Context context) {
        mGson = new Gson();
    }

    @Override
    public <T> T json2Object(String s, Class<T> aClass) {
        checkJson();
        return mGson.fromJson(s,aClass);
    }

    @Override
    public String object2Json(Object o) {
        checkJson();
        return mGson.toJson(o);
    }

    @Override
    public <T> T parseObject(String s, Type type) {
        checkJson();
        // Taking a Type instead of a Class lets callers parse generic shapes such as lists, which
        // a plain Class token cannot describe.
        return mGson.fromJson(s,type);
    }
    public void checkJson(){
        if (mGson == null){
            mGson = new Gson();
        }
    }
}
