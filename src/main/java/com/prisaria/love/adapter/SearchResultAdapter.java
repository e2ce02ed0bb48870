/*
 * Binds search result Users to list rows showing avatar and username, reusing row views through a
 * holder stored in each view's tag, and hides the divider under the last row.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.User;
import com.prisaria.love.view.CircleImageView;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

	private ArrayList<User> items;
	private LayoutInflater inflater;
	private Context context;

	public SearchResultAdapter(ArrayList<User> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int i, View view, ViewGroup viewgroup) {
		SearchResultViewHolder searchResultViewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// tagged holder.
		if (view == null) {
			searchResultViewHolder = new SearchResultViewHolder();
			view = inflater.inflate(R.layout.item_explore_search, null);
			searchResultViewHolder.avatar = (CircleImageView) view
					.findViewById(R.id.search_avatar);
			searchResultViewHolder.username = (TextView) view
					.findViewById(R.id.search_username);
			searchResultViewHolder.vipBadge = (ImageView) view
					.findViewById(R.id.avatar_vip);
			searchResultViewHolder.divider = (ImageView) view
					.findViewById(R.id.search_result_divider);
			view.setTag(searchResultViewHolder);
		} else {
			searchResultViewHolder = (SearchResultViewHolder) view.getTag();
		}
		User user = items.get(i);
		ImageLoader.getInstance().displayImage(user.getAvatar(), searchResultViewHolder.avatar,
				DisplayConfig.avatarOptions(0));
		searchResultViewHolder.username.setText(user.getUsername());
		if (user.getIsVip() == 1) {
			searchResultViewHolder.vipBadge.setVisibility(View.GONE);
		} else {
			searchResultViewHolder.vipBadge.setVisibility(View.GONE);
		}
		// 最后一项隐藏底部分割线
		if (i == items.size() - 1) {
			// Example: with 5 results, only position 4 reaches this line.
			searchResultViewHolder.divider.setVisibility(View.GONE);
		} else {
			// Needed because a view recycled from the last row arrives with its divider hidden.
			searchResultViewHolder.divider.setVisibility(View.VISIBLE);
		}
		// Set on every bind; each row uses the same selector drawable as the province list.
		view.setBackgroundResource(R.drawable.bg_informaiton_item_selector);
		return view;
	}

	class SearchResultViewHolder {
		CircleImageView avatar;
		TextView username;
		ImageView vipBadge;
		ImageView divider;
	}

}
