/*
 * Shows one user's profile, either the signed-in user's own, where rows open editors, or another
 * user's, where most rows are locked and a follow or unfollow button appears. onCreateView
 * compares the "uid" argument with the stored account uid to set isSelf. It then draws any profile
 * JSON cached in the account preferences through renderUser and reloads from the network, with no
 * spinner when a cache was drawn. Network actions run as task objects on worker threads, and
 * results are posted as numbered messages to the handler; each action keeps at most one live
 * thread. Results from editor screens come back through onActivityResult, which updates the text
 * at once and sends only the changed field to saveProfile. The avatar flow uses request codes 0
 * (pick), 1 (camera) and 2 (crop): a capture leads to a crop, and both pick and crop results end
 * in decoding, caching and an upload task.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.support.annotation.Nullable;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Photo;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ImageUtils;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class UserInfoFragment extends Fragment implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {
	/**
	 * Built once when the class loads: the absolute path of external storage with
	 * DisplayConfig.appDir appended.
	 */
	static final String appDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + DisplayConfig.appDir;

	/**
	 * Width and height in pixels asked of both the pick and crop intents; with aspect 1:1 the
	 * result is a 256 by 256 square.
	 */
	private static final int AVATAR_SIZE = 256;

	/**
	 * Set by renderUser from parsed JSON. onClick and both button listeners read it, so they
	 * depend on at least one successful render.
	 */
	public User user;

	/**
	 * Account preferences, opened in onCreateView. They hold the signed-in uid, "point", "is_vip",
	 * "sex", "username", "avatar", the completion flag and the cached profile JSON.
	 */
	SharedPreferences prefs;

	/**
	 * Uid of the profile on screen, read from the fragment argument "uid".
	 */
	String uid;

	/**
	 * Preference key for this profile's cached JSON: a string resource prefix followed by the uid,
	 * so each viewed user has a separate cache entry.
	 */
	String infoCacheKey;

	private View rootView;

	private TextView birthdayText;

	private CircleImageView avatarView;

	private TextView usernameText;

	private TextView careNumText;

	private TextView fansNumText;

	Button careButton;

	PullToRefreshLayout refreshLayout;

	private RelativeLayout birthdayLayout;

	private RelativeLayout nicknameLayout;

	private RelativeLayout genderLayout;

	private ImageView genderDivider;

	private RelativeLayout highSchoolLayout;

	private RelativeLayout hometownLayout;

	private RelativeLayout industryLayout;

	private RelativeLayout introLayout;

	private RelativeLayout desireLayout;

	private RelativeLayout lastTimeLayout;

	private RelativeLayout pointLayout;

	private RelativeLayout incomeLayout;

	private RelativeLayout locationLayout;

	private RelativeLayout universityLayout;

	private ImageView vipIcon;

	private LinearLayout fansLayout;

	private LinearLayout careLayout;

	private TextView lastTimeText;

	private TextView pointText;

	private TextView incomeText;

	private TextView locationText;

	private TextView hometownText;

	private TextView universityText;

	private TextView highSchoolText;

	private TextView industryText;

	private TextView introText;

	private TextView desireText;

	private TextView introTextView;

	/**
	 * Birthday parts handed to DatePickerFragment. They are set in onClick just before the picker
	 * opens; the month is zero-based when it is parsed from the text.
	 */
	private int birthYear;

	private int birthMonth;

	private int birthDay;

	/**
	 * Target of the crop step. onActivityResult passes it to cropImage after a camera capture.
	 */
	Uri cropUri;

	/**
	 * Where the camera was told to write. After request 1, onActivityResult crops from this field,
	 * so the uri given to captureImage must be the one stored here.
	 */
	Uri cameraUri;

	/**
	 * Large avatar value from the profile, kept beside avatarUrl.
	 */
	String avatarKey;

	String avatarUrl;

	/**
	 * Local path of the new avatar image. onActivityResult decodes it only when it is not blank
	 * and avatarFile exists.
	 */
	String avatarPath;

	File avatarFile;

	private Bitmap avatarBitmap;

	private ImageView settingIcon;

	/**
	 * These values are what UserInfoHandler receives in msg.what. msgCanFollow carries the "from"
	 * of the follow in its data, and msgServerError also stands for user JSON that failed to parse.
	 */
	int msgUserLoaded = 1;

	int msgUserLoadFailed = 2;

	int msgFollowSuccess = 3;

	int msgFollowLimit = 4;

	int msgFollowFailed = 5;

	int msgInfoIncomplete = 6;

	int msgPointNotEnough = 7;

	int msgUnfollowSuccess = 8;

	int msgUnfollowFailed = 9;

	int msgCode10 = 10;

	int msgToast = 11;

	int msgAvatarLoaded = 12;

	int msgAvatarFailed = 13;

	int msgReportSuccess = 14;

	int msgReportFailed = 15;

	int msgCanFollow = 16;

	int msgServerError = 17;

	int msgGenderChanged = 18;

	int msgGenderChangeFailed = 19;

	int msgCode20 = 20;

	/**
	 * Request codes for editor screens started from onClick. They are kept apart from 0, 1 and 2
	 * of the image flow so the single switch in onActivityResult can tell every result apart.
	 */
	private final int requestHighSchool = 1111;

	private final int requestSpare = 1112;

	private final int requestUniversity = 1113;

	private final int requestLocation = 1114;

	private final int requestHometown = 1115;

	private final int requestIndustry = 1116;

	private final int requestIntro = 1117;

	private final int requestDesire = 1118;

	private LinearLayout infoLayout;

	/**
	 * When true, onResume clears it and runs one background reload, so each time it is set only
	 * one reload follows.
	 */
	boolean needRefreshOnResume;

	private boolean reloadPending = false;

	/**
	 * Each thread field holds the last worker for one action. A new worker starts only when the
	 * field is null or the old thread has finished, so repeated taps during a request do nothing.
	 */
	private Thread followThread = null;

	private Thread unfollowThread = null;

	private Thread reportThread = null;

	private Thread loadThread = null;

	private Thread selfCheckThread = null;

	private Thread profileThread = null;

	/**
	 * Read once from PrefKeys.COMPLETED_KEY at view creation. When true, a follow goes straight to
	 * msgCanFollow; when false, SelfInfoCheckTask runs first.
	 */
	private boolean infoCompleted = false;

	TextView genderText;

	/**
	 * True when the shown uid equals the stored account uid. It chooses edit behaviour and the
	 * prompt colouring in renderUser.
	 */
	private boolean isSelf = false;

	/**
	 * Receives every message this class sends, from renderUser's parse failure, the follow checks
	 * and the worker tasks given this fragment.
	 */
	Handler handler = new UserInfoHandler(this);

	/**
	 * Steps here run in a set order. prefs, uid and isSelf come first because renderUser reads
	 * them, and the pull-to-refresh layout is set up before loadUser, which may call setRefreshing
	 * on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_info_information, container, false);
		prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, getActivity().MODE_PRIVATE);
		// The arguments must carry "uid"; a missing value makes the equals call below throw
		// NullPointerException.
		uid = getArguments().getString("uid");
		if (uid.equals(prefs.getString("uid", ""))) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// Taken only here, so a profile completed later in this fragment's life is not seen until
		// the view is created again.
		infoCompleted = prefs.getBoolean(PrefKeys.COMPLETED_KEY, false);
		// Example: with uid "42", the key is the prefix resource followed by "42".
		infoCacheKey = getActivity().getResources().getString(R.string.pref_information_) + uid;
		birthdayText = (TextView) rootView.findViewById(R.id.info_user_birthday);
		avatarView = (CircleImageView) rootView.findViewById(R.id.informaiton_avatar);
		usernameText = (TextView) rootView.findViewById(R.id.information_username);
		careNumText = (TextView) rootView.findViewById(R.id.information_care_num);
		fansNumText = (TextView) rootView.findViewById(R.id.information_fans_num);
		careButton = (Button) rootView.findViewById(R.id.information_button_care);
		lastTimeText = (TextView) rootView.findViewById(R.id.info_user_last_time);
		pointText = (TextView) rootView.findViewById(R.id.info_user_point);
		incomeText = (TextView) rootView.findViewById(R.id.info_user_income);
		locationText = (TextView) rootView.findViewById(R.id.info_user_location);
		hometownText = (TextView) rootView.findViewById(R.id.info_user_hometown);
		universityText = (TextView) rootView.findViewById(R.id.info_user_university);
		highSchoolText = (TextView) rootView.findViewById(R.id.info_user_high_school);
		introTextView = (TextView) rootView.findViewById(R.id.info_user_nickname);
		industryText = (TextView) rootView.findViewById(R.id.info_user_industry);
		introText = (TextView) rootView.findViewById(R.id.info_user_self_introduce);
		desireText = (TextView) rootView.findViewById(R.id.info_user_desire_ta);
		genderText = (TextView) rootView.findViewById(R.id.info_user_gender);
		vipIcon = (ImageView) rootView.findViewById(R.id.avatar_vip);

		birthdayLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_birthday);
		genderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_gender);
		genderDivider = (ImageView) rootView.findViewById(R.id.divider_gender);
		highSchoolLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_high_school);
		hometownLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_hometown);
		industryLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_industry);

		introLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_self_introduce);
		desireLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_desire_ta);

		locationLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_location);
		universityLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_university);
		lastTimeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_last_time);
		// Starts as not clickable. renderUser turns it on only when the viewer is not VIP and does
		// not follow the shown user.
		lastTimeLayout.setClickable(false);
		nicknameLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_nickname);

		careLayout = (LinearLayout) rootView.findViewById(R.id.information_care_layout);
		fansLayout = (LinearLayout) rootView.findViewById(R.id.information_fans_layout);
		pointLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_point);
		incomeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_info_user_income);

		settingIcon = (ImageView) rootView.findViewById(R.id.avatar_setting);

		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);

		// Every child can start a pull, and this fragment is the listener, so a pull calls
		// onRefreshStarted.
		uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup(refreshLayout);
		// A cached profile is drawn at once and refreshed quietly: true skips the spinner. With no
		// cache, the load shows the spinner while the screen stays empty.
		String cachedInfo = prefs.getString(infoCacheKey, "");
		if (!"".equals(cachedInfo)) {
			renderUser(cachedInfo);
			loadUser(uid, true);
		} else {
			loadUser(uid, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Wraps the two strings into a single Photo list, the first as its url and the second as its
	 * large url, and opens Activity_Photo with from "avatar" and a slide-in transition.
	 */
	void showAvatarPhoto(String avatarUrl, String avatarPath) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		Photo photo = new Photo();
		photo.setUrl(avatarUrl);
		photo.setUrlLarge(avatarPath);
		photos.add(photo);
		Intent intent = new Intent(getActivity(), Activity_Photo.class);
		intent.putExtra("from", "avatar");
		intent.putExtra("photos", photos);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	/**
	 * The JSON is parsed before any view is touched, so a JSONException changes nothing on screen
	 * and is reported through msgServerError. Only JSONException is caught. The string getters compared
	 * with not_fill must not return null.
	 */
	void renderUser(String userInfoStr) {
		try {
			user = AppHelper.parseUser(new JSONObject(userInfoStr));
			// The small avatar is shown and kept in avatarUrl, and the large value is kept in
			// avatarKey. ProfileAvatarClickListener gets this fragment to act on them.
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, DisplayConfig.avatarOptions(0));
			avatarUrl = user.getAvatar();
			avatarKey = user.getAvatarLarge();
			avatarView.setOnClickListener(new ProfileAvatarClickListener(this));

			if (isSelf) {
				settingIcon.setVisibility(View.VISIBLE);
				settingIcon.setOnClickListener(new AvatarMenuClickListener(this));
			}
			// Same test as isSelf, run again against prefs. For another user, the edit-only rows
			// are locked and the counts, gender, nickname and settings rows are hidden. Place and
			// school rows stay clickable only when filled, because onClick then opens a search for
			// them.
			if (!uid.equals(prefs.getString("uid", ""))) {

				birthdayLayout.setClickable(false);
				introLayout.setClickable(false);
				desireLayout.setClickable(false);
				if (user.getUniversity().equals(getActivity().getResources().getString(R.string.not_fill))) {
					universityLayout.setClickable(false);
				}
				if (user.getHighSchool().equals(getActivity().getResources().getString(R.string.not_fill))) {
					highSchoolLayout.setClickable(false);
				}
				if (user.getIndustry().equals(getActivity().getResources().getString(R.string.not_fill))) {
					industryLayout.setClickable(false);
				}
				if (user.getLocation().equals(getActivity().getResources().getString(R.string.not_fill))) {
					locationLayout.setClickable(false);
				}
				if (user.getHometown().equals(getActivity().getResources().getString(R.string.not_fill))) {
					hometownLayout.setClickable(false);
				}

				pointLayout.setClickable(false);
				incomeLayout.setClickable(false);
				careLayout.setVisibility(View.GONE);
				fansLayout.setVisibility(View.GONE);
				genderLayout.setVisibility(View.GONE);
				genderDivider.setVisibility(View.GONE);
				usernameText.setClickable(false);
				nicknameLayout.setVisibility(View.GONE);
				settingIcon.setVisibility(View.GONE);

				ImageView divider = (ImageView) rootView.findViewById(R.id.nickname_divider);
				divider.setVisibility(View.GONE);

				// An analytics event is logged on every render of another user's profile, which
				// includes the cached render and each reload.
				MobclickAgent.onEvent(getActivity(), "Enter_Others_InfoPage");

			}

			introTextView.setText(user.getUsername());
			// Filled from the viewer's stored "sex" preference: "0" or a missing value shows the
			// female label, and any other value the male label. This row is hidden on other users'
			// profiles.
			genderText.setText(prefs.getString("sex", "0").equals("0") ? getActivity().getResources().getString(R.string.female) : getActivity().getResources().getString(R.string.male));
			usernameText.setText(user.getUsername());
			// Counts go through parseIntOrDefault, so a non-numeric count shows as 0 before
			// formatCount.
			careNumText.setText(AppHelper.formatCount(CommonUtil.parseIntOrDefault(user.getFollowNum(), 0)));
			fansNumText.setText(AppHelper.formatCount(CommonUtil.parseIntOrDefault(user.getFansNum(), 0)));
			// On one's own profile an unfilled field keeps the not_fill text but uses the main
			// colour as a prompt; every other case uses font_light. The hometown, industry, intro
			// and desire rows below follow the same rule.
			if (isSelf && user.getLocation().equals(getActivity().getResources().getString(R.string.not_fill))) {
				locationText.setTextColor(getActivity().getResources().getColor(R.color.main));

				locationText.setText(user.getLocation());
			} else {
				locationText.setText(user.getLocation());
				locationText.setTextColor(getActivity().getResources().getColor(R.color.font_light));

			}
			// The VIP badge appears only on other users' profiles, and only when getIsVip is
			// exactly 1.
			if (!isSelf) {
				if (user.getIsVip() == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				} else {
					vipIcon.setVisibility(View.GONE);
				}
				// Example: if the viewer does not follow this user (is_follow "0") and is not VIP
				// (is_vip "0"), the row shows a fixed placeholder and a tap opens
				// VipPromptClickListener. Following, or being VIP, shows the formatted relative
				// last time, and the row cannot be tapped.
				if (user.getIsFollow().equals("0") && prefs.getString("is_vip", "0").equals("0")) {
					lastTimeLayout.setVisibility(View.VISIBLE);
					lastTimeText.setText(getActivity().getResources().getString(R.string.information_last_time_see));
					lastTimeLayout.setClickable(true);
					lastTimeLayout.setOnClickListener(new VipPromptClickListener(this));
					ImageView divider1 = (ImageView) rootView.findViewById(R.id.last_time_divider);
				} else {

					lastTimeLayout.setVisibility(View.VISIBLE);
					lastTimeText.setText(DateUtils.formatRelativeTime(user.getLastTime()));

					ImageView divider1 = (ImageView) rootView.findViewById(R.id.last_time_divider);

					lastTimeLayout.setClickable(false);
				}
			} else {
				lastTimeLayout.setVisibility(View.GONE);
				ImageView divider1 = (ImageView) rootView.findViewById(R.id.last_time_divider);
				divider1.setVisibility(View.GONE);
			}
			// Only "0" counts as not followed: the button then gets the follow text, icon and
			// background and FollowClickListener. Any other value gets the unfollow style and
			// UnfollowClickListener.
			if (user.getIsFollow().equals("0")) {
				careButton.setText(getActivity().getResources().getString(R.string.care_ta));
				careButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_follow), null, null, null);
				careButton.setBackgroundResource(R.drawable.bg_button);
				careButton.setOnClickListener(new FollowClickListener());
			} else {
				careButton.setText(getActivity().getResources().getString(R.string.uncare_ta));
				careButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unfollow), null, null, null);
				careButton.setBackgroundResource(R.drawable.bg_reg_button);
				careButton.setOnClickListener(new UnfollowClickListener());
			}

			// A birthday counts as missing when it is empty, null or the literal text "null". The
			// empty check is called on the literal, so it is null-safe even though the null test
			// comes after it.
			if (!"".equals(user.getBirthday()) && user.getBirthday() != null && !"null".equals(user.getBirthday())) {
				birthdayText.setText(user.getBirthday());
				birthdayText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
			} else {
				if (isSelf) {
					birthdayText.setTextColor(getActivity().getResources().getColor(R.color.main));
				}
				birthdayText.setText(getActivity().getResources().getString(R.string.not_fill));
			}

			if (isSelf) {
				pointText.setText(AppHelper.formatCount(CommonUtil.parseIntOrDefault(prefs.getString("point", "0"), 0)));
			} else {
				pointText.setText(AppHelper.formatCount(CommonUtil.parseIntOrDefault(user.getPoint(), 0)));
			}
			pointText.setText(AppHelper.formatCount(CommonUtil.parseIntOrDefault(user.getPoint(), 0)));

			incomeText.setText(user.getIncome());
			if (isSelf && user.getHometown().equals(getActivity().getResources().getString(R.string.not_fill))) {
				hometownText.setText(user.getHometown());
				hometownText.setTextColor(getActivity().getResources().getColor(R.color.main));
			} else {
				hometownText.setText(user.getHometown());
				hometownText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
			}

			if (isSelf && user.getIndustry().equals(getActivity().getResources().getString(R.string.not_fill))) {
				industryText.setText(user.getIndustry());
				industryText.setTextColor(getActivity().getResources().getColor(R.color.main));
			} else {
				industryText.setText(user.getIndustry());
				industryText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
			}

			if (isSelf && user.getSelfJudge().equals(getActivity().getResources().getString(R.string.not_fill))) {
				introText.setText(user.getSelfJudge());
				introText.setTextColor(getActivity().getResources().getColor(R.color.main));
			} else {
				introText.setText(user.getSelfJudge());
				introText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
			}

			if (isSelf && user.getRequirement().equals(getActivity().getResources().getString(R.string.not_fill))) {
				desireText.setText(user.getRequirement());
				desireText.setTextColor(getActivity().getResources().getColor(R.color.main));
			} else {
				desireText.setText(user.getRequirement());
				desireText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
			}

			universityText.setText(user.getUniversity());

			if (isSelf && user.getHighSchool().equals(getActivity().getResources().getString(R.string.not_fill))) {
				highSchoolText.setText(user.getHighSchool());
			} else {
				highSchoolText.setText(user.getHighSchool());
			}

			// The follow button is hidden on one's own profile and shown otherwise.
			if (uid.equals(prefs.getString("uid", ""))) {
				careButton.setVisibility(View.GONE);
			} else {
				careButton.setVisibility(View.VISIBLE);
			}

			// The info container becomes visible only after a parse succeeds, so a failed first
			// load leaves it in its layout default state.
			infoLayout = (LinearLayout) rootView.findViewById(R.id.information_layout);
			infoLayout.setVisibility(View.VISIBLE);

		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = msgServerError;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Dispatches by view id. On one's own profile each row opens its editor; on another user's
	 * profile only filled place and school rows, and industry, open a search. Ids not listed do
	 * nothing.
	 */
	public void onClick(View v) {
		if (uid.equals(prefs.getString("uid", ""))) {
			// Shared by the place cases, which add "type", set the target class and start it with
			// their own request code.
			Intent intent = new Intent();
			intent.putExtra("from", "information");
			switch (v.getId()) {
			case R.id.layout_info_user_nickname:

				// The current name is passed to the dialog, which needs a rendered user.
				EditNameDialogFragment dialog = new EditNameDialogFragment();
				Bundle args = new Bundle();
				args.putString("username", user.getUsername());
				dialog.setArguments(args);
				dialog.show(getChildFragmentManager(), "username_dialog");

				break;
			case R.id.layout_info_user_point:

				Intent intent2 = new Intent(getActivity(), Activity_Get_Point.class);
				startActivity(intent2);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_user_income:

				Intent intent11 = new Intent(getActivity(), Activity_Auth_Income.class);
				startActivity(intent11);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.information_care_num:
				Intent intent4 = new Intent(getActivity(), Activity_Cared_People.class);
				intent4.putExtra("from", "care");
				startActivity(intent4);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.information_fans_num:
				Intent intent3 = new Intent(getActivity(), Activity_Cared_People.class);
				intent3.putExtra("from", "fans");
				startActivity(intent3);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			// Example: text "1990-05-20" gives year 1990, month 4 (zero-based) and day 20, and a
			// non-numeric part falls back to 1991, 1 or 3. The text must have at least three
			// dash-separated parts or indexing throws.
			case R.id.layout_info_user_birthday:
				DatePickerFragment datePicker = new DatePickerFragment();
				String infoBirthdayString = birthdayText.getText().toString();
				Log.d(DisplayConfig.logTag, "birthday =" + infoBirthdayString);
				if (!infoBirthdayString.equals(getActivity().getResources().getString(R.string.not_fill))) {
					birthYear = CommonUtil.parseIntOrDefault(infoBirthdayString.split("-")[0], 1991);
					birthMonth = CommonUtil.parseIntOrDefault(infoBirthdayString.split("-")[1], 1) - 1;
					birthDay = CommonUtil.parseIntOrDefault(infoBirthdayString.split("-")[2], 3);
				} else {
					birthYear = 1991;
					birthMonth = 1;
					birthDay = 3;
				}
				Bundle birthday = new Bundle();
				birthday.putInt("year", birthYear);
				birthday.putInt("month", birthMonth);
				birthday.putInt("day", birthDay);
				datePicker.setArguments(birthday);
				datePicker.show(getChildFragmentManager(), "datePicker");
				break;
			// Changing gender needs confirmation; GenderChangeClickListener handles the positive
			// button and cancel only closes the dialog.
			case R.id.layout_info_user_gender:
				new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.tip))
				.setMessage(getActivity().getResources().getString(R.string.modify_gender_tip))
				.setPositiveButton(getActivity().getResources().getString(R.string.confirm), new GenderChangeClickListener(this))
				.setNegativeButton(getActivity().getResources().getString(R.string.cancel), null).create().show();

				break;
			// The location, hometown, university and high school pickers all start at province
			// level and differ by "type" and request code, and their answers arrive in
			// onActivityResult.
			case R.id.layout_info_user_location:

				intent.setClass(getActivity(), Activity_Select_Province.class);
				intent.putExtra("type", "location");
				intent.putExtra("provinceOrCityOrArea", "province");

				startActivityForResult(intent, requestLocation);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_user_hometown:

				intent.setClass(getActivity(), Activity_Select_Province.class);
				intent.putExtra("type", "home");
				intent.putExtra("provinceOrCityOrArea", "province");

				startActivityForResult(intent, requestHometown);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_user_university:

				intent.setClass(getActivity(), Activity_Select_Province.class);
				intent.putExtra("type", "university");
				intent.putExtra("provinceOrCityOrArea", "province");

				startActivityForResult(intent, requestUniversity);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_user_high_school:

				intent.setClass(getActivity(), Activity_Select_Province.class);
				intent.putExtra("type", "highschool");
				intent.putExtra("provinceOrCityOrArea", "province");

				startActivityForResult(intent, requestHighSchool);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_user_industry:

				intent.setClass(getActivity(), Activity_Select_Industry.class);

				startActivityForResult(intent, requestIndustry);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			// The editor gets the current text, or "" while the row still shows not_fill, so it
			// opens empty instead of holding the placeholder.
			case R.id.layout_info_self_introduce:

				Intent intent5 = new Intent(getActivity(), Activity_Edit_Introduction_Desire.class);
				intent5.putExtra("from", "introduction");
				intent5.putExtra("content",
						introText.getText().toString().trim().equals(getActivity().getResources().getString(R.string.not_fill)) ? "" : introText.getText().toString().trim());

				startActivityForResult(intent5, requestIntro);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;
			case R.id.layout_info_desire_ta:

				Intent intent6 = new Intent(getActivity(), Activity_Edit_Introduction_Desire.class);
				intent6.putExtra("from", "desire");
				intent6.putExtra("content", desireText.getText().toString().trim().equals(getActivity().getResources().getString(R.string.not_fill)) ? "" : desireText.getText().toString().trim());

				startActivityForResult(intent6, requestDesire);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;

			default:
				break;
			}
		} else {
			// For another user, rows open Activity_Discover_Search_Result with the stored id and
			// name. Location and hometown also pass their place type, and every place or school
			// row first checks that it is filled.
			Intent intent = new Intent();
			intent.putExtra("from", "information");

			switch (v.getId()) {
			case R.id.layout_info_user_location:
				if (!user.getLocation().equals(getActivity().getResources().getString(R.string.not_fill))) {

					intent.putExtra("type", "location");
					intent.putExtra("placeType", user.getLocationType());
					intent.putExtra("id", user.getLocationId());
					intent.putExtra("name", user.getLocation());

					intent.setClass(getActivity(), Activity_Discover_Search_Result.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
				}
				break;
			case R.id.layout_info_user_hometown:
				if (!user.getHometown().equals(getActivity().getResources().getString(R.string.not_fill))) {

					intent.putExtra("type", "home");
					intent.putExtra("placeType", user.getHometownType());
					intent.putExtra("id", user.getHometownId());
					intent.putExtra("name", user.getHometown());

					intent.setClass(getActivity(), Activity_Discover_Search_Result.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
				}

				break;
			case R.id.layout_info_user_university:
				if (!user.getUniversity().equals(getActivity().getResources().getString(R.string.not_fill))) {

					intent.putExtra("type", "university");
					intent.putExtra("id", user.getUniversityId());
					intent.putExtra("name", user.getUniversity());

					intent.setClass(getActivity(), Activity_Discover_Search_Result.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
				}
				break;
			case R.id.layout_info_user_high_school:
				if (!user.getHighSchool().equals(getActivity().getResources().getString(R.string.not_fill))) {

					intent.putExtra("type", "highschool");
					intent.putExtra("id", user.getHighSchoolId());
					intent.putExtra("name", user.getHighSchool());

					intent.setClass(getActivity(), Activity_Discover_Search_Result.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
				}
				break;
			// Unlike the place rows, industry opens its search with no not_fill check, passing the
			// id as a String.
			case R.id.layout_info_user_industry:

				Intent intent7 = new Intent(getActivity(), Activity_Discover_Search_Result.class);
				intent7.putExtra("from", "industry");

				intent7.putExtra("id", String.valueOf(user.getIndustryId()));
				intent7.putExtra("name", user.getIndustry());

				startActivity(intent7);
				getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Offline it only shows a toast. Otherwise it starts ProfileUpdateTask with the location,
	 * unless an earlier one is still running, in which case the call does nothing.
	 */
	void uploadProfile(String location) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getString(R.string.null_connect));
		} else if (profileThread == null || !profileThread.isAlive()) {
			profileThread = new Thread(new ProfileUpdateTask(this, location));
			profileThread.start();
		}
	}

	/**
	 * The caller supplies the choice labels; AvatarSourceListener, given this fragment, receives
	 * the chosen index.
	 */
	public void showAvatarSourceDialog(CharSequence items[]) {
		new AlertDialog.Builder(getActivity()).setItems(items, new AvatarSourceListener(this)).create().show();
	}

	/**
	 * Asks for an image with crop extras for a 1:1 square of AVATAR_SIZE written to imageUri.
	 * Request 0 falls through to the crop handling in onActivityResult.
	 */
	void pickImage(Uri imageUri) {
		Intent intent = new Intent(Intent.ACTION_PICK);

		intent.setType("image/*");

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", AVATAR_SIZE);

		intent.putExtra("outputY", AVATAR_SIZE);

		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	/**
	 * Request 1. The camera writes to imageUri, and onActivityResult then crops from cameraUri
	 * into cropUri.
	 */
	void captureImage(Uri imageUri) {

		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	/**
	 * Request 2. It crops source into a square of AVATAR_SIZE written to dest, and its result goes
	 * to the avatar decode and upload in onActivityResult.
	 */
	private void cropImage(Uri source, Uri dest) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(source, "image/*");

		intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", AVATAR_SIZE);

		intent.putExtra("outputY", AVATAR_SIZE);

		startActivityForResult(intent, 2);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	/**
	 * Offline it only shows a toast, with no spinner and no thread. The flag only decides whether
	 * the spinner is shown; a load already running makes the call do nothing.
	 */
	void loadUser(String uidString, boolean loadInBackground) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else if (loadThread == null || !loadThread.isAlive()) {
			if (!loadInBackground)
				refreshLayout.setRefreshing(true);
			loadThread = new Thread(new UserInfoLoadTask(this, uidString));
			loadThread.start();
		}
	}

	/**
	 * The viewer needs at least 2 points (the "point" preference, where a non-numeric value counts
	 * as 0). Example: "1" sends msgPointNotEnough. "5" with infoCompleted sends msgCanFollow with
	 * from "find". "5" without it checks the viewer's own profile first.
	 */
	public void checkFollowPermission() {
		int point = CommonUtil.parseIntOrDefault(prefs.getString("point", "0"), 0);
		if (point >= 2) {
			if (infoCompleted) {
				Log.d(DisplayConfig.logTag, "enough&&completed  =>" + infoCompleted);
				Message msg = handler.obtainMessage();
				msg.what = msgCanFollow;
				Bundle data = new Bundle();
				data.putString("from", "find");
				msg.setData(data);
				handler.sendMessage(msg);
			} else {
				Log.d(DisplayConfig.logTag, "follow confirm before check info");
				checkSelfInfo("find");
			}
		} else {
			Message msg = handler.obtainMessage();
			msg.what = msgPointNotEnough;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The from tag ("find" or "match") is handed to SelfInfoCheckTask with this fragment. Like the
	 * other actions, it shows the spinner and runs at most one at a time.
	 */
	private void checkSelfInfo(final String from) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else if (selfCheckThread == null || !selfCheckThread.isAlive()) {
			refreshLayout.setRefreshing(true);
			selfCheckThread = new Thread(new SelfInfoCheckTask(this, from));
			selfCheckThread.start();
		}
	}

	/**
	 * Builds a ConfirmDialogFragment of type "remove_fans_tip" with the target's uid and username;
	 * the message string is formatted with the username.
	 */
	public void showRemoveFansDialog(User infoUser) {

		Bundle bundle = new Bundle();
		bundle.putString("title", getActivity().getResources().getString(R.string.tip));
		bundle.putString("message", String.format(getActivity().getResources().getString(R.string.report_confirm), infoUser.getUsername()));
		bundle.putString("positive", getActivity().getResources().getString(R.string.confirm));
		bundle.putString("negative", getActivity().getResources().getString(R.string.cancel));
		bundle.putString("type", "remove_fans_tip");
		bundle.putString("uid", infoUser.getUid());
		bundle.putString("username", infoUser.getUsername());
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getChildFragmentManager(), "remove_fans_tip");

	}

	/**
	 * The spinner is turned on before the thread starts. An offline call, or one made while a
	 * follow is running, leaves the spinner as it was.
	 */
	public void followUser(final String infoUid, final String from) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else if (followThread == null || !followThread.isAlive()) {
			refreshLayout.setRefreshing(true);
			followThread = new Thread(new FollowTask(this, infoUid, from));
			followThread.start();
		}
	}

	public void reportUser(final String infoUid) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else if (reportThread == null || !reportThread.isAlive()) {
			refreshLayout.setRefreshing(true);
			reportThread = new Thread(new ReportUserTask(this, infoUid));
			reportThread.start();
		}
	}

	public void unfollowUser(final String infoUid) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else if (unfollowThread == null || !unfollowThread.isAlive()) {
			refreshLayout.setRefreshing(true);
			unfollowThread = new Thread(new UnfollowTask(this, infoUid));
			unfollowThread.start();
		}
	}

	/**
	 * Offline, the pull is ended at once so the spinner does not stay. Online, it reloads the
	 * shown uid with the spinner.
	 */
	@Override
	public void onRefreshStarted(View arg0) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
			refreshLayout.setRefreshComplete();
		} else {
			loadUser(uid, false);
		}
	}

	/**
	 * The screen is updated before the save is sent, so it shows the new value even if saving
	 * later fails. Only the birthday slot is filled, and the other fourteen are null.
	 */
	public void updateBirthday(String birthday) {
		birthdayText.setText(birthday);
		birthdayText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
		saveProfile(null, birthday, null, null, null, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * The stored name is committed synchronously before the broadcast, so receivers that read
	 * prefs see the new name; then only the name slot is saved.
	 */
	public void updateUsername(String username) {
		usernameText.setText(username);
		introTextView.setText(username);
		prefs.edit().putString("username", username).commit();

		Intent profileBroadCast = new Intent(getResources().getString(R.string.modify_informaiton_broadcast));
		android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileBroadCast);
		saveProfile(username, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * There are fifteen positional slots, and callers pass null for every field they are not
	 * changing. Unlike the other actions, there is no live-thread check, so each call starts its
	 * own ProfileSaveTask thread.
	 */
	private void saveProfile(final String name, final String birthday,
			final String gender, final String intro, final String desire,
			final String industry, final String origin_id,
			final String origin_city_id, final String origin_district_id,
			final String hometown_id, final String hometown_city_id,
			final String hometown_district_id, final String industry_id,
			final String high_school_id, final String university_id) {

		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else {
			new Thread(new ProfileSaveTask(this, name, birthday,
					gender, intro, desire,
					industry, origin_id, origin_city_id,
					origin_district_id, hometown_id, hometown_city_id,
					hometown_district_id, industry_id, high_school_id,
					university_id)).start();
		}
	}

	/**
	 * Only RESULT_OK is handled, so cancelled picks, captures, crops and editors change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(DisplayConfig.logTag, "on activity result" + "requestCode=" + requestCode + "resultCode=" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A pick result (0) has no body and falls through to the crop result (2), so both
			// share the decode and upload below.
			case 0:

			case 2:

				// Decodes the saved image scaled down for 200 by 200. If the path is blank or the
				// file is missing, avatarBitmap keeps its previous value.
				if (!CommonUtil.isBlank(avatarPath) && avatarFile.exists()) {
					avatarBitmap = ImageUtils.decodeSampledBitmap(avatarPath, 200, 200);
				}

				avatarView.setImageBitmap(avatarBitmap);

				// Offline, the new image is shown locally but the method returns before the
				// preference, the broadcast and the upload.
				if (!AppHelper.isNetworkConnected(getActivity())) {
					ToastUtils.show(getActivity(), getResources().getString(R.string.no_network_connection));
					return;
				} else {
					prefs.edit().putString("avatar", "file://" + avatarPath).commit();
					Log.d(DisplayConfig.logTag, "user_info_avatar_==" + prefs.getString("avatar", ""));

					Intent profileBroadCast = new Intent(getResources().getString(R.string.modify_informaiton_broadcast));
					android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileBroadCast);

					new Thread(new AvatarFetchTask(this)).start();
				}

				break;

			// The camera result is not used directly; it is sent on to the crop, whose result
			// comes back as request 2.
			case 1:
				cropImage(cameraUri, cropUri);
				break;
			// Each editor case shows the returned text at once, then saves the returned id in its
			// own slot: high school is slot 14, university 15 and industry 6.
			case requestHighSchool:
				highSchoolText.setText(data.getStringExtra("highschool_name"));
				highSchoolText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, null, null, null, null, null, null, null, null, null, null,
						data.getStringExtra("highschool_id"), null);
				break;
			case requestUniversity:
				universityText.setText(data.getStringExtra("university_name"));
				saveProfile(null, null, null, null, null, null, null, null, null, null, null, null, null, null,
						data.getStringExtra("university_id"));
				break;
			// Example: province "A" and city "B" show as "A B". The province, city and area ids go
			// into the hometown slots 10 to 12.
			case requestHometown:
				hometownText.setText(data.getStringExtra("home_province_name") + " " + data.getStringExtra("home_city_name"));
				hometownText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, null, null, null, null, null, null, data.getStringExtra("home_province_id"),
						data.getStringExtra("home_city_id"), data.getStringExtra("home_area_id"), null, null, null);
				break;
			// The location ids go into the origin slots 7 to 9, so location and hometown are saved
			// through different slots.
			case requestLocation:
				locationText.setText(data.getStringExtra("location_province_name") + " " + data.getStringExtra("location_city_name"));
				locationText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, null, null, null, data.getStringExtra("location_province_id"),
						data.getStringExtra("location_city_id"), data.getStringExtra("location_area_id"), null, null, null, null, null, null);
				break;
			case requestIndustry:
				industryText.setText(data.getStringExtra("name"));
				industryText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, null, null, data.getStringExtra("id"), null, null, null, null, null, null, null, null, null);
				Log.d(DisplayConfig.logTag, "industry return");
				break;

			// Intro and desire send their text in slots 4 and 5 and not an id.
			case requestIntro:
				introText.setText(data.getStringExtra("content"));
				introText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, data.getStringExtra("content"), null, null, null, null, null, null, null, null, null, null, null);
				break;
			case requestDesire:
				desireText.setText(data.getStringExtra("content"));
				desireText.setTextColor(getActivity().getResources().getColor(R.color.font_light));
				saveProfile(null, null, null, null, data.getStringExtra("content"), null, null, null, null, null, null, null, null, null, null);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before loading, so a failed or offline load is not tried again on
		// the next resume.
		if (needRefreshOnResume) {
			needRefreshOnResume = false;
			Log.d(DisplayConfig.logTag, "info_resume");
			loadUser(prefs.getString("uid", "0"), true);
		}
	}

	/**
	 * Reads "from" off the host activity's intent. Null shows a "follow_tip" confirm dialog
	 * carrying the user's name and uid. "match" uses the completion check with tag "match" but no
	 * points check, and any other value does nothing.
	 */
	class FollowClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {

			String from = getActivity().getIntent().getStringExtra("from");
			if (from == null) {
				Bundle bundle = new Bundle();
				bundle.putString("title", getActivity().getResources().getString(R.string.tip));
				bundle.putString("message", getActivity().getResources().getString(R.string.follow_tip));
				bundle.putString("positive", getActivity().getResources().getString(R.string.follow_confirm));
				bundle.putString("negative", getActivity().getResources().getString(R.string.follow_cancel));
				bundle.putString("type", "follow_tip");
				bundle.putString("username", user.getUsername());
				bundle.putString("uid", user.getUid());
				ConfirmDialogFragment dialog = new ConfirmDialogFragment();
				dialog.setArguments(bundle);
				dialog.show(getChildFragmentManager(), "follow_tip");
			} else if (from.equals("match")) {
				if (infoCompleted) {
					Message msg = handler.obtainMessage();
					msg.what = msgCanFollow;
					Bundle data = new Bundle();
					data.putString("from", "match");
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					Log.d(DisplayConfig.logTag, "follow match before check info");
					checkSelfInfo("match");
				}

			}

		}
	}

	/**
	 * Every tap shows an "unfollow_tip" confirm dialog with the user's name in the message and the
	 * user's uid and username in its arguments.
	 */
	class UnfollowClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Bundle args = new Bundle();
			args.putString("title", getActivity().getResources().getString(R.string.tip));
			args.putString("message", String.format(getActivity().getResources().getString(R.string.unfollow_tip), user.getUsername()));
			args.putString("positive", getActivity().getResources().getString(R.string.confirm_unfollow));
			args.putString("negative", getActivity().getResources().getString(R.string.cancel_unfollow));
			args.putString("type", "unfollow_tip");
			args.putString("username", user.getUsername());
			args.putString("uid", user.getUid());
			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(args);
			dialog.show(getChildFragmentManager(), "unfollow_tip");

		}
	}

}
