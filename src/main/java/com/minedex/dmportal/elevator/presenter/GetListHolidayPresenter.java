/*
 * Requests the current year's holiday list and reports it through the event bus. The year comes
 * from the device calendar at call time. A "200" reply posts the list as
 * SUCCESSFUL_GET_LIST_HOILDAY. A non-200 code posts the server's message, and a failed request
 * posts the library's errMsg, both as ERROR_GET_LIST_HOILDAY. unsubscribe cancels a pending
 * request by its tag.
 */
package com.minedex.dmportal.elevator.presenter;

import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.elevator.bean.HoliDay;
import com.minedex.dmportal.main.bean.ResultBean;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.Calendar;
import java.util.List;

public class GetListHolidayPresenter extends BasePresenter {

    public GetListHolidayPresenter(Context context) {
        super(context);
    }

    /**
     * Calendar.YEAR is read in the device's default time zone and locale and sent as a string
     * parameter.
     */
    public void getListHoliday() {
        //发请求
        ViseHttp.GET("listHoliday")
                .tag("listHoliday")
                .addParam("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
                .request(new ACallback<ResultBean<List<HoliDay>>>() {
                    @Override
                    public void onSuccess(ResultBean<List<HoliDay>> data) {
                        // Only a "200" reply carries the holidays; any other is posted as an error
                        // with the server's message.
                        Log.d("获取节假日: ", String.valueOf(data.getData()));
                        // Putting the literal first sends a null code to the error branch instead
                        // of throwing.
                        if ("200".equals(data.getCode())) {
                            //取数据
                            SmecRxBus.get().post("SUCCESSFUL_GET_LIST_HOILDAY", data.getData());
                        } else {
                            SmecRxBus.get().post("ERROR_GET_LIST_HOILDAY", data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.d("获取节假日: ", "失败");
                        // The library's errMsg is posted as is, not a resource string.
                        SmecRxBus.get().post("ERROR_GET_LIST_HOILDAY", errMsg);
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        ViseHttp.cancelTag("listHoliday");
    }
}
