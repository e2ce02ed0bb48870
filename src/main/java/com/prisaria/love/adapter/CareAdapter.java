/*
 * Binds a list of User objects to profile rows, reusing row views through a ViewHolder kept in
 * each view's tag. Each bind loads the avatar through the shared ImageLoader, fills name and
 * location, and toggles the VIP badge. It also attaches two listeners, one on the avatar and one
 * on the whole row, that both open the user information screen for that row's user. The listType
 * given at construction decides whether the last-login line appears.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.User;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.view.CircleImageView;

import java.util.ArrayList;

public class CareAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners in this package can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    private ArrayList<User> items;
    /**
     * Fixed for the adapter's life; only "my_care" and "care_me" show the last-login text.
     */
    private String listType;

    public CareAdapter(Context context, ArrayList<User> items, String listType) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh inflate looks up the child views; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_care_people, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.people_information_avatar);
            holder.lastTime = (TextView) convertView
                    .findViewById(R.id.people_information_last_time);
            holder.location = (TextView) convertView
                    .findViewById(R.id.people_information_location);
            holder.username = (TextView) convertView
                    .findViewById(R.id.people_information_username);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.avatar_vip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User user = items.get(position);

        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar,
                DisplayConfig.avatarOptions(0));
        // A new listener is attached on every bind, so a recycled row opens the user it now shows,
        // not the one it held before.
        holder.avatar.setOnClickListener(new CareAvatarClickListener(this, user));
        // listType never changes after construction, so a row hidden by the else branch is never
        // recycled into a list that shows the line. A null listType throws here.
        if (listType.equals("my_care") || listType.equals("care_me")) {
            holder.lastTime.setText(DateUtils.formatRelativeTime(user.getLastTime())
                    + "登录过");
        } else {
            holder.lastTime.setVisibility(View.GONE);
        }
        holder.location.setText(user.getLocation());
        holder.username.setText(user.getUsername());
        // Both branches set visibility because a recycled row keeps the previous user's badge
        // state.
        if (user.getIsVip() == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        RelativeLayout layout = (RelativeLayout) convertView
                .findViewById(R.id.people_layout);
        layout.setOnClickListener(new CareItemClickListener(this, user));

        return convertView;
    }

    // 封装item里面的各个控件
    private class ViewHolder {
        CircleImageView avatar;
        TextView lastTime;
        TextView location;
        TextView username;
        ImageView vipBadge;
    }

}
