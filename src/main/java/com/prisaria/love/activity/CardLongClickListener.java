package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.a.b_2;

class CardLongClickListener implements b_2.f{
    final NoticeFragment.NoticeCard holder;

        CardLongClickListener(NoticeFragment.NoticeCard noticeCard) {
            holder = noticeCard;
        }

        /**
         * Returning true reports the long click as handled.
         */
        public boolean a(b_2 card, View paramView) {

            com.umeng.a.b_2.c(holder.fragment.p(), "NoticeTab_LongClick");

            new AlertDialog.Builder(holder.fragment.p())
                    .setItems(R.array.longclick_delete, new LongClickMenuListener(this))
                    .create()
                    .show();

            return true;
        }

    }
