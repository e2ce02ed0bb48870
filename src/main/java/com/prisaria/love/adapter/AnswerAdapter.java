/*
 * Binds a question thread to a list view: position 0 always draws the question header from the
 * question passed in, and each later position draws the reply at that index, in a "from" or "to"
 * layout chosen by comparing its sender id with the given uid. Rows are inflated anew on every
 * call and every row reports itself disabled, so user interaction comes only from long-press
 * listeners that vibrate and open a popup offering copy or download actions. The vibrator and
 * popup fields are shared by all rows and hold whatever the latest long press created.
 */
package com.prisaria.love.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Answer;
import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ClickableUrlSpan;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ExpressionUtils;
import com.prisaria.love.view.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnswerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Index 0 is never read as a reply because getView draws the question there, yet getCount
	 * includes it, so the list needs a leading entry for that slot.
	 */
	private ArrayList<Answer> items;
	Question question;
	/**
	 * Compared with each reply's sender id to pick the layout side.
	 */
	private String uid;
	Context context;
	String label;
	Vibrator vibrator;
	/**
	 * Replaced on every long press; dismiss buttons act on whichever popup was opened last.
	 */
	private PopupWindow popupWindow;


	public AnswerAdapter(ArrayList<Answer> items, Question question, String uid, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.question = question;
		this.uid = uid;
	}

	/**
	 * Set as the header row's tag but never read back, since convertView is ignored.
	 */
	class QuestionHolder {
		CircleImageView avatar;
		ImageView background;
		TextView content;
		TextView username;
		ImageView clock;
		ImageView vip;
		TextView addTime, clockText, blackBackground;
	}

	class AnswerHolder{
		CircleImageView avatar;
		TextView content;
		TextView time;
		LinearLayout layout;
		ImageView vip;
	}

	/**
	 * Returning false here and in isEnabled stops the list from treating rows as clickable or
	 * selectable; listeners on child views still fire.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// Both holders are built on every call although only one is used; they are final so the
		// anonymous listeners can capture them.
		final AnswerHolder ah  = new AnswerHolder();
		final QuestionHolder qh = new QuestionHolder();
		// 问题
		if(position == 0){
            view = inflater.inflate(R.layout.item_question_detail, null);
			qh.avatar = (CircleImageView) view.findViewById(R.id.question_avatar);
			qh.background = (ImageView) view.findViewById(R.id.question_bg);
			DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
			// The image area is 5/6 of the screen width tall, and the text gets the same maximum
			// width: at 1080 px wide that is 900 px.
			qh.background.getLayoutParams().height = mDisplayMetrics.widthPixels*5/6;
			qh.content = (TextView) view.findViewById(R.id.question_content);
			qh.content.setMaxWidth(mDisplayMetrics.widthPixels*5/6);
			qh.username = (TextView) view.findViewById(R.id.question_username);
			qh.clockText = (TextView) view.findViewById(R.id.question_text_clock);
			qh.clock = (ImageView) view.findViewById(R.id.question_clock);
			qh.addTime = (TextView) view.findViewById(R.id.question_addtime);
			qh.blackBackground = (TextView) view.findViewById(R.id.question_bg_black);
			qh.vip = (ImageView) view.findViewById(R.id.avatar_vip);

			FrameLayout layout = (FrameLayout) view.findViewById(R.id.question_detail_layout);
			layout.setVisibility(View.VISIBLE);
			view.setTag(qh);

			ImageLoader.getInstance().displayImage(question.getUser().getAvatar(),qh.avatar, DisplayConfig.avatarOptions(0));
			// An empty value or "BG_0" means a loaded image background; that branch also shows a
			// black overlay at alpha 70 of 255 over the picture.
			if("".equals(question.getBackground()) || "BG_0".equals(question.getBackground())){ // 图片背景
				ImageLoader.getInstance().displayImage(question.getImage(), qh.background, DisplayConfig.imageOptions(0));
				qh.background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				qh.content.setTextColor(context.getResources().getColor(R.color.white));
				qh.username.setTextColor(context.getResources().getColor(R.color.white));
				qh.clockText.setTextColor(context.getResources().getColor(R.color.white));
				qh.clock.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
				qh.avatar.setBorderColor(context.getResources().getColor(R.color.white));
				qh.blackBackground.setVisibility(View.VISIBLE);
				qh.blackBackground.setBackgroundColor(Color.argb(70, 0, 0, 0));
			} else { // 自带背景
				// Takes the part after the first underscore of a value such as "BG_3", passing 1
				// as the fallback when it is not a number.
				int code = CommonUtil.parseIntOrDefault(question.getBackground().split("_")[1], 1); // 背景颜色标识
				int drawId = R.drawable.bg_2;
				try {
					// Wraps the code into 1..length: with five background ids, code 7 gives (6 %
					// 5) + 1 = 2 and looks up "bg_2"; a field that does not exist leaves drawId at
					// bg_2.
					Field field = R.drawable.class.getField("bg_" + ((code - 1) % DisplayConfig.backgroundIds.length + 1));
					// For a static field the object argument to getInt is ignored.
					drawId = field.getInt(field.getName());
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				qh.background.setImageDrawable(context.getResources().getDrawable(drawId));

				qh.content.setTextColor(context.getResources().getColor(R.color.white));
				qh.username.setTextColor(context.getResources().getColor(R.color.white));
				qh.clockText.setTextColor(context.getResources().getColor(R.color.white));
				qh.clock.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
				qh.avatar.setBorderColor(context.getResources().getColor(R.color.white));
			}
			// Opens a popup at the bottom of the window, as wide as the background and 80 dp tall;
			// at density 3 that is (int)(240 + 0.5) = 240 px.
			qh.background.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);
					popupWindow = new PopupWindow(context);
					View view = inflater.inflate(R.layout.popup_download_picture, null);
					popupWindow.setWidth(qh.background.getWidth());
					popupWindow.setHeight((int) (80*context.getResources().getDisplayMetrics().density + 0.5f));
					LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
					// An empty background drawable is set so the popup can close on outside
					// touches when outsideTouchable is on.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setContentView(view);
					popupWindow.showAtLocation(qh.background, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show));

					Button btn_cancel = (Button) view.findViewById(R.id.btn_download_cancel);
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});


			// Setting the auto-link mask before setText makes the view add URL spans, which are
			// then read back from a copy of the text.
			qh.content.setAutoLinkMask(Linkify.WEB_URLS);
			qh.content.setText(question.getContent());
			CharSequence text = qh.content.getText();
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);

			// 将自动识别的链接替换为自定义的可点击链接
			if(spans!=null && spans.length>0){
				for (URLSpan span : spans) {
					int start = builder.getSpanStart(span);
					int end = builder.getSpanEnd(span);
					builder.removeSpan(span);
					Log.d(DisplayConfig.logTag, "span string==========>" + span.getURL().toString());
					// Each detected link keeps its exact start and end but gets a ClickableUrlSpan
					// carrying the same URL.
					builder.setSpan(new ClickableUrlSpan(span.getURL().toString(),context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The mask is cleared before the rebuilt text is set so the view does not linkify it
			// again over the custom spans.
			qh.content.setAutoLinkMask(0);
			qh.content.setText(builder);
			qh.content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);
					popupWindow = new PopupWindow(context);
					View view = inflater.inflate(R.layout.popup_copy_text, null);
					popupWindow.setWidth((int) (40 * context.getResources().getDisplayMetrics().density + 0.5f));
					popupWindow.setHeight((int) (30 * context.getResources().getDisplayMetrics().density + 0.5f));
					LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setContentView(view);
					// Drops the small copy popup relative to the content view, shifted 100 px left
					// and 80 px up.
					popupWindow.showAsDropDown(qh.content, -100, -80);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show));

					Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
					btn_copy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies the raw question content, not the spanned text shown.
							cm.setText(question.getContent());
							popupWindow.dismiss();
							Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
						}
					});
					return false;
				}
			});
			qh.username.setText(question.getUser().getUsername());
			qh.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// The clock and its text show only when the live time is non-null, non-empty and not
			// "0"; otherwise both are hidden.
			if(!"0".equals(question.getLiveTime()) && question.getLiveTime()!=null && !"".equals(question.getLiveTime())){
				qh.clock.setVisibility(View.VISIBLE);
				qh.clock.setOnClickListener(new View.OnClickListener() { // 点击时钟处理
					@Override
					public void onClick(View v) {}
				});
				qh.clockText.setVisibility(View.VISIBLE);
				qh.clockText.setText(AppHelper.formatHours(question.getLiveTime()));
				qh.clockText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {}
				});
			} else {
				qh.clock.setVisibility(View.GONE);
				qh.clockText.setVisibility(View.GONE);
			}
			qh.addTime.setText(DateUtils.formatRelativeTime(question.getAddTime()));
			qh.addTime.setVisibility(View.VISIBLE);
			// Only an isVip value of exactly 1 shows the badge.
			if(question.getUser().getIsVip() == 1){
				qh.vip.setVisibility(View.VISIBLE);
			} else {
				qh.vip.setVisibility(View.GONE);
			}
		// 回复
		} else {
			Answer item = items.get(position);
			// Replies whose sender equals uid use the "from" layout, all others the "to" layout;
			// both fill the same holder fields.
			if(item.getFromUid().equals(uid)){
				view = inflater.inflate(R.layout.item_answer_from, null);
				ah.avatar = (CircleImageView) view.findViewById(R.id.answer_from_avatar);
				ah.content = (TextView)view.findViewById(R.id.answer_from_content);
				ah.time = (TextView)view.findViewById(R.id.answer_from_time);
				ah.vip = (ImageView) view.findViewById(R.id.avatar_vip);
			} else {
				view = inflater.inflate(R.layout.item_answer_to, null);
				ah.avatar = (CircleImageView) view.findViewById(R.id.answer_to_avatar);
				ah.content = (TextView)view.findViewById(R.id.answer_to_content);
				ah.time = (TextView)view.findViewById(R.id.answer_to_time);
				ah.vip = (ImageView) view.findViewById(R.id.avatar_vip);
			}
			// The long press is on the bubble layout, but the popup anchors to the content text.
			ah.layout = (LinearLayout) view.findViewById(R.id.layout_content);
			ah.layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);
					popupWindow = new PopupWindow(context);
					View vi = inflater.inflate(R.layout.popup_copy_text, null);
					popupWindow.setWidth((int) (40 * context.getResources().getDisplayMetrics().density + 0.5f));
					popupWindow.setHeight((int) (30*context.getResources().getDisplayMetrics().density + 0.5f));
					LinearLayout ll_popup =  (LinearLayout) vi.findViewById(R.id.ll_popup);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setContentView(vi);
					popupWindow.showAsDropDown(ah.content, 50, -90);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show));

					Button btn_copy = (Button) vi.findViewById(R.id.btn_copy);
					btn_copy.setOnClickListener(new View.OnClickListener() {
						// Captured when the copy listener is built during the long press, after
						// the content text was already set.
						String text = ah.content.getText().toString();

						@Override
						public void onClick(View v) {
							ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setText(text);
							popupWindow.dismiss();
							Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
						}
					});
					return false;
				}
			});

			ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), ah.avatar, DisplayConfig.avatarOptions(0));
			ah.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			String textApp = item.getContent();
			try {
				// Replaces each match of a bracket pair around exactly two characters, such as
				// "[ab]", through ExpressionUtils; any exception falls back to the plain content.
				SpannableString ss = ExpressionUtils.buildExpression(context, textApp, "\\[..\\]");
				ah.content.setText(ss);
			} catch (Exception e) {
				e.printStackTrace();
				ah.content.setText(item.getContent());
			}
			// Shown as time relative to now rather than as a fixed date.
			ah.time.setText(DateUtils.formatRelativeTime(item.getAddTime()));

			if(item.getUser().getIsVip() == 1){
				ah.vip.setVisibility(View.VISIBLE);
			} else {
				ah.vip.setVisibility(View.GONE);
			}
		}

		// Only the final row gets 10 dp top and bottom padding, and only when there is more than
		// one entry, so a lone question row stays unpadded.
		if(position == items.size()-1 && items.size()>1){
			view.setPadding(0, AppHelper.dpToPx(context, 10.0F), 0, AppHelper.dpToPx(context, 10.0F));
		}

		return view;
	}
}
