/*
 * Runs the login screen. initViews loads the saved account history from the global prefs, splits
 * it on "@@" to feed the account field's autocomplete, pre-fills the last account, and attaches a
 * listener to every button and link. attemptLogin checks the network and both fields, then runs
 * LoginTask on a background thread while the pull-to-refresh spinner shows. The QQ flow goes from
 * QqLoginListener to a user-info request to QqInfoListener, which starts QqLoginRunnable. The
 * Weibo flow ends in WeiboLoginListener starting LoginRunnable with the returned uid and token;
 * onActivityResult forwards results to the Weibo SSO handler.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.prisaria.love.ExitActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 登录Activity
 */

public class Activity_Login extends ExitActivity{

	/**
	 * Autocompletes from accountHistory and starts out filled with the last account used.
	 */
	AutoCompleteTextView accountField;

	EditText passwordField;

	PullToRefreshLayout refreshLayout;

	private NumberPicker numberPicker;

	private Button loginButton;

	private Button registerButton;

	private Button seePasswordButton;

	private TextView qqLoginView;

	private TextView weiboLoginView;

	private TextView lookAroundView;

	private TextView findPwdView;

	/**
	 * Per-account settings file; defaultPrefs below is the global file that holds the account
	 * history.
	 */
	SharedPreferences accountPrefs;

