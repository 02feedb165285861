/*
 * Creates or edits a user group of elevators. onCreate injects the launch extras, binds views and
 * posts getGroupElevators with the group id. The returned list feeds the adapter and is filtered
 * by the search field, while totle counts the selection, moves with updateCount events and is
 * shown against the list size. Confirming validates the selection and name, posts updateGroup, and
 * hands the resulting UserGroup and isAdd back as the activity result.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.UpdateGroupAdaper;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.UserGroup;
import com.minedex.dmportal.main.bean.ResultBean;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 新增/修改电梯组
 */


@SuppressLint("StringFormatMatches")
@Route(path = "/dmportal/user/UpdateGroupActivity")
public class UpdateGroupActivity extends BaseActivity {


  @BindView(R.id.title_bar_att_group)
  CustomTitleBar titleBar;

  /**
   * Names of existing groups, checked on save; the entry at selectPosition belongs to this group
   * and may be kept.
   */
  @Autowired
  String[] allName;
  @Autowired
  boolean isAdd;

  @Autowired(name = "userGroupName")
  String userGroupName;
  @Autowired
  String userGroupId;

  @Autowired(name = "selectPosition")
  int selectPosition;
  /**
   * Selected count: it is seeded from the launch extra, moved by updateCount and shown first in
   * the count text.
   */
  @Autowired(name = "Totle")
  int totle;

  /**
   * Size of the loaded list, the second count shown; it stays 0 until initList runs.
   */
  private int allElevtor = 0;

  List<Elevator> elevatorList;
  @BindView(R.id.elevator_recycle_view)
  RecyclerView recyclerView;

  UpdateGroupAdaper updateGroupAdaper;

  @BindView(R.id.group_name_ed)
  EditText groupNameEditText;

  @BindView(R.id.search_ed)
  EditText searchEditText;
  @BindView(R.id.select_count)
  TextView countTextView;

  private String textUserGroupId = "userGroupId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_item);
    //通过arouter拿到bundle数据
    ARouter.getInstance().inject(this);

