/*
 * Lists the user's groups fetched by a listGroups POST, deletes one after confirmation and opens
 * another screen to add or edit one. userGroupsList is the shared data: httpPost appends the
 * response to it, initName rebuilds the allName array from it, and initList builds a new
 * GroupAdapter over it and toggles between the list and the empty tip. Deletion arrives as a
 * deleteItem bus event with a position and removes the item only after deleteGroup succeeds.
 * Pull-to-refresh clears and reloads, and every resume after the first triggers that refresh.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.daimajia.swipe.util.Attributes;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.GroupAdapter;
import com.minedex.dmportal.elevator.bean.UserGroup;
import com.minedex.dmportal.main.bean.ResultBean;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/elevator/ElevatorGroupActivity")
public class ElevatorGroupActivity extends BaseActivity<BasePresenter> {

@BindView(R.id.title_bar_att_mng)
CustomTitleBar titleBar;
@BindView(R.id.smart_refresh_att_mng)
SmartRefreshLayout refreshLayout;
@BindView(R.id.group_recycle_view)
RecyclerView recyclerView;
@BindView(R.id.tip_img_fg_group)
ImageView tipImage;
@BindView(R.id.tip_text_fg_group)
TextView tipText;
private GroupAdapter groupAdapter;
private List<UserGroup> userGroupsList;
//首次进入时不在onResume中刷新
private boolean isfirst=true;
/**
 * Holds the JSON key name, not an id: deletePost uses it as the map key for the group's id.
 */
private String userGroupId = "userGroupId";//post上传后台用
/**
 * Names of all loaded groups in list order, handed to the adapter and to the add screen.
 */
private String[] allName;
public static final int UPDATE_GROUP_CODE = 1010;

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_group_layout);
ButterKnife.bind(this);
initView();
}

@SuppressLint("CheckResult")
private void initView() {
//1、标题栏,以及使用里面按钮的点击
titleBar.setTitle(R.string.elevator_group)
.getPaint().setFakeBoldText(true);
RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
.throttleFirst(300, TimeUnit.MILLISECONDS)
.observeOn(AndroidSchedulers.mainThread())
.subscribe(o -> finish());
// Opens the group editor in add mode with selectPosition -1 and the current names, and waits for
// its result under UPDATE_GROUP_CODE.
RxView.clicks(titleBar.addRightImageButton(R.mipmap.ic_add_white, R.id.topbar_right_button))
.throttleFirst(300, TimeUnit.MILLISECONDS)
.observeOn(AndroidSchedulers.mainThread())
.subscribe(o -> {
ARouter.getInstance().build("/dmportal/user/UpdateGroupActivity")
.withBoolean("isAdd",true)
.withSerializable("allName",allName)
.withInt("selectPosition",-1)
.navigation(this,UPDATE_GROUP_CODE);
});
//2、下拉刷新
refreshLayout.setOnRefreshListener(refreshlayout -> {
// The list is cleared before the reload because onSuccess appends, and keeping it would duplicate
// every group; the adapter is told, so no row of a group that is gone stays on screen meanwhile.
if(userGroupsList!=null)userGroupsList.clear();
if(groupAdapter!=null)groupAdapter.notifyDataSetChanged();
httpPost(false);
});
//3、post联网
httpPost(true);
}

/**
 * isShowHUD is false on pull-to-refresh; initList dismisses the HUD on both success and failure.
 */
