/*
 * Loads elevator and group lists from the server and posts the results on the event bus.
 * getAllElevators and getMyElevators both call the getGroupElevators endpoint, the first with an
 * empty group id and the second with a given one. The getGroupElevators method calls listGroups
 * with an elevator id instead. All three post SUCCESSFUL_GET_ALL_ELEVATORS or
 * ERROR_GET_ALL_ELEVATORS, so a listener tells them apart by payload type. Only getAllElevators
 * has a 5-second timer, which reads the getAllElevatorsOver flag that its callbacks set.
 */
package com.minedex.dmportal.elevator.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.UserGroup;
import com.minedex.dmportal.main.bean.ResultBean;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GetMyElevatorsPresenter extends BasePresenter {

    /**
     * Cleared at the start of getAllElevators and set by either of its callbacks; the timer reads
     * it to decide whether a reply came in time.
     */
    boolean getAllElevatorsOver = false;

    public GetMyElevatorsPresenter(Context context) {
        super(context);
    }

    public void getAllElevators() {
        getAllElevatorsOver = false;
        Map<String, Object> json = new HashMap<>();
        // The empty group id is the only difference between this request and the one
        // getMyElevators sends.
        json.put("userGroupId", "");
        ViseHttp.POST("getGroupElevators")
                .tag("getGroupElevators")
                .setJson(new Gson().toJson(json))
                .tag("getGroupElevators")
                .request(new ACallback<ResultBean<List<Elevator>>>() {
                    @Override
                    public void onSuccess(ResultBean<List<Elevator>> resultBean) {
                        getAllElevatorsOver = true;
                        String code = resultBean.getCode();
                        switch (code) {
                            case "200":
                                // The data is copied into a new ArrayList before posting.
                                SmecRxBus.get().post("SUCCESSFUL_GET_ALL_ELEVATORS", new ArrayList<>(resultBean.getData()));
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        getAllElevatorsOver = true;
                        SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", mContext.getString(R.string.msg_err_network));
                    }
                });
        // Observable.timer fires on RxJava's computation thread after 5000 ms. If neither callback
        // has run by then, the request is cancelled by tag and the network error is posted. For
        // example, a reply at 3 s sets the flag first, so the timer does nothing.
        Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe((aLong) -> {
                    if (!getAllElevatorsOver) {
                        ViseHttp.cancelTag("getGroupElevators");
                        SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", mContext.getString(R.string.msg_err_network));
                    }
                });

    }

    /**
     * Same request and events as getAllElevators but for one group, with no timer and no use of
     * the flag.
     */
    public void getMyElevators(String userGroupId) {
        Map<String, Object> json = new HashMap<>();
        json.put("userGroupId", userGroupId);
        ViseHttp.POST("getGroupElevators")
                .setJson(new Gson().toJson(json))
                .tag("getGroupElevators")
                .request(new ACallback<ResultBean<List<Elevator>>>() {
                    @Override
                    public void onSuccess(ResultBean<List<Elevator>> resultBean) {
                        String code = resultBean.getCode();
                        switch (code) {
                            case "200":
                                SmecRxBus.get().post("SUCCESSFUL_GET_ALL_ELEVATORS", new ArrayList<>(resultBean.getData()));
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", mContext.getString(R.string.msg_err_network));
                    }
                });
    }


    /**
     * Calls listGroups with an elevator id, expects a list of user groups, and posts that list
     * under the elevator event names.
     */
    public void getGroupElevators(String elevatorId) {
        Map<String, Object> json = new HashMap<>();
        json.put("elevatorId", elevatorId);
        ViseHttp.POST("listGroups")
                .setJson(new Gson().toJson(json))
                .tag("listGroups")
                .request(new ACallback<ResultBean<List<UserGroup>>>() {
                    @Override
                    public void onSuccess(ResultBean<List<UserGroup>> resultBean) {
                        String code = resultBean.getCode();
                        switch (code) {
                            case "200":
                                SmecRxBus.get().post("SUCCESSFUL_GET_ALL_ELEVATORS", new ArrayList<>(resultBean.getData()));
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_GET_ALL_ELEVATORS", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    /**
     * Cancels only requests tagged getGroupElevators, which covers getAllElevators and
     * getMyElevators.
     */
    @Override
    public void unsubscribe() {
        super.unsubscribe();
        ViseHttp.cancelTag("getGroupElevators");
    }
}
