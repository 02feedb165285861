/*
 * Filters a list of elevators passed in through ARouter by name as the user types, and shows the
 * matches in a RecyclerView. onCreate binds views and injects elevatorsForSearch before initView
 * wires the back and clear icons, the text watcher and the adapter. displayedElevators backs the
 * adapter, and search rebuilds it in place from elevatorsForSearch without changing that source
 * list. Tapping a row opens the elevator unit screen only when that elevator arrived with a
 * Bluetooth device attached.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.adapter.ElevatorListRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Opened from MoreActivity with the group currently shown there.
 */
@Route(path = "/dmportal/elevator/SearchActivity")
public class SearchActivity extends BaseActivity {

    //待搜索的电梯列表
    @Autowired
    List<Elevator> elevatorsForSearch;
    //返回
    @BindView(R.id.back_icon_att_search)
    ImageView imageBack;
    //删除图标
    @BindView(R.id.icon_del_att_search)
    ImageView imageDel;
    //搜索框文本
    @BindView(R.id.search_et_att_search)
    EditText searchEditText;
    //RecyclerView
    @BindView(R.id.recycler_view_att_search)
    RecyclerView recyclerView;
    //RecyclerView展示列表
    private List<Elevator> displayedElevators;
    //适配器
    private ElevatorListRecyclerViewAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Injection runs before initView, which copies elevatorsForSearch into the displayed list.
        ARouter.getInstance().inject(this);
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView(){
        RxView.clicks(imageBack)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe((Object o) -> finish());
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the box holds text.
                if ("".equals(editable.toString())){
                    imageDel.setVisibility(View.GONE);
                } else {
                    imageDel.setVisibility(View.VISIBLE);
                }
                // Runs after every edit, including the setText("") done by the clear icon.
                search();
            }
        });
        displayedElevators = new ArrayList<>();
        // With nothing passed in, the list starts and stays empty.
        if (elevatorsForSearch != null) {
            displayedElevators.addAll(elevatorsForSearch);
        }
        // The adapter holds displayedElevators itself, so search must refill that same list rather
        // than replace it.
        myAdapter = new ElevatorListRecyclerViewAdapter(SearchActivity.this, R.layout.item_device_list, displayedElevators);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) throws ParseException {
                // The device comes from the elevator as it was passed in; no Bluetooth matching is
                // done on this screen.
                if (displayedElevators.get(position).getBleDevice() != null) {
                    ARouter.getInstance().build("/dmportal/elevator/ElevatorUnitActivity")
                            .withObject("elevator", displayedElevators.get(position))
                            .navigation(SearchActivity.this);
                } else {
                    Toast.makeText(SearchActivity.this, "未搜索到该蓝牙", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);

        RxView.clicks(imageDel)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object o) -> searchEditText.setText(""));
    }

    /**
     * An empty query shows every elevator. With no elevators handed in there is nothing to search,
     * as in initView; a null name throws in contains.
     */
    private void search(){
        if (elevatorsForSearch == null) {
            return;
        }
        displayedElevators.clear();
        if ("".equals(searchEditText.getText().toString())){
            displayedElevators.addAll(elevatorsForSearch);
        } else {
            for (int i = 0;i<elevatorsForSearch.size();i++){
                // Case-sensitive substring match. For example, "A1" matches "Block A1" but not
                // "block a1".
                if (elevatorsForSearch.get(i).getName().contains(searchEditText.getText().toString())){
                    displayedElevators.add(elevatorsForSearch.get(i));
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of Enter arrive here, so the keyboard is hidden and
        // search runs twice. Returning true keeps Enter from reaching the EditText.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
            }
            search();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public BasePresenter getPresenter() {
        // An anonymous presenter whose subscribe only calls the base version.
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }
}
