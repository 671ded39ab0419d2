/*
 * Keeps an in-memory list of UserInfo entries for a RecyclerView, with no two sharing an imid, and
 * shows each as a nickname and an avatar loaded through Glide. addUser appends an item and
 * notifies only the new position, and clearUser removes them all. Tapping an item reports its
 * UserInfo to the listener set through setOnChatListener, if there is one.
 */
package com.dorridor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.dorridor.network.result.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-chat partners, one per IM id, in the order they were added. A tap opens that chat.
 */
public class ChatUserListAdapter extends RecyclerView.Adapter<ChatUserListAdapter.ViewHolder> {

    Activity activity;
    List<UserInfo> liUser = new ArrayList<>();

    public ChatUserListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A user whose imid is already listed is not added again.
     */
    public void addUser(UserInfo user) {
        // The check walks the whole list, so each add is linear in the number of users. For
        // example, with three users listed, a fourth with a new imid lands at position 3.
        if (!existUser(user.imid)) {
            liUser.add(user);
            notifyItemInserted(liUser.size() - 1);
        }
    }

    public boolean existUser(String imid) {
        for (UserInfo user : liUser) {
            // The comparison ignores case, so "AbC" and "abc" count as the same user. Entries
            // whose imid is null never match, and a null imid argument returns false.
            if (user.imid != null && user.imid.equalsIgnoreCase(imid)) {
                return true;
            }
        }
        return false;
    }

    public void clearUser() {
        liUser.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserInfo user = liUser.get(position);
        holder.txtNickName.setText(user.nickname);
        GlideApp.with(activity).load(Util.getFullNetworkPicUrl(activity, user.avatar)).into(holder.imgAvatar);
        // A new listener is set on every bind and captures this position's user, so a recycled row
        // reports the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChatListener != null) {
                    mOnChatListener.onChatClickEvent(user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return liUser.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAvatar;
        TextView txtNickName;

        ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            txtNickName = itemView.findViewById(R.id.txtNickName);
        }
    }

    private OnChatListener mOnChatListener;

    public void setOnChatListener(OnChatListener mOnChatListener) {
        this.mOnChatListener = mOnChatListener;
    }

    public interface OnChatListener {
        void onChatClickEvent(UserInfo userInfo);
    }
}
