/*
 * Handles a long press on a notice card. It logs an analytics event and shows a menu built from
 * the longclick_delete array, and LongClickMenuListener handles the choice. That choice can lead
 * on to deleting the pressed card's notice.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.app.AlertDialog;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.internal.Card;

class CardLongClickListener implements Card.OnLongCardClickListener{
    final NoticeFragment.NoticeCard holder;

        CardLongClickListener(NoticeFragment.NoticeCard noticeCard) {
            holder = noticeCard;
        }

        public boolean onLongClick(Card card, View view) {

            MobclickAgent.onEvent(holder.fragment.getActivity(), "NoticeTab_LongClick");

            new AlertDialog.Builder(holder.fragment.getActivity())
                    .setItems(R.array.longclick_delete, new LongClickMenuListener(this))
                    .create()
                    .show();

            // True marks the long press as handled.
            return true;
        }

    }
