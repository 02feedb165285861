/*
 * Shows the user's elevators that are currently close enough to be seen over Bluetooth LE. A
 * pull-to-refresh asks the presenter for all elevators, and the answer comes back on the main
 * thread as tagged RxBus events. A success is cached in shared preferences, and an error falls
 * back to that cache. In parallel the BLE plugin is set up, permission is asked for, and scanning
 * starts once it is granted; each found-device event replaces the stored device set. A 500 ms loop
 * matches that set against the elevators, sorts them by signal and rebuilds the displayed list
 * from the matched ones only.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseFragment;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.adapter.ElevatorListRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDeviceStore;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.presenter.GetMyElevatorsPresenter;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Views are set up in onViewCreated and released in onDestroyView, while the polling handler lives
 * until onDestroy.
 */
public class HomeAppFragment extends BaseFragment<GetMyElevatorsPresenter> {

    @BindView(R.id.more_layout_fragment_home)
    LinearLayout moreLayout;
    @BindView(R.id.recycle_view_fragment_home)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_fragment_home)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tip_text_fg_home)
    TextView tipText;
    @BindView(R.id.tip_img_fg_home)
    ImageView tipImage;

    private Unbinder unbinder;
    /**
     * Every elevator from the last load or from the cache. The poll loop resets, rematches and
     * re-sorts it in place, and each successful load replaces it outright.
     */
    private List<Elevator> elevatorList;
    /**
     * Only the elevators that have a matched BLE device, in signal order. It is handed to the
     * adapter and indexed by item clicks, and initElevatorDevice rebuilds it in place.
     */
    private List<Elevator> showElevatorList;
    private ElevatorListRecyclerViewAdapter myAdapter;
    private DhpBLEPlugin mDhpBLEPlugin;
    /**
     * Shared by every plugin call. Each caller clears hashMap and refills it just before calling,
     * so a call sees only what its caller put in.
     */
    private DhpPluginParam<HashMap> dhpPluginParam;
    private HashMap<String, Object> hashMap;
    /**
     * Created in initView on the UI thread, so the poll task runs on that thread, the same one the
     * RxBus handlers use.
     */
    private Handler handler;
    /**
     * Stays null until the first found-device progress event and is read by the poll loop.
     */
    private LeConiotBleDeviceStore deviceStore;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static HomeAppFragment newInstance() {
        HomeAppFragment fragment = new HomeAppFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView, which uses the bound fields, and the unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Fires the refresh listener set in initView, so the first load starts as soon as the view
        // exists.
        smartRefreshLayout.autoRefresh();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // throttleFirst lets the first click through and drops further clicks for 300 ms, so a
        // double tap opens one screen.
        RxView.clicks(moreLayout).throttleFirst(300,TimeUnit.MILLISECONDS)
                .subscribe(o->{
                    ARouter.getInstance()
                            .build("/dmportal/MoreActivity")
                            .withObject("showElevatorList", showElevatorList)
                            .withObject("allElevators", elevatorList)
                            .navigation(getActivity());
                });
        // The result is not returned here; it arrives as the RxBus events handled by
        // successfulGetAllElevators and errorGetAllElevators.
        smartRefreshLayout.setOnRefreshListener(v-> mPresenter.getAllElevators());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        elevatorList = new ArrayList<>();
        showElevatorList = new ArrayList<>();
        myAdapter = new ElevatorListRecyclerViewAdapter(getActivity(), R.layout.item_device_list, showElevatorList);
        // position indexes showElevatorList, the matched and sorted list, not elevatorList.
        myAdapter.setOnItemClickListener(position -> {
            Log.d("initView111: ",""+showElevatorList.get(position));
            ARouter.getInstance()
                    .build("/dmportal/elevator/ElevatorUnitActivity")
                    .withObject("elevator", showElevatorList.get(position))
                    .navigation(getActivity());
        });
        recyclerView.setAdapter(myAdapter);


        handler = new Handler();
        mDhpBLEPlugin = DhpBLEPlugin.getInstance();
        hashMap = new HashMap<>();

        dhpPluginParam = new DhpPluginParam<>();
        hashMap.put("activity",getActivity());
        dhpPluginParam.setData(hashMap);
        dhpPluginParam.setCompletionHandler(new CompletionHandler() {
            @Override
            public void complete(Object o) {
                DhpPluginResponse response = (DhpPluginResponse) o;
                // Only PERMISSION_SUCCESS acts, by starting a scan; codes 0, -1 and 1 are accepted
                // and ignored.
                switch (response.getCode()) {
                    case 0:
                        break;
                    case -1:
                        break;
                    case 1:
                        break;
                    case HelpCode.PERMISSION_SUCCESS:
                        scanning();
                        break;
                }
            }

            @Override
            public void setProgressData(Object o) {
                DhpPluginResponse response = (DhpPluginResponse) o;
                switch (response.getCode()) {
                    // Each new device causes the whole store to be fetched again with an empty
                    // data map, and it replaces deviceStore; the poll loop uses it on its next
                    // run.
                    case HelpCode.FOND_NEWDEVICED:
                        hashMap.clear();
                        dhpPluginParam.setData(hashMap);
                        deviceStore = (LeConiotBleDeviceStore) mDhpBLEPlugin
                                .getBluetoothDevices(dhpPluginParam)
                                .getData();
                        break;
                    // Restarts discovery when the plugin reports Bluetooth being switched on.
                    case HelpCode.OPEN_BLUETOOTH:
                        scanning();
                        break;

                }
                response.getCode();
            }

            @Override
            public void complete() {

            }
        });

        // The plugin is initialised and its adapter-state listener registered before the poll
        // starts and before permission is asked for. Scanning itself begins only from the
        // callbacks or onResume.
        mDhpBLEPlugin.initDhpBLEPlugin(dhpPluginParam);
        mDhpBLEPlugin.onBluetoothAdapterStateChange(dhpPluginParam);

        // Posts itself again after each run, so it repeats every 500 ms until onDestroy removes
        // it.
        Runnable pollTask = new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                initElevatorDevice();
                //执行周期为500ms
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(pollTask, 500);
        // Refilled so that requestlimits receives the activity, whatever earlier calls have left
        // in the shared map.
        hashMap.clear();
        hashMap.put("activity",getActivity());
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.requestlimits(dhpPluginParam);
    }

    @Subscribe(
            tags = {@Tag("SUCCESSFUL_GET_ALL_ELEVATORS")},
            thread = EventThread.MAIN_THREAD
    )
    public void successfulGetAllElevators (ArrayList<Elevator> sElevators) {
        this.elevatorList.clear();
        for (Elevator elevator : sElevators) {
            elevator.setElevatorUnits(returnInMyWay(elevator.getComponentList()));
        }
        // The fragment now holds the event's own list. notifyDataSetChanged only redraws the
        // current showElevatorList; the next poll run matches, sorts and refills it.
        this.elevatorList = sElevators;
        SharedPreferencesUtil.getInstance().setEleList(sElevators);
        myAdapter.notifyDataSetChanged();
        smartRefreshLayout.finishRefresh(true);
        Log.d("sElevators: ",""+sElevators);
        // Visibility depends on whether any elevator exists at all, not on whether any has been
        // matched to a device.
        showElevatorList(!elevatorList.isEmpty());
    }

    @Subscribe(
            tags = {@Tag("ERROR_GET_ALL_ELEVATORS")},
            thread = EventThread.MAIN_THREAD
    )
    public void errorGetAllElevators (String error) {
        // Falls back to the list that the success path last saved.
        this.elevatorList = SharedPreferencesUtil.getInstance().getEleList();
        smartRefreshLayout.finishRefresh(false);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        showElevatorList(!elevatorList.isEmpty());
    }

    //判断是否显示电梯列表
    public void showElevatorList(boolean isshow){
        if(isshow){
            recyclerView.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);

        }else{
            recyclerView.setVisibility(View.GONE);
            tipImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the poll handler is stopped separately in onDestroy.
        unbinder.unbind();
    }

    @Override
    protected GetMyElevatorsPresenter getPresenter() {
        return new GetMyElevatorsPresenter(getActivity());
    }



    /**
     * 扫描
     */
    public void scanning() {
        // Discovery is given the activity through the shared map.
        hashMap.clear();
        hashMap.put("activity",getActivity());
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.startBluetoothDevicesDiscovery(dhpPluginParam);
    }

    /**
     * 关闭扫描
     *
     */
    public void closeScanning() {
        // Stop is sent with an empty data map.
        hashMap.clear();
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.stopBluetoothDevicesDiscovery(dhpPluginParam);
    }

    /**
     * 将电梯蓝牙匹配到电梯上
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initElevatorDevice() {
        // Nothing to match against, so the displayed list is left as it is.
        if (elevatorList == null || elevatorList.size() <= 0) {
            return;
        }
        // Every earlier match is cleared first, so an elevator whose device is no longer in the
        // store drops out of the displayed list.
        for (int i = 0; i < elevatorList.size(); i++) {
            Elevator elevator = elevatorList.get(i);
            elevator.setBleDevice(null);
            elevatorList.set(i, elevator);
        }
        if (null != deviceStore && deviceStore.getDeviceList().size() > 0) {
            for (int i = 0; i < elevatorList.size(); i++) {
                Elevator elevator = elevatorList.get(i);
                List<LeConiotBleDevice> deviceList = deviceStore.getDeviceList();
                for (LeConiotBleDevice device : deviceList) {
                    // A device matches when its name contains the elevator id with the dashes
                    // removed, for example id "12-34" becomes "1234" and matches a name "EL1234".
                    // If several devices match, the last one in the store wins.
                    if (device.getDevicename() != null && device.getDevicename().contains(elevator.getElevatorId().replace("-", ""))) {
                        elevator.setBleDevice(device);
                        elevatorList.set(i, elevator);
                    }
                }
            }
        }
        // 获取排序: with a device first, stronger first; two without a device, or with the same
        // signal, are equal
        Collections.sort(elevatorList,(o1,o2)-> {
            if (null == o1.getBleDevice()) {
                return null == o2.getBleDevice() ? 0 : 1;
            }
            if (null == o2.getBleDevice()) {
                return -1;
            }
            if (o1.getBleDevice().getRssi() == o2.getBleDevice().getRssi()) {
                return 0;
            } else {
                if (o1.getBleDevice().getRssi() > o2.getBleDevice().getRssi())
                    return -1;
                else
                    return 1;
            }
        });
        // Rebuilt from the sorted list, so the display order follows signal strength.
        showElevatorList.clear();
        for(Elevator elevator : elevatorList){
            if(elevator.getBleDevice() != null){
                showElevatorList.add(elevator);
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    int count = 0;

    @Override
    public void onResume() {
        // Discovery is restarted each time the fragment comes back to the foreground.
        scanning();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending pollTask, which ends the 500 ms loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the ordered unit list for one elevator from its component map. Units whose "has" flag
     * is null, empty or "F" are skipped, known keys get a display name, and every kept unit is
     * marked "T". Output order is fixed: divideDoor, lighting, fan, airConditioner, airCleaner.
     */
    ArrayList<ElevatorUnit> returnInMyWay(Map<String, Object> mMap){
        ArrayList<ElevatorUnit> mUnits = new ArrayList<>();
        Map<String,ElevatorUnit> myUnits = new HashMap<>();
        try {
            ElevatorUnit mElevatorUnit;
            for (String key : mMap.keySet()) {
                // Each value is round-tripped through JSON with Gson, which turns whatever object
                // the map holds, such as a nested map, into an ElevatorUnit.
                mElevatorUnit = new Gson().fromJson(new Gson().toJson(mMap.get(key)), new TypeToken<ElevatorUnit>() {
                }.getType());
                if (null == mElevatorUnit) {
                    continue;
                }
                String has = mElevatorUnit.getHas();
                if (null == has || "".equals(has) || has.equals("F")) {
                    continue;
                }
                // A unit with an unknown key keeps its own name and goes into myUnits, but it is
                // never added to the result below.
                switch (key) {
                    case "airConditioner":
                        mElevatorUnit.setName("空调");
                        break;
                    case "fan":
                        mElevatorUnit.setName("风扇");
                        break;
                    case "divideDoor":
                        mElevatorUnit.setName("分门");
                        break;
                    case "airCleaner":
                        mElevatorUnit.setName("净化器");
                        break;
                    case "lighting":
                        mElevatorUnit.setName("照明");
                        break;
                }
                mElevatorUnit.setStatus("T");
                myUnits.put(key,mElevatorUnit);
            }
            // The fixed order comes from these lookups, not from the order in which the map is
            // iterated.
            if(myUnits.get("divideDoor") != null)
                mUnits.add(myUnits.get("divideDoor"));
            if(myUnits.get("lighting") != null)
                mUnits.add(myUnits.get("lighting"));
            if(myUnits.get("fan") != null)
                mUnits.add(myUnits.get("fan"));
            if(myUnits.get("airConditioner") != null)
                mUnits.add(myUnits.get("airConditioner"));
            if(myUnits.get("airCleaner") != null)
                mUnits.add(myUnits.get("airCleaner"));
        } catch (Exception e) {
            // mUnits is filled only after the loop ends. A parse failure, or a null mMap,
            // therefore returns an empty list.
            Log.e("GetElevatorUnit","parseError ",e);
        }
        return mUnits;
    }
}
