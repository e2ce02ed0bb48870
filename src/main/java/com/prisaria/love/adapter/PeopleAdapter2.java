/*
 * Lists nearby users with avatar, name, school and location, reusing row views through a holder
 * kept in each row's tag. Avatars are loaded asynchronously by Universal Image Loader into the
 * circular image view. Each row's background comes from a fixed table indexed by position, so
 * consecutive rows cycle through different backgrounds.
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
import com.prisaria.love.model.User;
import com.prisaria.love.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 放眼四周用户列表2
 *
 */
public class PeopleAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<User> people;
    private LayoutInflater inflater;

    public PeopleAdapter2(Context context, ArrayList<User> people) {
        this.context = context;
        this.people = people;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleViewHolder holder;
        // First use inflates the row and caches its child views in a holder; later calls get the
        // holder back from the recycled view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_look_around_people, null);
            holder = new PeopleViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.people_information_avatar);
            holder.location = (TextView) convertView.findViewById(R.id.people_information_location);
            holder.school = (TextView) convertView.findViewById(R.id.people_information_school);
            holder.username = (TextView) convertView.findViewById(R.id.people_information_username);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.avatar_vip);
            convertView.setTag(holder);
        } else {
            holder = (PeopleViewHolder) convertView.getTag();
        }
        User user = people.get(position);
        // The avatar URL is handed to the shared loader together with this row's view and the
        // avatar display options, so each bind requests the image for the user now at this
        // position.
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar, DisplayConfig.avatarOptions(0));
        holder.location.setText(user.getLocation());
        holder.school.setText(user.getSchool());
        holder.username.setText(user.getUsername());

        if (user.getIsVip() == 1) {
            holder.vipBadge.setVisibility(View.GONE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
        // position % 10 keeps the index in 0..9, so rows repeat the first ten entries of
        // backgroundIds; position 13 uses index 3, the same as position 3.
        convertView.setBackgroundResource(DisplayConfig.backgroundIds[position % 10]);
        return convertView;
    }

    class PeopleViewHolder {
        CircleImageView avatar;
        TextView username;
        TextView school;
        TextView location;
        ImageView vipBadge;
    }

}
