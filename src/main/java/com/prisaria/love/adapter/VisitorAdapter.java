/*
 * Lists visitors or followers with avatar, name and relative time, reusing row views through a
 * holder in each row's tag. Any subtype of Follower can be shown, and Visit items get an extra
 * marker when not yet seen. Tapping an avatar hands this adapter and that item to
 * MeetHistoryClickListener. The VIP badge and the divider are set on each row.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Follower;
import com.prisaria.love.model.Visit;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 来访用户的信息汇总
 *
 */
public class VisitorAdapter extends BaseAdapter {

    /**
     * The wildcard type accepts lists of Follower or of a subtype such as Visit; the adapter only
     * reads from it.
     */
    private ArrayList<? extends Follower> visitors;
    private LayoutInflater inflater;
    Context context;

    @Override
    public int getCount() {
        return visitors.size();
    }

    public VisitorAdapter(ArrayList<? extends Follower> users, Context context) {
        this.visitors = users;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_visitor, null);
            holder = new VisitorViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.visitor_avatar);
            holder.username = (TextView) convertView.findViewById(R.id.visitor_username);
            holder.time = (TextView) convertView.findViewById(R.id.visitor_time);
            holder.divider = (ImageView) convertView.findViewById(R.id.visitor_divider);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.avatar_vip);
            // Kept as a plain View, since only its visibility is changed.
            holder.unknownMark = convertView.findViewById(R.id.visitor_unknow_gray);
            convertView.setTag(holder);
        } else {
            holder = (VisitorViewHolder) convertView.getTag();
        }
        Follower visitor = visitors.get(position);
        ImageLoader.getInstance().displayImage(visitor.getUser().getAvatar(), holder.avatar, DisplayConfig.avatarOptions(0));
        // A new listener is set on each bind, so a recycled avatar refers to the item it now
        // shows, not the one it showed before.
        holder.avatar.setOnClickListener(new MeetHistoryClickListener(this, visitor));
        holder.username.setText(visitor.getUser().getUsername());
        holder.time.setText(DateUtils.formatRelativeTime(visitor.getAddTime()));
        // A visit I have not seen yet is marked.
        holder.unknownMark.setVisibility(visitor instanceof Visit && "0".equals(((Visit) visitor).getIsKnown()) ? View.VISIBLE : View.GONE);

        // The badge shows for VIP users only.
        if (visitor.getUser().getIsVip() == 1) {
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; both states are set because rows are recycled
        // between positions.
        if (position == visitors.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The background selector is reapplied on every bind, so inflated and recycled rows look
        // the same.
        convertView.setBackgroundResource(R.drawable.card_selector);
        return convertView;
    }

    class VisitorViewHolder {
        CircleImageView avatar;
        TextView username;
        TextView time;
        ImageView vipBadge;
        ImageView divider;
        View unknownMark;
    }
}
