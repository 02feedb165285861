/*
 * Turns a list of log messages into RecyclerView rows. onCreateViewHolder inflates the given item
 * layout for each new row, the holder binds its three text views, and onBindViewHolder fills them
 * from the message at that position. The list is held by reference, so its owner changes it in
 * place and then calls notifyDataSetChanged so the rows catch up.
 */
package com.minedex.dmportal.elevator.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;

import java.util.List;

public class LogMessageAdapter extends RecyclerView.Adapter<LogMessageAdapter.LogMessageListHolder> {

    private Context context;
    private int itemLayout;
    /**
     * Shared with the caller and not copied here; a null list gives a count of zero.
     */
    private List<LogMessage> logMessageList;

    public LogMessageAdapter(Context context, int itemLayout, List<LogMessage> logMessageList) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.logMessageList = logMessageList;
    }

    @NonNull
    @Override
    public LogMessageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        return new LogMessageListHolder(inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogMessageListHolder holder, int position) {
        LogMessage log = logMessageList.get(position);
        // The flag picks the direction label: true shows 发送 (sent) and false shows 接收 (received).
        if (log.isSend()){
            holder.isSend.setText("发送");
        }else {
            holder.isSend.setText("接收");
        }
        holder.time.setText(log.getTime());
        holder.commed.setText(log.getMessage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever requested.
        return logMessageList != null ? logMessageList.size() : 0;
    }

    class LogMessageListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_log_issend)
        TextView isSend;
        @BindView(R.id.tv_log_time)
        TextView time;
        @BindView(R.id.tv_log_commed)
        TextView commed;

        LogMessageListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