    ButterKnife.bind(this);
    // initView reads the injected isAdd and userGroupName and uses the bound views, so it runs
    // after both.
    initView();
  }

  @SuppressLint("CheckResult")
  private void initView() {

    titleBar
        .setTitle(isAdd ? R.string.add_group : R.string.group_item)
        .getPaint()
        .setFakeBoldText(true);
    // Each title button passes only the first click per 300 ms, so a double tap cannot finish
    // twice or post updateGroup twice.
    RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> finish());
    RxView.clicks(titleBar.addRightTextButton(R.string.ok, R.id.topbar_right_button))
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> updateHttpPost());
    if (this.userGroupName != null) {
      groupNameEditText.setText(this.userGroupName);
    }

    // Returning true consumes every editor action; only IME_ACTION_DONE also clears focus and
    // hides the keyboard.
    groupNameEditText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        groupNameEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
      }
      return true;
    });

    // Here any editor action runs search, though only the search action hides the keyboard.
    searchEditText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
            Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
      }

      search();

      return true;
    });
    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {


        // Filters after every keystroke; before loading has finished there is no list yet, and
        // initList applies the text once it is in.
        search();
      }
    });
    // Shows 0 of 0 until initList replaces it with totle and the list size.
    countTextView
        .setText(getString(R.string.select_count, 0, 0));
    httpPost();

  }

  /**
   * Keeps elevators whose name contains the key, case-sensitively. An empty key matches every
   * name, so clearing the field restores the whole list. Key "A1" keeps "A1-01" and "BA12" but not
   * "a1". It returns early until initList has made the adapter.
   */
  private void search() {
    if (updateGroupAdaper == null) {
      return;
    }
    String key = searchEditText.getText().toString();

    List<Elevator> elevatorListCopy = new ArrayList<>();

    for (int i = 0; i < elevatorList.size(); i++) {
      Elevator elevator = elevatorList.get(i);
      if (elevator.getName().contains(key)) {
        elevatorListCopy.add(elevator);
      }

    }
    // The adapter gets a new filtered list, leaving elevatorList whole for later searches and for
    // saving.
    updateGroupAdaper.setElevatorList(elevatorListCopy);
    updateGroupAdaper.notifyDataSetChanged();

  }

  /**
   * Checks in order: at least one selected elevator, a non-blank name, no spaces in the name, and
   * a name not used by another group. The first failure shows a toast and returns before any
   * request.
   */
  private void updateHttpPost() {

    // Only hides the keyboard; the checks follow below.
    checkInput();
    List<String> elevatorIds = new ArrayList<>();
    List<Elevator> selectedElevator = new ArrayList<>();

    // Reads the full list, so elevators hidden by the search still count; an elevator is selected
    // only when hasGroup equals "T".
    for (int i = 0; i < elevatorList.size(); i++) {
      if ("T".equals(elevatorList.get(i).getHasGroup())) {
        selectedElevator.add(elevatorList.get(i));
        elevatorIds.add(elevatorList.get(i).getElevatorId());
      }
    }

    if (elevatorIds.isEmpty()) {
      Toast.makeText(UpdateGroupActivity.this, R.string.count_tip, Toast.LENGTH_SHORT).show();
      return;
    }

    if ("".equals(groupNameEditText.getText().toString().trim())) {
      Toast.makeText(UpdateGroupActivity.this, R.string.ed_tip, Toast.LENGTH_SHORT).show();
      return;
    }
    // This test is untrimmed, so leading or trailing spaces that passed the blank check are
    // refused here.
    if (groupNameEditText.getText().toString().contains(" ")) {
      Toast.makeText(UpdateGroupActivity.this, R.string.ed_space, Toast.LENGTH_SHORT).show();
      return;
    }

    // A match at selectPosition is this group's own name, so keeping the name is allowed. With
    // allName {"A","B"} and selectPosition 1, "B" passes and "A" is refused.
    for (int i = 0; i < allName.length; i++) {
      if (allName[i].equals(groupNameEditText.getText().toString().trim())) {
        if (i != selectPosition) {
          Toast.makeText(UpdateGroupActivity.this, R.string.ed_extist, Toast.LENGTH_SHORT).show();

          return;
        }
      }
    }
    progressHUD.show();
    Map<String, Object> map = new HashMap<>();

    map.put(textUserGroupId, userGroupId);
    map.put("userGroupName", groupNameEditText.getText().toString().trim());

    map.put("elevators", elevatorIds);

    ViseHttp.POST("updateGroup")
        .tag("updateGroup")
        .setJson(new Gson().toJson(map))
        .request(
            new ACallback<ResultBean<String>>() {
              @Override
              public void onSuccess(ResultBean<String> data) {

                progressHUD.dismiss();

                Toast.makeText(
                    UpdateGroupActivity.this,
                    isAdd ? getString(R.string.add_success) : getString(R.string.update_success),
                    Toast.LENGTH_SHORT)
                    .show();

                Intent intent = new Intent();
                // Non-empty response data replaces the group id, so a returned id is taken up;
                // null or empty data keeps the id the screen was opened with.
                userGroupId =
                    !"".equals(data.getData()) && data.getData() != null ? data.getData()
                        : userGroupId;
                UserGroup newGroup = new UserGroup(userGroupId,
                    groupNameEditText.getText().toString(), selectedElevator.size(),
                    selectedElevator);

                intent.putExtra("newGroup", newGroup);
                intent.putExtra("isAdd", isAdd);
                // Only this success path returns RESULT_OK and closes the screen.
                setResult(RESULT_OK, intent);
                finish();
              }

              @Override
              public void onFail(int errCode, String errMsg) {

                // A failed save leaves the screen and its input open for another try.
                progressHUD.dismiss();
                Toast.makeText(UpdateGroupActivity.this, R.string.msg_no_network,
                    Toast.LENGTH_SHORT)
                    .show();
              }
            });
  }

  private void checkInput() {
    InputMethodManager imm = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

  }

  /**
   * The spinner shown here is dismissed in initList, which both callbacks call.
   */
  private void httpPost() {

    progressHUD.show();

    // The list is created before the request, so after a failed load it is empty rather than null
    // and an empty list is shown.
    elevatorList = new ArrayList<>();
    Map<String, Object> map = new HashMap<>();

    map.put(textUserGroupId, userGroupId);

    ViseHttp.POST("getGroupElevators")
        .tag("getGroupElevators")
        .setJson(new Gson().toJson(map))
        .request(
            new ACallback<ResultBean<ArrayList<Elevator>>>() {
              @Override
              public void onSuccess(ResultBean<ArrayList<Elevator>> data) {

                elevatorList.addAll(data.getData());

                initList();
              }

              @Override
              public void onFail(int errCode, String errMsg) {
                Toast.makeText(
                    UpdateGroupActivity.this, R.string.msg_err_network,
                    Toast.LENGTH_SHORT)
                    .show();
                // Failure still runs initList so the spinner closes.
                initList();
              }
            });
  }


  private void initList() {
    progressHUD.dismiss();
    if (elevatorList == null) {
      return;
    }

    // The count shows totle from the launch extra against the loaded size, e.g. 3 of 12 for three
    // selected among twelve elevators.
    allElevtor = elevatorList.size();
    countTextView.setText(
        getString(
            R.string.select_count,
            totle,
            allElevtor));

    updateGroupAdaper = new UpdateGroupAdaper(elevatorList, UpdateGroupActivity.this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(updateGroupAdaper);
    search();
  }

  //接受rxbus事件，增加减少选择的电梯数，并更改显示信息
  @Subscribe(
      tags = {@Tag("updateCount")},
      thread = EventThread.MAIN_THREAD)
  public void updateCount(Integer num) {

    // A negative num lowers the count: totle 3 and num -1 shows 2 against the loaded total.
    totle += num;
    countTextView
        .setText(
            UpdateGroupActivity.this.getString(
                R.string.select_count,
                totle,
                allElevtor));
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Cancels a pending save by the tag set in updateHttpPost.
    ViseHttp.cancelTag("updateGroup");
  }

  @Override
  public BasePresenter getPresenter() {
    return new BasePresenter(this) {
      @Override
      public void subscribe() {
        super.subscribe();
      }
    };
  }
}
