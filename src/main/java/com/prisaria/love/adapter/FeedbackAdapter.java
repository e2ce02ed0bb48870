/*
 * Shows a feedback conversation as list rows, picking one of two row layouts depending on whether
 * the current user sent the message, and attaching a long-press handler to each row's content. The
 * long-press listener writes the pressed text into this adapter's package-visible selectedContent
 * and stores the vibrator here. The copy handler later reads selectedContent back through the same
 * adapter, so these three classes share that state.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Comment;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.DateUtils;

import java.util.ArrayList;

/**
 * 反馈列表的适配器
 *
 */
public class FeedbackAdapter extends BaseAdapter {

    private ArrayList<Comment> messages;
    private LayoutInflater inflater;
    /**
     * Package-visible so the long-press and copy listeners can reach system services and resources
     * through it.
     */
    Context context;
    private String uid;
    private String otherUid;
    private String otherName;
    Vibrator vibrator;
    /**
     * Text of the most recently long-pressed message, set before the copy dialog opens and read
     * when its copy item is chosen.
     */
    String selectedContent;
    private SharedPreferences preferences;

    public FeedbackAdapter(ArrayList<Comment> messages, Context context, String uid, String otherUid, String otherName) {
        this.messages = messages;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.uid = uid;
        Log.d(DisplayConfig.logTag, "feedback uid=" + uid);
        this.otherUid = otherUid;
        this.otherName = otherName;
        preferences = context.getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = messages.get(position);
        // Every call inflates a fresh view and ignores convertView, because a recycled view could
        // hold the other sender's layout. As a result, the extra padding set below never carries
        // over to other rows.
        FeedbackViewHolder holder = new FeedbackViewHolder();
        View realView = null;
        // Messages whose sender id matches uid use the "from" layout, and all others use the "to"
        // layout.
        if (comment.getFromUid().equals(uid)) {
            realView = inflater.inflate(R.layout.item_feedback_from, null);
            holder.content = (TextView) realView.findViewById(R.id.answer_from_content);
            holder.time = (TextView) realView.findViewById(R.id.answer_from_time);
        } else {
            realView = inflater.inflate(R.layout.item_feedback_to, null);
            holder.content = (TextView) realView.findViewById(R.id.answer_to_content);
            holder.time = (TextView) realView.findViewById(R.id.answer_to_time);
        }
        holder.content.setText(comment.getContent());
        holder.time.setText(DateUtils.formatRelativeTime(comment.getAddTime()));
        // Only the last row gets 10dp padding above and below, and only when there are at least
        // two messages; a single message keeps its layout's own spacing.
        if ((position == messages.size() - 1) && messages.size() > 1) {
            realView.setPadding(0, AppHelper.dpToPx(context, 10), 0, AppHelper.dpToPx(context, 10));
        }
        holder.layout = (LinearLayout) realView.findViewById(R.id.layout_content);
        // The listener keeps this row's holder so it reads this row's text at the moment of the
        // long press.
        holder.layout.setOnLongClickListener(new FeedbackLongClickListener(this, holder));
        return realView;
    }

    /**
     * 反馈对话
     *
     */
    class FeedbackViewHolder {
        TextView content;
        TextView time;
        LinearLayout layout;

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows report disabled, so the list itself treats none of them as clickable; interaction
     * happens through the long press on the content layout.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
