/*
 * Binds LocalVideoInfo items into a caller-chosen row layout that must contain tv_name and
 * tv_duration. One click listener is shared by all rows; it tells rows apart by the item stored as
 * each row's tag. The list is held by reference, so items the caller adds later appear only after
 * a notify call.
 */
package com.dravoza.simiplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.bean.LocalVideoInfo;

import java.util.List;
import java.util.Locale;

/**
 * The local videos: name and duration as mm:ss. Each item's tag is its LocalVideoInfo and its
 * click goes to the listener.
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.ViewHolder> {

    private final int layoutId;
    private final List<LocalVideoInfo> list;
    private final View.OnClickListener onClickListener;

    public LocalVideoAdapter(int layoutId, List<LocalVideoInfo> list, View.OnClickListener onClickListener) {
        this.layoutId = layoutId;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Set once per created view rather than per bind; because views are recycled, the tag set
        // in onBindViewHolder is what identifies the current item.
        view.setOnClickListener(onClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalVideoInfo info = list.get(position);
        // Integer division drops the leftover milliseconds, e.g. 125999 ms gives 125 s and shows
        // "02:05"; hours are not split out, so 6000 s shows "100:00".
        long seconds = info.getDuration() / 1000;
        // Reset on each bind, so a recycled view never carries the previous item's tag.
        holder.itemView.setTag(info);
        holder.tvName.setText(info.getName());
        holder.tvDuration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvDuration;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
