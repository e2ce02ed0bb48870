/*
 * Shows question cards whose backdrop is either a built-in background picked by a number in the
 * question's background name or a remote image loaded with Universal Image Loader. The text is
 * always white, and a clock badge appears for questions with a live time. Row views are reused
 * through a holder in the tag, and the sizes derived from screen width are set only when a row is
 * first inflated.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Question;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Question> items;
    private Context context;

    public QuestionAdapter(ArrayList<Question> questions, Context context) {
        this.items = questions;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_info, null);
            holder = new QuestionViewHolder();
            holder.background = (ImageView) convertView.findViewById(R.id.question_bg);
            // The backdrop is made five sixths of the screen width tall (900px on a 1080px
            // screen), and the text is capped at the same width. This is set once per inflated
            // view, since recycled rows keep it.
            ViewGroup.LayoutParams params = holder.background.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.height = dm.widthPixels * 5 / 6;
            holder.content = (TextView) convertView.findViewById(R.id.question_content);
            holder.content.setMaxWidth(dm.widthPixels * 5 / 6);
            holder.clockText = (TextView) convertView.findViewById(R.id.question_text_clock);
            holder.clockIcon = (ImageView) convertView.findViewById(R.id.question_clock);
            holder.blackOverlay = (TextView) convertView.findViewById(R.id.question_bg_black);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        Question question = items.get(position);
        // A non-empty background name selects a built-in drawable and hides the dark overlay; an
        // empty one loads the question's image and shows the overlay instead.
        if (!"".equals(question.getBackground())) {
            // the built-in background number follows the "_" in the background name
            int id = Integer.valueOf(question.getBackground().split("_")[1]);
            // The text between the first and second "_" must parse as an integer counting from 1,
            // so the table index is one less: a name such as "bg_3" picks backgroundIds[2].
            holder.background.setImageDrawable(context.getResources().getDrawable(DisplayConfig.backgroundIds[id - 1]));
            holder.blackOverlay.setVisibility(View.GONE);
            holder.content.setTextColor(context.getResources().getColor(R.color.white));
            holder.clockText.setTextColor(context.getResources().getColor(R.color.white));
            holder.clockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        } else {
            ImageLoader.getInstance().displayImage(question.getImage(), holder.background, DisplayConfig.questionOptions(0));
            holder.content.setTextColor(context.getResources().getColor(R.color.white));
            holder.clockText.setTextColor(context.getResources().getColor(R.color.white));
            holder.clockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
            holder.blackOverlay.setVisibility(View.VISIBLE);
            // Alpha 35 out of 255 lays a faint black tint over the loaded image behind the white
            // text.
            holder.blackOverlay.setBackgroundColor(Color.argb(35, 0, 0, 0));
        }
        holder.content.setText(question.getContent());
        // A missing, empty or "0" live time hides the clock icon and text; any other value shows
        // it with an "h" suffix, so "12" becomes "12h". Both branches set visibility, so recycled
        // rows never keep the previous question's clock.
        if ("0".equals(question.getLiveTime()) || question.getLiveTime() == null || "".equals(question.getLiveTime())) {
            holder.clockIcon.setVisibility(View.GONE);
            holder.clockText.setVisibility(View.GONE);
        } else {
            holder.clockIcon.setVisibility(View.VISIBLE);
            holder.clockText.setVisibility(View.VISIBLE);
            holder.clockText.setText(question.getLiveTime() + "h");
        }
        return convertView;
    }

    private class QuestionViewHolder {
        ImageView background;
        TextView content;
        ImageView clockIcon;
        TextView clockText;
        TextView blackOverlay;
    }
}
