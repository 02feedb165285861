/*
 * Fetches the components of one elevator car and publishes the selected ones on the app's event
 * bus. getElevatorUnits posts the elevator id as JSON. On a "200" reply, returnInMyWay reshapes
 * the data into a list that is posted as SUCCESSFUL_GET_ELEVATOR_UNITS. Any other code, or a
 * failed request, posts ERROR_GET_ELEVATOR_UNIT with a message. Listeners receive results only
 * through the bus, and unsubscribe cancels an in-flight request by its tag.
 */
package com.minedex.dmportal.elevator.presenter;

import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.main.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetElevatorUnitsPresenter extends BasePresenter {

    public GetElevatorUnitsPresenter(Context context) {
        super(context);
    }

    public void getElevatorUnits(String elevatorId) {
        Map<String, Object> json = new HashMap<>();
        json.put("elevatorId", elevatorId);

        // The tag is what lets unsubscribe cancel this request.
        ViseHttp.POST("listCarComponent")
                .setJson(new Gson().toJson(json))
                .tag("listCarComponent")
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        String code = resultBean.getCode();
                        switch (code) {
                            case "200":
                                // The reply's data is cast to a map and reshaped into the ordered
                                // component list before posting.
                                SmecRxBus.get().post("SUCCESSFUL_GET_ELEVATOR_UNITS", returnInMyWay((Map<String, Object>) resultBean.getData()));
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_GET_ELEVATOR_UNIT", resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a transport failure the network error string from resources is
                        // posted, not errMsg.
                        SmecRxBus.get().post("ERROR_GET_ELEVATOR_UNIT", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        ViseHttp.cancelTag("listCarComponent");
    }

    /**
     * Builds the list of present components in a fixed display order. Each entry of componentList
     * is re-serialized and parsed as an ElevatorUnit. It is kept only if its has field is
     * non-null, non-empty and not "F"; a kept entry gets a display name and status "T". For
     * example, lighting with has "T" and fan with has "F" give a one-item list holding lighting
     * named 照明. Because returnList is filled only after the loop, an exception inside the loop is
     * logged and an empty list is returned.
     */
    List<ElevatorUnit> returnInMyWay(Map<String, Object> data) {
        List<ElevatorUnit> returnList = new ArrayList<>();
        Map<String, Object> resultMap = new HashMap<>();
        try {
            //从电梯详情中取该电梯的所有零部件
            Map<String, Object> listCarComponent = (Map<String, Object>) data.get("componentList");
            Iterator iterator = listCarComponent.keySet().iterator();

            //遍历零部件列表，选出要用的的零部件
            while (iterator.hasNext()) {
                String code = (String) iterator.next();
                // Round-tripping through Gson turns the loosely typed map value into an
                // ElevatorUnit.
                ElevatorUnit elevatorUnit = new Gson().fromJson(new Gson().toJson(listCarComponent.get(code)), new TypeToken<ElevatorUnit>() {
                }.getType());
                String has = elevatorUnit.getHas();
                if (has != null && !"".equals(has) && !has.equals("F")) {
                    // A code outside these five is still stored with status "T" and keeps its
                    // parsed name, but it is never added to the returned list.
                    switch (code) {
                        case "airConditioner":
                            elevatorUnit.setName("空调");
                            break;
                        case "divideDoor":
                            elevatorUnit.setName("分门");
                            break;
                        case "lighting":
                            elevatorUnit.setName("照明");
                            break;
                        case "fan":
                            elevatorUnit.setName("风扇");
                            break;
                        case "airCleaner":
                            elevatorUnit.setName("净化器");
                            break;
                    }
                    elevatorUnit.setStatus("T");
                    resultMap.put(code, elevatorUnit);
                }
            }

            // The output order is divide door, lighting, fan, air conditioner, air cleaner,
            // whatever order the server's keys come in.
            if (resultMap.get("divideDoor") != null) returnList.add((ElevatorUnit) resultMap.get("divideDoor"));
            if (resultMap.get("lighting") != null) returnList.add((ElevatorUnit) resultMap.get("lighting"));
            if (resultMap.get("fan") != null) returnList.add((ElevatorUnit) resultMap.get("fan"));
            if (resultMap.get("airConditioner") != null) returnList.add((ElevatorUnit) resultMap.get("airConditioner"));
            if (resultMap.get("airCleaner") != null) returnList.add((ElevatorUnit) resultMap.get("airCleaner"));

        } catch (Exception e) {
            Log.e("GetElevatorUnit", "parseError ");
        }
        return returnList;
    }
}
