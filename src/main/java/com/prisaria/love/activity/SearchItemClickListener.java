/*
 * Opens the picker for a tapped search row. It fills the row's stored Intent with the row's type,
 * a starting level of "province", the row's request code and "from" = "search". It then starts the
 * picker from the search fragment's parent, so HomeTabFragment gets the result. Finally it logs an
 * analytics event chosen by the row's type.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.LinearListView;

class SearchItemClickListener implements CardWithList.OnItemClickListener {final DiscoverSearchFragment.SearchItem holder;

        SearchItemClickListener(DiscoverSearchFragment.SearchItem searchItem) {
            this.holder = searchItem;
        }

        @Override
        public void onItemClick(LinearListView parent, View view, int position, CardWithList.ListObject child) {
            // The extras are written into the row's own Intent on each click. putExtra replaces
            // values under the same key, so repeated taps send the same extras.
            holder.intent.putExtra("type", holder.type);
            holder.intent.putExtra("provinceOrCityOrArea", "province");
            holder.intent.putExtra("requestCode", holder.requestCode);
            holder.intent.putExtra("from", "search");
            // For example, the living-place row starts the picker with code 114. Because 114 is
            // not 116, HomeTabFragment marks the result as "from" = "search".
            holder.outer.getParentFragment().startActivityForResult(holder.intent,holder.requestCode);

            holder.outer.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

            if (holder.type.equals("location")) {
                MobclickAgent.onEvent(holder.outer.getActivity(), "Search_Location");
            } else if (holder.type.equals("home")) {
                MobclickAgent.onEvent(holder.outer.getActivity(), "Search_Home");
            } else if (holder.type.equals("university")) {
                MobclickAgent.onEvent(holder.outer.getActivity(), "Search_University");
            } else if (holder.type.equals("highschool")) {
                MobclickAgent.onEvent(holder.outer.getActivity(), "Search_Highschool");
            } else if (holder.type.equals("juniorschool")) {
                MobclickAgent.onEvent(holder.outer.getActivity(), "Search_Juniorschool");
            }
        }
    }
