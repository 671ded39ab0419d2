/*
 * Feeds a list view with marker rows, each showing the marker's picture, loaded by Glide from the
 * image host, and its name. setData copies the caller's list and refreshes the view. getView
 * reuses rows through a ViewHolder kept in each row's tag. Taps on a row and on its delete control
 * go to one OnClickListener as the marker's id; the delete control shows only when the marker's
 * user_id equals the saved user id.
 */
package com.dorridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.dorridor.network.result.entity.MarkerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of markers: image and name; a tap opens the marker, and the user's own markers carry a
 * delete control.
 */
public class MarkerListAdapter extends BaseAdapter {

    Context context;
    /**
     * Never null: setData changes its contents, not the reference, and a null list just empties
     * it.
     */
    List<MarkerInfo> liData = new ArrayList<>();

    public MarkerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows are copied, so the caller may keep changing its own list.
     */
    public void setData(List<MarkerInfo> list) {
        liData.clear();
        if (list != null) {
            liData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liData.size();
    }

    @Override
    public Object getItem(int position) {
        return liData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the marker's own int id, widened to long.
        return liData.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so the lookups are done once and kept in the tag.
        // A reused row takes its holder from the tag, which only rows built here carry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_marker, parent, false);
            holder = new ViewHolder();
            holder.imgMarker = convertView.findViewById(R.id.imgMarker);
            holder.txtName = convertView.findViewById(R.id.txtName);
            holder.txtDelete = convertView.findViewById(R.id.txtDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MarkerInfo info = liData.get(position);
        GlideApp.with(context).load(Util.getFullNetworkPicUrl(context, info.image)).into(holder.imgMarker);
        holder.txtName.setText(info.name);
        // Only the user's own markers can be deleted.
        holder.txtDelete.setVisibility(info.user_id == Util.getUserId(context) ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because a recycled row still holds the previous marker's
        // listeners. Each one captures this position's info.
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the rows are built.
                if (mOnClickListener != null) {
                    mOnClickListener.onDelete(info.id);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickEvent(info.id);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imgMarker;
        TextView txtName;
        TextView txtDelete;
    }

    /**
     * One listener serves both events; while it is null, taps do nothing.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {
        void onClickEvent(int id);

        void onDelete(int id);
    }
}
