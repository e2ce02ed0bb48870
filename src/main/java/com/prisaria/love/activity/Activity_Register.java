/*
 * Registration screen that collects an avatar, display name, email account, password, gender and
 * birthday. It checks them in a fixed order and hands valid input to a RegisterRunnable on a
 * background thread while the pull-to-refresh spinner is shown. The avatar comes back through
 * startActivityForResult in one of two ways. A gallery pick uses request 0. A camera shot uses
 * request 1 and is then sent to the crop screen as request 2. Results 0 and 2 decode the file at
 * avatarPath into the preview. Gender and birthday are prefilled from the same account preferences
 * file that the sex selection screen writes.
 */
package com.prisaria.love.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ImageUtils;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class Activity_Register extends BaseActivity implements DatePickerFragment.DateSetListener {

	private ImageView avatarView;
	private EditText usernameEdit, birthdayEdit;
	EditText passwordEdit;
	private Button seePasswordButton, submitButton;
	/**
	 * Edge length in pixels of the square avatar that both pickImage and cropImage ask for. With
	 * aspectX and aspectY of 1, the requested output is 256 by 256.
	 */
	private static final int OUTPUT_SIZE = 256;
	AutoCompleteTextView accountEdit;
	private RadioGroup genderGroup;
	private RadioButton maleButton, femaleButton;
	private Bitmap avatarBitmap;
	File photoFile;
	String avatarPath;
	boolean passwordMasked = false;
	/**
	 * Distinct codes 1 to 4, so any new code needs a value not already used here.
	 */
	int msgRegistered = 1, msgRegisterFailed = 2, msgAccountChecked = 3,
			msgError = 4;
	Uri captureUri, cropUri;
	/**
	 * Built once when the class loads, from the external storage root path followed by
	 * DisplayConfig.appDir.
	 */
	static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + DisplayConfig.appDir;
	SharedPreferences prefs;
	private String versionTag = "QA2.0";
	PullToRefreshLayout refreshLayout;
	private String pageName = "activity_register";
	private boolean avatarSelected = false;
	/**
	 * Last picked birthday, with the month kept zero-based (one less than the text shows). All
	 * three stay 0 until onDatePicked runs.
	 */
	int birthYear = 0, birthMonth = 0, birthDay = 0;
	/**
	 * registerThread lets submitRegister refuse a second submission while one is still running.
	 * checkThread is replaced on every checkAccount call without such a check.
	 */
	private Thread registerThread = null, checkThread = null;
	String[] emailDomains = { "qq.com", "163.com", "sina.com", "gmail.com",
			"126.com", "sohu.com", "hotmail.com", "live.com" };
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getResources().getString(R.string.register));
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(
				refreshLayout);
		avatarView = (ImageView) findViewById(R.id.register_avatar);
		usernameEdit = (EditText) findViewById(R.id.register_username);
		accountEdit = (AutoCompleteTextView) findViewById(R.id.register_account);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		birthdayEdit = (EditText) findViewById(R.id.register_birthday);
		genderGroup = (RadioGroup) findViewById(R.id.register_gender);
		maleButton = (RadioButton) findViewById(R.id.register_gender_male);
		femaleButton = (RadioButton) findViewById(R.id.register_gender_female);
		seePasswordButton = (Button) findViewById(R.id.register_see_password);
		seePasswordButton.setOnClickListener(new PasswordToggleClickListener(
				this));
		submitButton = (Button) findViewById(R.id.register_submit);
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		avatarView.setOnClickListener(new ImageSourceClickListener(this));
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this));
		accountEdit.addTextChangedListener(new EmailSuggestWatcher(this));
		accountEdit.setOnFocusChangeListener(new AccountFocusListener(this));
		// The account preferences hold "1" for male and "0" for female. Only "0" changes the radio
		// group here, so "1", the empty default or any other value leaves the layout's initial
		// check as it is.
		String sex = prefs.getString("sex", "");
		if ("0".equals(sex)) {
			femaleButton.setChecked(true);
		}
		// An empty string means no saved birthday, so the field stays blank for the date picker to
		// fill.
		String birthday = prefs.getString("birthday", "");
		if (!"".equals(birthday)) {
			birthdayEdit.setText(birthday);
		}
		birthdayEdit.setOnClickListener(new BirthdayClickListener(this));

	}

	/**
	 * Offline, the user gets a toast and no thread starts. Online, every call starts a fresh
	 * AccountCheckTask for the given account, even if an earlier one is still alive.
	 */
	void checkAccount(String account) {
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this, getResources()
					.getString(R.string.null_connect));
			return;
		}
		checkThread = new Thread(new AccountCheckTask(this, account));
		checkThread.start();
	}

	/**
	 * 提交注册信息
	 */
	final void submitRegister() {
		// Checks run top to bottom and only the first failure shows a toast. The order is: avatar
		// chosen, account is an email, trimmed password of 6 to 20 characters, non-empty birthday,
		// non-empty trimmed username. For example, a password of "  abc  " trims to 3 characters
		// and fails even with a valid avatar and account.
		String avatar = avatarPath;
		String username = usernameEdit.getText().toString().trim();
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Gender defaults to "0", so anything other than the male button being checked, including
		// no selection, is sent as "0".
		String gender = "0";
		if (genderGroup.getCheckedRadioButtonId() == maleButton.getId()) {
			gender = "1";
		}
		// The birthday is not trimmed, so a field holding only spaces passes the empty check.
		String birthday = birthdayEdit.getText().toString();
		if (!avatarSelected) {
			ToastUtils.show(this, getResources().getString(
					R.string.avatar_is_null));
		} else if (!CommonUtil.isEmail(account)) {
			ToastUtils.show(this, getResources().getString(
					R.string.account_illegal));
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtils.show(this, getResources().getString(
					R.string.password_length_illegal));
		} else if (birthday.length() == 0) {
			ToastUtils.show(this, getResources().getString(
					R.string.birthday_is_null));
		} else if (username.length() == 0) {
			ToastUtils.show(this, getResources().getString(
					R.string.username_is_null));
		} else if (registerThread == null || !registerThread.isAlive()) {
			refreshLayout.setRefreshing(true);
			registerThread = new Thread(new RegisterRunnable(this, username,
					password, account, gender, birthday, avatar));
			registerThread.start();
		}
	}

	/**
	 * 显示图片地址选择菜单
	 */
	public void showAvatarDialog(CharSequence[] items) {
		// The chosen index goes to AvatarSaveClickListener, which receives this activity. The
		// caller decides what entries items holds.
		new AlertDialog.Builder(this).setTitle("上传头像")
				.setItems(items, new AvatarSaveClickListener(this)).create()
				.show();
	}

	/**
	 * 从相册选择图片
	 */
	void pickImage(Uri outputUri) {
		// Launches request code 0, whose result onActivityResult treats like a finished crop. The
		// extras ask the picker for a square OUTPUT_SIZE image written to outputUri.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		// Wrapping in a chooser lets the user pick which app handles the pick.
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	/**
	 * 拍摄图片
	 */
	final void captureImage(Uri outputUri) {
		// Launches request code 1. On success onActivityResult crops captureUri into cropUri and
		// ignores outputUri, so callers need to pass captureUri here for the shot to reach the
		// crop.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	private void cropImage(Uri inputUri, Uri outputUri) {
		// Sent as request code 2, whose result is handled by the same branch as a gallery pick.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inputUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the preview and avatarSelected unchanged. After a
		// cancelled camera shot, no crop is launched.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 0:
		case 2:
			// The file is decoded only when avatarPath is non-blank and photoFile exists;
			// photoFile is not touched when avatarPath is blank. Otherwise the previous bitmap,
			// null the first time, is set on the view, and avatarSelected still becomes true.
			if (!CommonUtil.isBlank(avatarPath) && photoFile.exists()) {
				avatarBitmap = ImageUtils.decodeSampledBitmap(avatarPath, 200, 200);
			}
			avatarView.setImageBitmap(avatarBitmap);
			avatarSelected = true;

			break;
		case 1:
			cropImage(captureUri, cropUri);
			break;

		}
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		// The text shows the month exactly as received, while birthMonth stores one less. Picking
		// (1990, 5, 9) shows "1990-5-9" and stores birthMonth 4. No zero padding is added.
		birthdayEdit.setText(year + "-" + month + "-" + day);
		birthYear = year;
		birthMonth = month - 1;
		birthDay = day;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume pair with the end and pause calls in onPause under the same
		// pageName.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
