/*
 * Handles a tap on a notice card. An unread notice is first marked read locally and on the server.
 * Then, if the notice holds both its question and its user, the answer screen opens for that
 * question.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.internal.Card;

class NoticeCardClickListener implements Card.OnCardClickListener{
    final NoticeFragment.NoticeCard holder;

    NoticeCardClickListener(NoticeFragment.NoticeCard noticeCard) {
        holder = noticeCard;
    }

    public void onClick(Card card, View view) {

        // "0" means not yet dealt with. The notice in the list at holder.position is the same
        // object NoticeCard took at construction, so setting it also changes holder.notice. The
        // card's background switches to the read style at once, without waiting for the server.
        if (holder.notice.getIsDeal().equals("0")){
            holder.fragment.notices.get(holder.position).setIsDeal("1");
            holder.setBackgroundResourceId(R.drawable.card_selector);
            holder.fragment.adapter.notifyDataSetChanged();

            // markRead shows the refresh spinner and starts a MarkReadTask; the handler stops the
            // spinner when the result arrives.
            holder.fragment.markRead(holder.notice.getNid());
        }

        // The detail screen opens whether or not the notice was already read, but only for a
        // notice that holds its question and user.
        if (holder.notice.getQuestion() == null || holder.notice.getUser() == null) {
            return;
        }
        // The extras carry "from"="notice", the question's qid and the notice's User object.
        Intent intent = new Intent(holder.fragment.getActivity(), Activity_Answer_Interact.class);
        intent.putExtra("from", "notice");
        intent.putExtra("qid", holder.notice.getQuestion().getQid());
        intent.putExtra("user", holder.notice.getUser());
        holder.fragment.startActivity(intent);
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        MobclickAgent.onEvent(holder.fragment.getActivity(), "NoticeTab_Click");
    }

}
