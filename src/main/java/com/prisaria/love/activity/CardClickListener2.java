package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.internal.Card;

class CardClickListener2 implements Card.OnCardClickListener{
    final NoticeFragment.NoticeCard holder;

    CardClickListener2(NoticeFragment.NoticeCard noticeCard) {
        holder = noticeCard;
    }

    public void onClick(Card card, View paramView) {

        // The deal state flips to "1" locally before the server call, so the card loses its
        // undealt look at once.
        if (holder.notice.getIsDeal().equals("0")){
            holder.fragment.notices.get(holder.position).setIsDeal("1");
            holder.setBackgroundResourceId(R.drawable.card_selector);
            holder.fragment.adapter.notifyDataSetChanged();

            holder.fragment.markRead(holder.notice.getNid());
        }

        // The detail screen opens whether or not the notice was already read, but only for a
        // notice that holds its question and user.
        if (holder.notice.getQuestion() == null || holder.notice.getUser() == null) {
            return;
        }
        Intent localIntent = new Intent(holder.fragment.getActivity(), Activity_Answer_Interact.class);
        localIntent.putExtra("from", "notice");
        localIntent.putExtra("qid", holder.notice.getQuestion().getQid());
        localIntent.putExtra("user", holder.notice.getUser());
        holder.fragment.startActivity(localIntent);
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        MobclickAgent.onEvent(holder.fragment.getActivity(), "NoticeTab_Click");
    }

}
