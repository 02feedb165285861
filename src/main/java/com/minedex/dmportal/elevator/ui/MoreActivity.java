/*
 * Shows a user's elevators, filterable by user group through a title-bar drop-down, and pairs each
 * elevator with a nearby Bluetooth device so that matched rows sort first by signal strength.
 * onCreate binds views, injects the passed lists, seeds an "all" entry in initData, wires the UI
 * and the BLE plugin in initView, and then loads the server's groups. titles, counts and
 * userGroupsList are kept index-aligned, so a popup position picks a group. currentElevatorList
 * backs the adapter and is changed in place both by group loads and by a 500 ms handler loop that
 * rematches devices and re-sorts.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.ElevatorListRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.UserGroup;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDeviceStore;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.presenter.GetMyElevatorsPresenter;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reached through ARouter at this path. Callers may pass allElevators and showElevatorList as
 * serialized extras.
 */
@Route(path = "/dmportal/MoreActivity")
public class MoreActivity extends BaseActivity<GetMyElevatorsPresenter> {

    //自定义标题栏
    @BindView(R.id.title_bar_att_more)
    CustomTitleBar titleBar;
    //RecyclerView
    @BindView(R.id.recycler_view_att_more)
    RecyclerView recyclerView;
    //未关注电梯图表
    @BindView(R.id.tip_img_att_more)
    ImageView tipImage;
    //未关注电梯文字说明
    @BindView(R.id.tip_text_att_more)
    TextView tipText;
    //标题栏下拉选择框
    private CustomTitlePopWindow popWindow;
    //适配器
    private ElevatorListRecyclerViewAdapter myAdapter;
    //全部电梯列表
    @Autowired
    List<Elevator> allElevators;
    //点击电梯时优先使用的电梯列表
    @Autowired
    List<Elevator> showElevatorList;
    //用于从服务器获取到电梯数据以及按分组获取的数据
    private List<Elevator> currentElevatorList;
    //电梯分组列表
    private List<UserGroup> userGroupsList;
    //用于标注当前选择的电梯组
    private int selectedPosition;
    //分组标题列表
    private List<String> titles;
    //用于标准每组电梯数量
    private List<Integer> counts;

//========================================

    private Handler handler;
    //蓝牙设备响应数据集合
    private LeConiotBleDeviceStore deviceStore;

