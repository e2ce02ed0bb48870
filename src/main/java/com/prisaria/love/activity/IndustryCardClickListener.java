/*
 * Handles a tap on the industry card: it logs a Search_Industry analytics event and opens
 * Activity_Select_Industry with request code 116. The activity is started from the search
 * fragment's parent, so HomeTabFragment receives the result and marks it as an industry search.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;

class IndustryCardClickListener implements Card.OnCardClickListener {final DiscoverSearchFragment.IndustryCard holder;

        IndustryCardClickListener(DiscoverSearchFragment.IndustryCard industryCard) {
            this.holder = industryCard;
        }

        @Override
        public void onClick(Card card, View view) {
            MobclickAgent.onEvent(holder.outer.getActivity(), "Search_Industry");
            Intent intent = new Intent(holder.outer.getActivity(),Activity_Select_Industry.class);
            // getParentFragment() is non-null only while DiscoverSearchFragment is nested as a
            // page of HomeTabFragment.
            holder.outer.getParentFragment().startActivityForResult(intent,DiscoverSearchFragment.industryRequestCode);
            holder.outer.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        }
    }
