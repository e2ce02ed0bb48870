/*
 * Lists provinces, each a list of strings whose element 0 is the shown name and element 2 the sort
 * key. It implements SectionIndexer for a fast-scroll index of '#' plus A to Z. getView highlights
 * the "unlimited" entry and hides the divider under the last row. getPositionForSection maps an
 * index letter to the first matching row, falling back to earlier letters.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.util.PinyinUtil;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter implements SectionIndexer {

	private ArrayList<ArrayList<String>> provinces;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Section 0 is '#', used for digit-led keys; sections 1 to 26 are the letters.
	 */
	private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public ProvinceAdapter(ArrayList<ArrayList<String>> provinces, Context c) {
		this.provinces = provinces;
		this.context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int i) {
		return provinces.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ProvinceViewHolder provinceViewHolder;
		if (view == null) {
			provinceViewHolder = new ProvinceViewHolder();
			view = inflater.inflate(R.layout.item_province, null);
			provinceViewHolder.text = (TextView) view
					.findViewById(R.id.province_item);
			provinceViewHolder.divider = (ImageView) view
					.findViewById(R.id.province_divider);
			view.setTag(provinceViewHolder);
		} else {
			provinceViewHolder = (ProvinceViewHolder) view.getTag();
		}
		provinceViewHolder.text.setText(provinces.get(i).get(0));
		// Both colour branches are set because recycled rows keep their previous text colour.
		if (provinces.get(i).get(0).equals(context.getResources().getString(R.string.unlimited))) {
			provinceViewHolder.text.setTextColor(context.getResources().getColor(R.color.main));
		} else {
			provinceViewHolder.text.setTextColor(context.getResources().getColor(R.color.font_deep));
		}
		if (i == (provinces.size() - 1)) {
			provinceViewHolder.divider.setVisibility(View.GONE);
		} else {
			provinceViewHolder.divider.setVisibility(View.VISIBLE);
		}
		view.setBackgroundResource(R.drawable.bg_informaiton_item_selector);
		return view;
	}
	
	private String getSortKey(int position) {
		return provinces.get(position).get(2);
	}

	@Override
	public int getPositionForSection(int section) {
		// Walks down from the requested section until some row matches. Example: section 3 is 'C';
		// if no key starts with C but one starts with B, the first B row is returned. If nothing
		// matches down to '#', the result is 0.
		for (int index = section; index >= 0; index--) {
			try {
				for (int i = 0; i < getCount(); i++) {
					// For '#', a row matches when its key's first character matches any digit 0 to
					// 9 under PinyinUtil.matches.
					if (index == 0) {
						for (int j = 0; j <= 9; j++) {
							if (PinyinUtil
									.matches(String.valueOf(getSortKey(i).charAt(
											0)), String.valueOf(j)))
								return i;
						}
					} else {
						if (PinyinUtil
								.matches(String.valueOf(getSortKey(i).charAt(0)),
										String.valueOf(indexLetters
												.charAt(index))))
							return i;
					}
				}
			} catch (IndexOutOfBoundsException e) {
				// empty sort key or section beyond the index letters
				e.printStackTrace();
				return 0;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One single-character string per index letter, 27 in all, in the same order
		// getPositionForSection indexes them.
		String[] sections = new String[indexLetters.length()];
		for (int i = 0; i < indexLetters.length(); i++) {
			sections[i] = String.valueOf(indexLetters.charAt(i));
		}
		return sections;
	}

	class ProvinceViewHolder {
		TextView text;
		ImageView divider;
	}

}
