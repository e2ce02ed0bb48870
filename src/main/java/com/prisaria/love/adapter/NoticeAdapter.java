/*
 * Renders Notice records, each carrying a user, an answer and a question, as list rows whose views
 * are recycled through NoticeViewHolder tags. Each bind loads the user's avatar and fills the
 * answer, question, relative time and username. It then colours the row and the question block by
 * whether the notice has been dealt with. Avatar taps go to NoticeAvatarClickListener, which opens
 * that user's profile.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Notice;
import com.prisaria.love.util.DateUtils;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
    /**
     * Package-visible so NoticeAvatarClickListener can start the profile screen from it.
     */
    Context context;
    private LayoutInflater inflater;
    private ArrayList<Notice> notices;

    public NoticeAdapter(Context context, ArrayList<Notice> notices) {
        this.context = context;
        this.notices = notices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        NoticeViewHolder noticeViewHolder;
        // Child lookups happen only on a fresh inflate; recycled rows get their holder back from
        // the tag.
        if (view == null) {
            noticeViewHolder = new NoticeViewHolder();
            view = inflater.inflate(R.layout.item_notice, null);
            noticeViewHolder.answerContent = ((TextView) view
                    .findViewById(R.id.notice_answer_content));
            noticeViewHolder.avatar = ((ImageView) view
                    .findViewById(R.id.notice_avatar));
            noticeViewHolder.questionContent = ((TextView) view
                    .findViewById(R.id.notice_question_content));
            noticeViewHolder.time = ((TextView) view
                    .findViewById(R.id.notice_time));
            noticeViewHolder.username = ((TextView) view
                    .findViewById(R.id.notice_username));
            view.setTag(noticeViewHolder);
        } else {
            noticeViewHolder = (NoticeViewHolder) view.getTag();
        }
        Notice notice = notices.get(i);
        ImageLoader.getInstance().displayImage(notice.getUser().getAvatar(), noticeViewHolder.avatar,
                DisplayConfig.avatarOptions(0));
        // Replaced on every bind so a recycled row's avatar opens the user of the notice now
        // shown.
        noticeViewHolder.avatar.setOnClickListener(new NoticeAvatarClickListener(this, notice));
        noticeViewHolder.answerContent.setText(notice.getAnswer()
                .getContent());
        noticeViewHolder.questionContent.setText(notice.getQuestion()
                .getContent());
        noticeViewHolder.time.setText(DateUtils.formatRelativeTime(notice
                .getAddTime()));
        noticeViewHolder.username.setText(notice.getUser()
                .getUsername());
        // An isDeal of "0" gets the undeal colours and any other value gets the deal colours. Both
        // branches set both backgrounds so recycled rows never keep the old state. A null isDeal
        // throws here.
        if (notice.getIsDeal().equals("0")) {
            // Logs the answer text of each undealt notice under the shared log tag.
            Log.d(DisplayConfig.logTag, "notice==>"+notice.getAnswer()
                    .getContent());
            view.setBackgroundResource(R.color.notice_undeal_answer);
            noticeViewHolder.questionContent
                    .setBackgroundResource(R.color.notice_undeal_question);
        } else {
            view.setBackgroundResource(R.color.notice_deal_answer);
            noticeViewHolder.questionContent
                    .setBackgroundResource(R.color.notice_deal_question);
        }
        return view;
    }

    class NoticeViewHolder {
        TextView username;
        ImageView avatar;
        TextView time;
        TextView answerContent;
        TextView questionContent;

    }
}
