/*
 * Keeps one growing list that the adapter shows. The pull-down and load-more listeners set
 * requestPage and ask MessagePresenter for that page. The answer comes back on the main thread
 * under the SmecRxBus tags SUCCESSFUL_GET_MESSAGE or ERROR_GET_MESSAGE. page moves only when a
 * page arrives, so a failed load more asks for the same page the next time.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.minedex.base.BaseFragment;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.DataContent;
import com.minedex.dmportal.user.adapter.MsgRecycleViewAdapter;
import com.minedex.dmportal.user.bean.Message;
import com.minedex.dmportal.user.presenter.MessagePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: pages of ten messages, pulled down to reload from the first page and
 * scrolled to the end for the next one. A reload asked for by {@link #refresh()} (the user opening
 * the messages for a new message) counts as read once it arrives: it clears the new message flag
 * and the tab's badge.
 */
public class MsgFragment extends BaseFragment<MessagePresenter> {

    /**
     * A page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.smart_refresh_fragment_msg)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycle_view_fragment_msg)
    RecyclerView recyclerView;
    @BindView(R.id.iv_no_message)
    ImageView imgNoMessage;
    @BindView(R.id.tv_no_message)
    TextView textNoMessage;

    private Unbinder unbinder;
    /**
     * Shared with the adapter, which is told about each change.
     */
    private List<Message> messages = new ArrayList<>();
    private MsgRecycleViewAdapter adapter;
    /**
     * The last page shown, and the page asked for by the request under way.
     */
    private int page;
    private int requestPage;
    /**
     * Set by refresh and cleared when the next page arrives; a failed reload keeps it set.
     */
    private boolean markRead;

    public static MsgFragment newInstance() {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MsgRecycleViewAdapter(getActivity(), R.layout.item_msg, messages);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(v -> {
            // No-more-data is reset first so that load more works again after the list had ended;
            // requestPage 1 also tells the answer to clear the list.
            refreshLayout.setNoMoreData(false);
            requestPage = 1;
            mPresenter.getMsg(requestPage);
        });
        refreshLayout.setOnLoadMoreListener(v -> {
            // Asks for the page after the last one shown; page is 0 before any success, so the
            // first load more would ask for page 1.
            requestPage = page + 1;
            mPresenter.getMsg(requestPage);
        });
        // autoRefresh runs the refresh listener, so the first page loads when the view appears.
        refreshLayout.autoRefresh();
    }

    /**
     * Reloads the first page, as a pull down would.
     */
    public void refresh() {
        // The call is ignored before onViewCreated or after unbind, which nulls the bound fields,
        // and markRead then stays unchanged.
        if (refreshLayout != null) {
            markRead = true;
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SUCCESSFUL_GET_MESSAGE")})
    public void successfulGetMessage(DataContent<Message> data) {
        // Cleared only for the first page, so a reload replaces the list while later pages are
        // appended.
        if (requestPage == 1) {
            messages.clear();
        }
        if (markRead) {
            markRead = false;
            MainApplication.getInstances().setHasNewMessage(false);
            // Posting setRed with false tells the listeners to drop the badge.
            SmecRxBus.get().post("setRed", false);
        }
        // A null content counts as an empty page: nothing is appended, and the end of the list is
        // signalled.
        List<Message> content = data.getContent() == null ? new ArrayList<>() : data.getContent();
        messages.addAll(content);
        // page changes only here, after a success, so it always matches what the list holds.
        page = requestPage;
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(true);
        // Example: 10 items keep load more on, and 7 items end the list.
        if (content.size() < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        showEmpty(messages.isEmpty());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("ERROR_GET_MESSAGE")})
    public void errorGetMessage(String error) {
        // Both are finished because either kind of request could be the one in progress.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        // A failed first load with no earlier messages still shows the empty state.
        showEmpty(messages.isEmpty());
    }

    private void showEmpty(boolean empty) {
        imgNoMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
        textNoMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected MessagePresenter getPresenter() {
        return new MessagePresenter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
