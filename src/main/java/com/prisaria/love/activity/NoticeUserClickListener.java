package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

class NoticeUserClickListener implements View.OnClickListener {
    final NoticeFragment.NoticeCard holder;

    NoticeUserClickListener(NoticeFragment.NoticeCard noticeCard) {
        this.holder = noticeCard;
    }

    public void onClick(View view) {
        // Starts from the card's context, which is the one renderNotices passed to NoticeCard. The
        // uid and username go to the profile screen; a notice without a user opens none.
        if (holder.notice.getUser() == null) {
            return;
        }
        Intent intent = new Intent(holder.context, Activity_User_Information.class);
        intent.putExtra("uid", holder.notice.getUser().getUid());
        intent.putExtra("username", holder.notice.getUser().getUsername());
        holder.context.startActivity(intent);
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

}