    /**
     * Every plugin call goes through dhpPluginParam, whose data is the shared hashMap.
     */
    private DhpBLEPlugin mDhpBLEPlugin;
    //请求参数
    private DhpPluginParam<HashMap> dhpPluginParam;
    //请求数据
    private HashMap<String, Object> hashMap, dataHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        // Views must be bound before initData, because showElevatorList touches recyclerView.
        // Injection must also come first, because initData reads allElevators.
        ARouter.getInstance().inject(this);
        initData();
        initView();
        // Runs last because its network callbacks use popWindow and myAdapter, which are created
        // in initView.
        getGroupNameList();
    }

    private void initData() {
        titles = new ArrayList<>();
        counts = new ArrayList<>();
        userGroupsList = new ArrayList<>();
        selectedPosition = 0;
        currentElevatorList = new ArrayList<>();
        // With no list passed in, titles, counts and userGroupsList stay empty here;
        // getGroupElevators("") fills index 0 later.
        if (allElevators != null) {
            titles.add(getString(R.string.all));
            counts.add(allElevators.size());
            currentElevatorList.addAll(allElevators);
            showElevatorList(!currentElevatorList.isEmpty());
            // Index 0 of userGroupsList pairs with titles[0] and counts[0]. Server groups are
            // appended after it, so popup positions and list indexes stay aligned.
            userGroupsList.add(0, new UserGroup("", titles.get(0), 0, allElevators));
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        handler = new Handler();
        popWindow = new CustomTitlePopWindow(this);
        // titles and counts are handed over while possibly still empty. getGroupNameList appends
        // to them and then calls notifyDateSetChanged. A tapped position indexes userGroupsList,
        // so the three lists must stay in step.
        popWindow
                .showIcon(false)
                .showCount(true)
                .setExpandIcon(getResources().getDrawable(R.mipmap.ic_arrow_down_white))
                .setNormalIcon(getResources().getDrawable(R.mipmap.ic_arrow_left_white))
                .setOnItemClickListener((int position) -> getGroupElevators(userGroupsList.get(position).getUserGroupId()))
                .setCountList(counts)
                .setTitleList(titles)
                .setAdapter(selectedPosition)
                .setText(getString(R.string.all));
        popWindow.setTextColor(getResources().getColor(R.color.colorWhite));
        popWindow.initView();
        titleBar.setCenterView(popWindow);
        ImageButton imageBack = titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button);
        // throttleFirst keeps only the first click in each 300 ms window, so a double tap finishes
        // the activity once.
        RxView.clicks(imageBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> finish());
        // Search receives the currently shown group in its current sorted order, with the device
        // matches as they stand at the moment of the tap.
        ImageButton imageSearch = titleBar.addRightImageButton(R.mipmap.ic_search_white, R.id.topbar_right_button);
        RxView.clicks(imageSearch)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> ARouter.getInstance().build("/dmportal/elevator/SearchActivity")
                        .withObject("elevatorsForSearch", currentElevatorList)
                        .navigation(this));
        // The adapter holds currentElevatorList itself. Every update mutates that list in place
        // and then notifies, rather than replacing it.
        myAdapter = new ElevatorListRecyclerViewAdapter(this, R.layout.item_device_list, currentElevatorList);
        myAdapter.setOnItemClickListener((int position) -> {
            // Only rows that initElevatorDevice has matched to a device can be opened.
            if (currentElevatorList.get(position).getBleDevice() == null) {
                Toast.makeText(this, "未搜索到该蓝牙", Toast.LENGTH_SHORT).show();
                return;
            }
            // The position refers to currentElevatorList, which is re-sorted every 500 ms. The
            // home list's entry at the same position is preferred only when it is the same
            // elevator as the tapped row.
            if (showElevatorList != null && position < showElevatorList.size()
                    && showElevatorList.get(position).getElevatorId().equals(currentElevatorList.get(position).getElevatorId())){
                dataHashMap.put("elevator", showElevatorList.get(position));
                dataHashMap.put("deviceStore", deviceStore);
                ARouter.getInstance().build("/dmportal/elevator/ElevatorUnitActivity")
                        .withObject("elevator", showElevatorList.get(position))
                        .navigation(this);
            }else{
                dataHashMap.put("elevator", currentElevatorList.get(position));
                dataHashMap.put("deviceStore", deviceStore);
                ARouter.getInstance().build("/dmportal/elevator/ElevatorUnitActivity")
                        .withObject("elevator", currentElevatorList.get(position))
                        .navigation(this);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);

        //===================
        mDhpBLEPlugin = DhpBLEPlugin.getInstance();
        // hashMap is reused by every plugin call. At this point it holds the activity.
        hashMap = new HashMap<>();
        dataHashMap = new HashMap<>();
        dhpPluginParam = new DhpPluginParam<>();
        hashMap.put("activity",this);
        dhpPluginParam.setData(hashMap);
        dhpPluginParam.setCompletionHandler(new CompletionHandler() {
            @Override
            public void complete(Object response) {
                DhpPluginResponse dhpPluginResponse = (DhpPluginResponse)response;
                if (dhpPluginResponse.getCode() != -1)
                {
                }
            }

            @Override
            public void setProgressData(Object response) {
                DhpPluginResponse dhpPluginResponse = (DhpPluginResponse)response;
                switch (dhpPluginResponse.getCode()) {
                    case HelpCode.FOND_NEWDEVICED:
                        //蓝牙适配器状态改变和可用
                        // hashMap is the single data map shared by every plugin call, so each call
                        // clears it first and drops the "activity" entry.
                        hashMap.clear();
                        dhpPluginParam.setData(hashMap);
                        // The scan result replaces deviceStore. The next 500 ms tick of
                        // initElevatorDevice matches against it.
                        deviceStore = (LeConiotBleDeviceStore) mDhpBLEPlugin.getBluetoothDevices(dhpPluginParam).getData();
                        deviceStore.getDeviceList();
                        break;
                    case HelpCode.OPEN_BLUETOOTH:
                        Toast.makeText(MoreActivity.this, dhpPluginResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case HelpCode.CLOSE_BLUETOOTH:
                        Toast.makeText(MoreActivity.this, dhpPluginResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // Any negative code also toasts its message, on top of whatever the switch above
                // did.
                if (dhpPluginResponse.getCode() < 0) {
                    Toast.makeText(MoreActivity.this, dhpPluginResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void complete() {

            }
        });
        // Registers for adapter state changes while hashMap still carries the activity.
        mDhpBLEPlugin.onBluetoothAdapterStateChange(dhpPluginParam);

        // Rematches devices and re-sorts every 500 ms until onDestroy removes the callback.
        Runnable autoRefresh=new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                initElevatorDevice();
                handler.postDelayed(this,500);
            }
        };
        // The first refresh runs 500 ms after setup and then re-posts itself.
        handler.postDelayed(autoRefresh,500);

        // A progress callback may already have cleared hashMap, so the activity is put back before
        // requestlimits.
        hashMap.clear();
        hashMap.put("activity",this);
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.requestlimits(dhpPluginParam);
    }

    /**
     * 加载是否有分配的电梯群组
     */
    private void getGroupNameList() {
        // Shown here and dismissed by the listGroups callbacks. The first-load path dismisses
        // through the chained call.
        progressHUD.show();
        // With no list passed in, all elevators are fetched first. That fetch's success calls this
        // method again, and the check then passes.
        if (allElevators == null) {
            getGroupElevators("");
            return;
        }
        ACallback<ResultBean<List<UserGroup>>> mCallback = new ACallback<ResultBean<List<UserGroup>>>() {
            @Override
            public void onSuccess(ResultBean<List<UserGroup>> data) {
                switch (data.getCode()) {
                    case "200":
                        // Groups are appended after the "all" entry, keeping userGroupsList,
                        // titles and counts index-aligned. For example, two server groups give
                        // titles [all, g1, g2].
                        userGroupsList.addAll(data.getData());
                        for (int i = 0; i < data.getData().size(); i++) {
                            titles.add(data.getData().get(i).getUserGroupName());
                            counts.add(data.getData().get(i).getTotle());
                        }
                        popWindow.notifyDateSetChanged();
                        break;
                    // A non-"200" code leaves the lists unchanged; the progress is still dismissed
                    // below.
                    default:
                        break;
                }
                progressHUD.dismiss();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Toast.makeText(MoreActivity.this, R.string.msg_err_network, Toast.LENGTH_SHORT).show();
                progressHUD.dismiss();
            }
        };
        // listGroups is posted with no body.
        ViseHttp.POST("listGroups").tag("listGroups")
                .request(mCallback);

    }

    /**
     * @param userGroupId：被选择的分组ID  包括allelevator 和usergroup
     */
    private void getGroupElevators(String userGroupId) {
        progressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("userGroupId", userGroupId);
        ACallback<ResultBean<List<Elevator>>> mCallback = new ACallback<ResultBean<List<Elevator>>>() {
            @Override
            public void onSuccess(ResultBean<List<Elevator>> data) {
                // First load: builds the "all" entry as initData would and fills the shown list.
                // It then chains getGroupNameList, whose callbacks dismiss the progress.
                if (allElevators == null) {
                    allElevators = new ArrayList<>();
                    allElevators.addAll(data.getData());
                    titles.add(getString(R.string.all));
                    counts.add(allElevators.size());
                    userGroupsList.add(0, new UserGroup("", titles.get(0), 0, allElevators));
                    currentElevatorList.addAll(allElevators);
                    getGroupNameList();
                } else {
                    // Later loads replace the shown list's contents but keep the same list object,
                    // which the adapter holds.
                    currentElevatorList.clear();
                    // An empty id takes every returned elevator. Otherwise only elevators whose
                    // getHasGroup is "T" are kept; for example, [T, F, T] keeps two.
                    if ("".equals(userGroupId)) {
                        currentElevatorList.addAll(data.getData());
                    } else {
                        for (int i = 0; i < data.getData().size(); i++) {
                            if ("T".equals(data.getData().get(i).getHasGroup())) {
                                currentElevatorList.add(data.getData().get(i));
                            }
                        }
                    }
                    progressHUD.dismiss();
                }
                myAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the placeholder image and text.
                showElevatorList(!currentElevatorList.isEmpty());
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Toast.makeText(MoreActivity.this, R.string.msg_err_network, Toast.LENGTH_SHORT).show();
                progressHUD.dismiss();
            }
        };
        // Sends a JSON body of the form {"userGroupId": id}.
        ViseHttp.POST("getGroupElevators").tag("getGroupElevators")
                .setJson(new Gson().toJson(map))// json数据
                .request(mCallback);

    }

    /**
     * 根据数据参数是否为空来控制界面是否展示的设备列表
     *
     * @param isShown
     */
    public void showElevatorList(boolean isShown) {
        // true shows the list and hides the empty-state image and text; false does the reverse.
        if (isShown) {
            recyclerView.setVisibility(View.VISIBLE);
            tipImage.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tipImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GetMyElevatorsPresenter getPresenter() {
        return new GetMyElevatorsPresenter(this);
    }

    @Override
    public void finish() {
        // Any exit, including the back button, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every posted runnable, which stops the self-re-posting refresh
        // loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

//===================

    //关闭扫描
    public void closeScanning() {
        // hashMap is emptied, so the activity entry is not sent with the stop call.
        hashMap.clear();
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.stopBluetoothDevicesDiscovery(dhpPluginParam);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initElevatorDevice(){
        // Matching runs only when both lists are non-empty. The sort and notify below run on every
        // tick regardless.
        if (currentElevatorList != null && deviceStore != null && currentElevatorList.size() > 0 && deviceStore.getDeviceList().size() > 0){
            for (int i = 0;i < currentElevatorList.size();i++){
                Elevator elevator = currentElevatorList.get(i);
                // The match is reset first, so an elevator keeps a device only if one matches in
                // this tick's device list.
                elevator.setBleDevice(null);
                currentElevatorList.set(i,elevator);
                for (LeConiotBleDevice leConiotBleDevice:deviceStore.getDeviceList()){
                    if (leConiotBleDevice.getDevicename() != null){
                        // Hyphens are stripped before a substring test. For example, id "AB-12"
                        // becomes "AB12" and matches a device name containing "AB12". When several
                        // devices match, the last one in the list wins.
                        if (leConiotBleDevice.getDevicename().contains(elevator.getElevatorId().replace("-",""))){
                            elevator.setBleDevice(leConiotBleDevice);
                            currentElevatorList.set(i,elevator);
                        }
                    }
                }
            }
        }
        //有蓝牙设备的排在前面，按信号强度从强到弱排列
        Collections.sort(currentElevatorList, (elevator, other) -> {
            // Collections.sort is stable, so returning 0 keeps tied elevators in their current
            // order. Between matched rows, rssi -50 sorts before -70.
            if (elevator.getBleDevice() == null && other.getBleDevice() == null){
                return 0;
            } else if (elevator.getBleDevice() == null){
                return 1;
            } else if (other.getBleDevice() == null) {
                return -1;
            } else if (elevator.getBleDevice().getRssi() == other.getBleDevice().getRssi()){
                return 0;
            } else if (elevator.getBleDevice().getRssi() > other.getBleDevice().getRssi()){
                return -1;
            } else {
                return 1;
            }
        });
        // The list is redrawn every tick, even when nothing changed.
        myAdapter.notifyDataSetChanged();
    }

}
