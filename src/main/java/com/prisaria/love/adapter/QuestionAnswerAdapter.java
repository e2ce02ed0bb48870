/*
 * Shows a question as the first row with its answers below it in one list. Row 0 is always built
 * from the question field, so items.get(0) is never displayed and answers begin at index 1, while
 * getCount still returns items.size(). No view is recycled: every call inflates a new row and
 * fills fresh holders, ignoring the passed-in view. The question row takes its background from the
 * question's image URL or from a numbered built-in drawable. Its clock views show a toast of the
 * remaining live time.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Answer;
import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.view.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class QuestionAnswerAdapter extends BaseAdapter {

	private ArrayList<Answer> items;
	/**
	 * context and question are package-visible because the clock click listeners read them when
	 * tapped.
	 */
	Context context;
	Question question;
	private LayoutInflater inflater;

	public QuestionAnswerAdapter(ArrayList<Answer> items, Context context, Question question) {
		this.items = items;
		this.context = context;
		this.question = question;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View row = null;
		// Both holders are created on every call, but only the one for this row's type is filled.
		AnswerViewHolder answerViewHolder = new AnswerViewHolder();
		QuestionViewHolder qviewholder = new QuestionViewHolder();
		if (i == 0) {
			row = inflater.inflate(R.layout.item_question, null);
			qviewholder.avatar = (CircleImageView) row.findViewById(R.id.question_avatar);
			qviewholder.background = (ImageView) row.findViewById(R.id.question_bg);
			DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
			// 根据屏幕宽度，设置问题背景图片大小
			qviewholder.background.getLayoutParams().height = displayMetrics.widthPixels * 5 / 6;
			qviewholder.content = (TextView) row.findViewById(R.id.question_content);
			qviewholder.content.setMaxWidth(displayMetrics.widthPixels * 5 / 6);
			qviewholder.username = (TextView) row.findViewById(R.id.question_username);
			qviewholder.clockText = (TextView) row.findViewById(R.id.question_text_clock);
			qviewholder.clockIcon = (ImageView) row.findViewById(R.id.question_clock);
			qviewholder.vipBadge = (ImageView) row.findViewById(R.id.avatar_vip);
			row.setTag(qviewholder);
			ImageLoader.getInstance().displayImage(question.getUser().getAvatar(), qviewholder.avatar, DisplayConfig.avatarOptions(0));
			// An empty value or "BG_0" means the question's own image, loaded from getImage(), is
			// used. Both branches use white text, a white icon and a white border.
			if ("".equals(question.getBackground()) || "BG_0".equals(question.getBackground())) {
				ImageLoader.getInstance().displayImage(question.getImage(), qviewholder.background, DisplayConfig.questionOptions(0));
				qviewholder.content.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.username.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.clockText.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.clockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
				qviewholder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
			} else {
				// Expects a non-null value of the form "BG_n". "BG_3" splits to "3" and gives n =
				// 3, while a non-numeric part falls back to 1. The value must contain an
				// underscore, since element 1 is read without a length check.
				int res = CommonUtil.parseIntOrDefault(question.getBackground().split("_")[1], 1);
				// Kept as the background when reflection finds no matching field.
				int drawId = R.drawable.bg_2;
				try {
					// n is wrapped by the length of backgroundIds. With 10 entries, n = 11 picks
					// bg_1. A negative n gives a negative remainder, so no field is found and bg_2
					// stays. The argument to getInt is ignored because R fields are static.
					Field field = R.drawable.class.getField("bg_" + ((res - 1) % DisplayConfig.backgroundIds.length + 1));
					drawId = field.getInt(field.getName());
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				qviewholder.background.setImageDrawable(context.getResources().getDrawable(drawId));
				qviewholder.content.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.username.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.clockText.setTextColor(context.getResources().getColor(R.color.white));
				qviewholder.clockIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
				qviewholder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
			}
			qviewholder.content.setText(question.getContent());
			qviewholder.username.setText(question.getUser().getUsername());
			// Putting the "0" check first is fine because "0".equals(null) is false; "0", null or
			// empty all hide the clock.
			if ("0".equals(question.getLiveTime()) || question.getLiveTime() == null || "".equals(question.getLiveTime())) {
				qviewholder.clockIcon.setVisibility(View.GONE);
				qviewholder.clockText.setVisibility(View.GONE);
			} else {
				qviewholder.clockIcon.setVisibility(View.VISIBLE);
				// The icon and the text both get listeners that show the same formatted live-time
				// toast.
				qviewholder.clockIcon.setOnClickListener(new QuestionClockClickListener(this));
				qviewholder.clockText.setVisibility(View.VISIBLE);
				qviewholder.clockText.setText(AppHelper.formatHours(question.getLiveTime()));
				qviewholder.clockText.setOnClickListener(new QuestionTextClickListener(this));
			}
			// The badge follows the question author's flag; only the value 1 shows it.
			if (question.getUser().getIsVip() == 1) {
				qviewholder.vipBadge.setVisibility(View.VISIBLE);
			} else {
				qviewholder.vipBadge.setVisibility(View.GONE);
			}
		} else {
			Answer answer = items.get(i);
			row = inflater.inflate(R.layout.item_answer_my_question_people, null);
			answerViewHolder.avatar = (CircleImageView) row.findViewById(R.id.answer_avatar);
			answerViewHolder.content = (TextView) row.findViewById(R.id.answer_content);
			answerViewHolder.time = (TextView) row.findViewById(R.id.answer_time);
			answerViewHolder.username = (TextView) row.findViewById(R.id.answer_username);
			answerViewHolder.vipBadge = (ImageView) row.findViewById(R.id.avatar_vip);
			ImageLoader.getInstance().displayImage(answer.getUser().getAvatar(), answerViewHolder.avatar, DisplayConfig.avatarOptions(0));
			answerViewHolder.content.setText(answer.getContent());
			answerViewHolder.time.setText(DateUtils.formatRelativeTime(answer.getAddTime()));
			answerViewHolder.username.setText(answer.getUser().getUsername());
			if (answer.getUser().getIsVip() == 1) {
				answerViewHolder.vipBadge.setVisibility(View.VISIBLE);
			} else {
				answerViewHolder.vipBadge.setVisibility(View.GONE);
			}
			row.setBackgroundResource(R.color.main);
		}
		return row;
	}

	class QuestionViewHolder {
		CircleImageView avatar;
		ImageView background;
		ImageView clockIcon;
		TextView clockText;
		TextView content;
		TextView username;
		ImageView vipBadge;
	}

	class AnswerViewHolder {
		CircleImageView avatar;
		TextView content;
		TextView username;
		TextView time;
		ImageView vipBadge;
	}
}