private void httpPost(boolean isShowHUD){
if(isShowHUD)progressHUD.show();
if(userGroupsList==null)userGroupsList=new ArrayList<>();
ViseHttp.POST("listGroups").tag("listGroups")
.request(new ACallback<ResultBean<List<UserGroup>>>() {
@Override
public void onSuccess(ResultBean<List<UserGroup>> response) {
// Code is compared as the string "200"; an empty data list shows the server message instead, and
// any other code shows the network error. Both callbacks end with initName then initList, so the
// names and adapter reflect whatever the list now holds.
if(response.getCode().equals("200")){
if(!response.getData().isEmpty()){
userGroupsList.addAll(response.getData());
}else{
Toast.makeText(ElevatorGroupActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
}
}else{
Toast.makeText(ElevatorGroupActivity.this, R.string.msg_err_network, Toast.LENGTH_SHORT)
.show();
}
initName();
initList();
}
@Override
public void onFail(int errCode, String errMsg) {
Toast.makeText(ElevatorGroupActivity.this, R.string.msg_err_network, Toast.LENGTH_SHORT)
.show();
initName();
initList();
}
});
}
/**
 * Sizes the array to the current list, e.g. three groups give a length-3 array of their names and
 * an empty list gives an empty array.
 */
private void initName(){
allName=null;
allName = new String[userGroupsList.size()];
for (int i = 0; i < userGroupsList.size(); i++) {
allName[i] = userGroupsList.get(i).getUserGroupName();
}
if(groupAdapter!=null)groupAdapter.setAllName(allName);
}
private void initList() {
// Ends the refresh animation and hides the HUD before the null check, so both stop even when there
// is nothing to show.
refreshLayout.finishRefresh(true);
progressHUD.dismiss();
if(userGroupsList==null)return;
groupAdapter = new GroupAdapter(userGroupsList,this,allName);
groupAdapter.setMode(Attributes.Mode.Single);
recyclerView.setLayoutManager(new LinearLayoutManager(this));
recyclerView.setAdapter(groupAdapter);
showElevatorList(!userGroupsList.isEmpty());
}

//2、删除列表项
@Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("deleteItem")})
public void deleteItem(Integer position) {
// The confirm lambda captures this int copy of the boxed position.
final int position1=position;
AlertDialog.Builder dialog = new AlertDialog.Builder(this);
dialog.setMessage(R.string.delete_tip);
dialog.setPositiveButton(R.string.confirm, (dialog1, which) -> deletePost(position1));
dialog.setNegativeButton(R.string.cancel, null);
dialog.show();

}

public void showElevatorList(boolean isShow) {
if(isShow){
recyclerView.setVisibility(View.VISIBLE);
tipImage.setVisibility(View.GONE);
tipText.setVisibility(View.GONE);
}else{
recyclerView.setVisibility(View.GONE);
tipImage.setVisibility(View.VISIBLE);
tipText.setVisibility(View.VISIBLE);
}
}

//3、删除列表方法，网络请求
private void deletePost(int position) {
progressHUD.show();
Map<String, String> myMap = new HashMap<>();//新建一个Map
// The request body is a single-entry JSON object mapping the userGroupId key to the id of the
// group at that position.
myMap.put(userGroupId, userGroupsList.get(position).getUserGroupId());//把键值对添加到HashMap中
Log.d("myMap", new Gson().toJson(myMap.toString()));
ViseHttp.POST("deleteGroup")
.setJson(new Gson().toJson(myMap))
.tag("deleteGroup")
.request(new ACallback<ResultBean<Object>>() {
@Override
public void onSuccess(ResultBean<Object> response) {
progressHUD.dismiss();//网络加载进度条
// On success the swiped row is closed before the item is removed and the list redrawn, then names
// and the empty tip are updated; on failure the list stays as it was.
groupAdapter.closeItem(position);
userGroupsList.remove(userGroupsList.get(position));
groupAdapter.notifyDataSetChanged();
initName();
showElevatorList(!userGroupsList.isEmpty());
}

@Override
public void onFail(int errCode, String errMsg) {
Toast.makeText(ElevatorGroupActivity.this, R.string.msg_err_network, Toast.LENGTH_SHORT)
.show();
progressHUD.dismiss();//网络加载进度条
}
});

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
// Only a successful result from the group editor is handled. In add mode the returned group is
// appended; otherwise the group with the same id is replaced in place and the loop stops at the
// first match. Both paths then rebuild the names and a new adapter.
if(resultCode== RESULT_OK && requestCode==UPDATE_GROUP_CODE) {
Boolean isAdd = data.getBooleanExtra("isAdd", false);
if (isAdd) {
userGroupsList.add(((UserGroup) data.getSerializableExtra("newGroup")));
groupAdapter.notifyItemInserted(userGroupsList.size());
}else if(userGroupsList!=null){
UserGroup newGroup = ((UserGroup) data.getSerializableExtra("newGroup"));
for (int i = 0; i < userGroupsList.size(); i++) {
if(userGroupsList.get(i).getUserGroupId().equals(newGroup.getUserGroupId())){
userGroupsList.set(i,newGroup);
groupAdapter.notifyItemChanged(i);
break;
}
}
}
initName();
initList();
}
}

///////////////////////////////////////////////////////////////////////////
// presenter
///////////////////////////////////////////////////////////////////////////
@Override
public BasePresenter getPresenter() {
return new BasePresenter(this) {
@Override
public void subscribe() {
super.subscribe();
}
};
}

@Override
protected void onResume() {
super.onResume();
if(!isfirst){
// autoRefresh fires the refresh listener, which clears and reloads the list.
refreshLayout.autoRefresh();
}else{
isfirst=false;
}
}
}
