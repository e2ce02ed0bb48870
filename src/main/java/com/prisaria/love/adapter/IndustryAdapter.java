/*
 * Fills a list with industry names, reusing row views through a view holder stored in each row's
 * tag. The divider under each name is hidden on the last row so the list ends without a trailing
 * line.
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
import com.prisaria.love.model.IndustryItem;

import java.util.ArrayList;

/**
 * adapter for the industry list
 *
 */
public class IndustryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IndustryItem> items;
    private LayoutInflater inflater;

    public IndustryAdapter(Context context, ArrayList<IndustryItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryViewHolder holder;
        // A new row is inflated and its child views looked up once; recycled rows get the holder
        // back from their tag, skipping findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_industry, null);
            holder = new IndustryViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.industry_item);
            holder.divider = (ImageView) convertView.findViewById(R.id.industry_divider);
            convertView.setTag(holder);
        } else {
            holder = (IndustryViewHolder) convertView.getTag();
        }
        IndustryItem item = items.get(position);
        holder.name.setText(item.getName());
        // Both branches set visibility because a recycled view may come from the former last row
        // with its divider gone; with 5 items, only position 4 hides it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The background selector is reapplied on every bind, so the row looks the same whether
        // inflated or recycled.
        convertView.setBackgroundResource(R.drawable.bg_informaiton_item_selector);
        return convertView;
    }

    class IndustryViewHolder {
        TextView name;
        ImageView divider;
    }
}