    SharedPreferences defaultPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		initViews();
	}

	/**新浪登陆需要*/
    com.sina.weibo.sdk.auth.WeiboAuth weiboAuth;

    /**新浪登陆需要**/
	com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	int typeWeibo = 1;

	int typeQq = 2;

	int typeSina = 3;

	int typeRenren = 4;

	int typeTencent = 5;

	int typeOther = 6;

	int loginPrefs = 7;

	/**登录线程**/
	private Thread loginThread = null;

	private String[] accountHistory;

	private void initViews() {
		// Pushed onto the screen stack; onBackPressed pops it.
		ScreenManager.getInstance().pushActivity(this);
		// 默认存储账户信息
		accountPrefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		defaultPrefs = getSharedPreferences(DisplayConfig.globalTag, MODE_PRIVATE);
        // 获取历史记录
        accountHistory = defaultPrefs.getString(PrefKeys.ACCOUNTS_KEY, "").split("@@");
        Log.d(DisplayConfig.logTag, "account======>" + defaultPrefs.getString(PrefKeys.ACCOUNTS_KEY, ""));
        for (int index = 0; index < accountHistory.length; index++) {
            Log.d(DisplayConfig.logTag, "account======>" + accountHistory[index]);
        }
		// 初始化下拉刷新
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // Every child can be pulled; the layout's refreshing state also serves as the login
        // progress indicator.
        uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(refreshLayout);
		accountField = (AutoCompleteTextView) findViewById(R.id.login_account);
        // 初始化自动完成功能
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_auto_dropdown, accountHistory);
        accountField.setAdapter(adapter);
        // 默认显示最后一个登录账号
        accountField.setText(defaultPrefs.getString(PrefKeys.CURRENT_ACCOUNT_KEY, ""));
        // 光标移到账号末尾
        accountField.setSelection(accountField.length());
		passwordField = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
        // 添加全局布局监听(用户键盘弹起)
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoginKeyboardLayoutListener(this));
		seePasswordButton = (Button) findViewById(R.id.login_see_password);
		seePasswordButton.setOnClickListener(new PasswordVisibilityToggleListener(this));
		weiboLoginView = (TextView) findViewById(R.id.login_weibo);
		weiboLoginView.setOnClickListener(new WeiboLoginClickListener(this));
        //qq授权
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		qqLoginView = (TextView) findViewById(R.id.login_qq);
		qqLoginView.setOnClickListener(new QqLoginClickListener(this));
		registerButton = (Button) findViewById(R.id.login_register);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		lookAroundView = (TextView) findViewById(R.id.look_around);
		lookAroundView.setOnClickListener(new LookAroundClickListener(this));
		findPwdView = (TextView) findViewById(R.id.login_findpwd);
		findPwdView.setOnClickListener(new FindPasswordClickListener(this));
	}

	/**
     * 尝试登录
     * */
	final void attemptLogin() {
		// With no network only a toast is shown and no thread starts.
		if (!AppHelper.isNetworkConnected(Activity_Login.this)) {
			ToastUtils.show(this, getResources().getString(R.string.null_connect));
		} else {// 获取登录文本框里的账号和密码
			// The account is trimmed but the password is kept as typed, spaces included.
			String account = accountField.getText().toString().trim();
			String password = passwordField.getText().toString();
			if (account.equals("") || account == null) {
                ToastUtils.show(this, getResources().getString(R.string.null_login_account));
				return;
			} else if (password.equals("") || password == null) {
                ToastUtils.show(this, getResources().getString(R.string.null_login_password));
				return;
			} else {
				// 启动线程
				if (loginThread == null || (!loginThread.isAlive())) {
					refreshLayout.setRefreshing(true);
					LoginTask loginTask = new LoginTask(this, account, password);
					loginThread = new Thread(loginTask);
					loginThread.start();
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SSO handler is null until a Weibo login has created it; until then results are not
		// forwarded.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ScreenManager.getInstance().popActivity(this);
	}

    private Tencent tencent;
    /**
     * One comma-joined string of QQ permission names.
     */
    private static final String QQ_SCOPE =
            "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends," +
                    "upload_photo,add_share,add_topic,list_album,upload_pic,add_album,"
                    +
                    "set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"
                    +
                    "match_nick_tips_weibo";
    private UserInfo qqUserInfo;
    /**
     * QqLoginListener.onComplete reads its token, so it must be set before a QQ authorization
     * completes.
     */
    QQAuth qqAuth;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(this);
    }

    /** Whether the password field is masked; PasswordVisibilityToggleListener flips it. **/
	boolean passwordMasked = false;

    /**
     * Used as the log tag in the QQ and Weibo listeners.
     */
    String defaultAccount = "QA2.0";

    /**友盟分析专用显示名称**/
    private String pageName = "activity_login";

    /**
     * Created with the activity instance, before any login thread can start.
     */
    Handler handler = new LoginHandler(this);

    // QQ授权上下文
    class QqLoginListener implements IUiListener{

        private String scope;

        private Context context;

        public QqLoginListener(Context context, String scope) {
            this.context = context;
            this.scope = scope;
        }

        @Override
        public void onComplete(Object response) {
            // After QQ authorizes, a UserInfo is built from qqAuth's token and the profile is
            // requested. The raw login response travels on to QqInfoListener inside it.
            Log.d(DisplayConfig.logTag, "listener_login");

            //1.准备qq用户
            qqUserInfo = new UserInfo(Activity_Login.this, qqAuth.getQQToken());
            //2.尝试获取登录用户信息
            qqUserInfo.getUserInfo(new QqInfoListener(Activity_Login.this, "all", (JSONObject) response));
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    class QqInfoListener implements IUiListener{

        private String scope;

        private Context context;

        JSONObject loginInfo;

        /**
         * Gives runnables built from this listener a reference to the enclosing activity.
         */
        final Activity_Login outer = Activity_Login.this;

        public QqInfoListener(Context context, String scope, JSONObject loginInfo) {
            this.context = context;
            this.scope = scope;
            this.loginInfo = loginInfo;
        }

        @Override
        public void onComplete(Object response) {
            Log.d(defaultAccount, "qq login getinfo==>" + response.toString());
            // 登录成功，后面服务器验证
            refreshLayout.setRefreshing(true);
            // The profile response goes to QqLoginRunnable on its own thread, so the server check
            // runs off the UI thread while the spinner shows.
            Thread qqThread = new Thread(new QqLoginRunnable(this, response));
            qqThread.start();
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

    }

    /**
     * 微博授权登录监听器
     * */
    class WeiboLoginListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
        /**
         * Gives LoginRunnable, built from this listener, a reference to the enclosing activity.
         */
        final Activity_Login outer = Activity_Login.this;
        @Override
        public void onComplete(Bundle token) {
            com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(token);
            Log.d(defaultAccount, "login weibo==>token received");
            //获取用户的access_token
            String accessToken = token.getString("access_token");
            //用户uid
            String uid = token.getString("uid");

            // 登录成功，后面服务器验证
            refreshLayout.setRefreshing(true);
            // The Weibo uid and access token are passed on for the server-side check.
            Thread weiboThread = new Thread(new LoginRunnable(this, uid, accessToken));
            weiboThread.start();
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
            // A Weibo error is shown as a short toast with the exception message.
            Toast.makeText(Activity_Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    }
}
