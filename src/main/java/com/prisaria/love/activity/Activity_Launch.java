/*
 * Runs the main tabbed screen: a FragmentTabHost whose own tab widget is hidden, with a bottom
 * RadioGroup whose children line up by index with tabNames and tabClasses. onCreate sets up update
 * checks, registers a local broadcast receiver, stops NoticeService and pushes the activity onto
 * the screen stack. It then builds the tabs, picks the start tab from the launching intent, and
 * starts three background threads that are each handed this activity. The package-private handler,
 * running flag and message codes are the state those runnables can share with it. onDestroy clears
 * running, restarts NoticeService unless testMode is set, and unregisters the receiver.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.prisaria.love.ExitActivity;
import com.prisaria.love.MyApplication;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.service.NoticeService;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import android.support.v4.app.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * QA2.0启动页Activity
 */
public class Activity_Launch extends ExitActivity implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Tab tags in display order; entry i is paired with tabClasses[i] and with the i-th child of
     * tabRadioGroup. onPostResume also uses entry 0 as the fragment tag to find the QA fragment.
     */
    ArrayList<String> tabNames;

    /**
     * 异步加载全局信息的线程
     **/
    private Thread syncThread = null;

    /**
     * Found in initTabs; it must be set up before any tab is added or switched.
     */
    FragmentTabHost tabHost;

    /**
     * 发布页没有对应的Fragment
     **/
    private Class[] tabClasses = new Class[]{QaTabFragment.class,
            NoticeFragment.class, null,
            HomeTabFragment.class, MeFragment.class};

    /**
     * 用于标识每一页的位置
     **/
    int currentTab = 0;

    int previousTab = 0;

    /**
     * Set to this in initApp.
     */
    private Context context;

    /**
     * Obtained in initApp; showMessageTip uses it, so it must not run before initApp.
     */
    private Vibrator vibrator;

    private String appTag = "QA2.0";

    /** Message codes of the background results that LaunchHandler shows **/
    int msgUnreadNum = 1;

    int msgGlobalInfo = 2;

    int msgAppNotice = 3;

    /** 用于跳转结果的请求码 **/
    private int codeFour = 4;

    private int codeFive = 5;

    private int codeSix = 6;

    private int codeSeven = 7;

    /**
     * The only request code that onActivityResult checks; a RESULT_OK for it is only logged.
     */
    int publishRequestCode = 8;
    private int codeNine = 9;

    int codeTen = 10;

    int codeEleven = 11;

    int codeTwelve = 12;

    int codeThirteen = 13;

    private int codeFourteen = 14;

    private int codeFifteen = 15;

    private int codeSixteen = 16;

    /**
     * 持久化配置
     **/
    SharedPreferences prefs;

    /**
     * 下面标签按钮组
     **/
    RadioGroup tabRadioGroup;

    /**
     * 消息页
     **/
    RadioButton radioButton1;

    /**
     * QA页
     **/
    private RadioButton radioButton0;

    /**
     * 发布按钮
     **/
    private RadioButton radioButton2;

    /**
     * 发现页
     **/
    RadioButton radioButton3;

    /**
     * 我的页
     **/
    RadioButton radioButton4;

    /**
     * Created with the activity instance, so it exists before onCreate starts the background
     * threads.
     */
    Handler handler = new LaunchHandler(this);

    /**
     * Set to false in onDestroy; package-private so that code holding this activity can see it has
     * been torn down.
     */
    boolean running = true;

    /**
     * 通知线程
     **/
    private Thread noticeThread = null;

    private Thread versionThread = null;

    private Thread spareThread = null;

    private Thread spareThread2 = null;

    /**
     * 记录从哪个页面跳转过来的。默认为0，表示从首页跳过来的
     **/
    private int startTab = 0;

    /**
     * Built in initApp and reused in onDestroy, so onDestroy depends on initApp having run.
     */
    private Intent noticeIntent;

    private boolean pendingFlag;

    private android.support.v4.content.LocalBroadcastManager broadcastManager;

    /**
     * “我”是否有更新
     **/
    boolean meHasNew = false;

    /**
     * Registered in initApp for the tabme_changes action and unregistered in onDestroy.
     */
    BroadcastReceiver tabReceiver = new TabMeChangeReceiver(this);

    private String pageName = "activity_launch";

    /**
     * 是否从倒计时服务跳转过来
     **/
    boolean meetFromCountdown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initApp, because initTabs looks up the tab host and radio
        // buttons in it.
        setContentView(R.layout.activity_launch);
        initApp();
    }

    private void initApp() {
        // Fetched first so it is ready before any message tip can vibrate.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
        context = this;
        // Reset on each creation; onDestroy restarts NoticeService only while this stays false.
        DisplayConfig.testMode = false;
        // 默认存储配置
        prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
        // Update checking runs without its automatic popup: results go to UpdateCheckListener, and
        // the check is started before the dialog listener is attached.
        com.umeng.update.UmengUpdateAgent.setUpdateCheckConfig(false);
        com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);
        com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
        com.umeng.update.UmengUpdateAgent.update(this);
        com.umeng.update.UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));

        // 注册广播
        IntentFilter iff = new IntentFilter(getResources().getString(R.string.tabme_changes));
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
        // Paired with the unregisterReceiver call in onDestroy; the receiver is live before
        // initTabs reads meHasNew.
        broadcastManager.registerReceiver(tabReceiver, iff);

        initBlank();

        // While this activity is alive NoticeService is stopped if it is running; onDestroy starts
        // it again with the same intent.
        noticeIntent = new Intent(this, NoticeService.class);
        // 测试后台服务是否启动起来
        if (AppHelper.isServiceRunning(this, NoticeService.class.getName())) {
            this.stopService(noticeIntent);
        }
        MyApplication application = (MyApplication) getApplication();
        // Pushed onto the application's screen stack; onBackPressed pops it through
        // ScreenManager.getInstance().
        application.getScreenManager().pushActivity(this);

        // The order must match tabClasses and the radio buttons, because initTabs pairs all three
        // by index.
        tabNames = new ArrayList<String>();
        tabNames.add("QA恋");
        tabNames.add("消息");
        tabNames.add("发布");
        tabNames.add("发现");
        tabNames.add("我");

        // Written on every creation of this screen, not only the first.
        prefs.edit().putBoolean(PrefKeys.FIRST_RUN_KEY, true).commit();

        // 初始化所有页
        initTabs();
        startSyncThread();
        startNoticeThread();
        // The key joins "latest_version" and the stored uid, e.g. uid "42" gives
        // "latest_version42". Without a uid it is "latest_version0"; a missing value gives 0.
        startVersionThread(prefs.getInt("latest_version"
                + prefs.getString("uid", "0"), 0));

    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        // The built-in tab strip is hidden; the RadioGroup listener is what switches tabs.
        tabHost.getTabWidget().setVisibility(View.GONE);
        for (int i = 0; i < tabNames.size(); i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames.get(i))
                    .setIndicator(tabNames.get(i));
            // Index 2 (the publish tab) passes a null fragment class.
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }

        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radioButton0 = (RadioButton) findViewById(R.id.RadioButton0);
        radioButton1 = (RadioButton) findViewById(R.id.RadioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.RadioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.RadioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.RadioButton4);
        // All five buttons are looked up before this listener is attached.
        tabRadioGroup
                .setOnCheckedChangeListener(new BottomTabCheckedListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            // A launch from a notification opens the message tab and shows its red dot with the
            // passed count. currentTab is still 0 at this point, so showMessageTip always sets the
            // dot and vibrates.
            if ("notification".equals(intent.getStringExtra("from"))) {
                startTab = 1;
                showMessageTip(intent.getIntExtra("num", 0));
            } else if ("count_down_service".equals(intent.getStringExtra("from"))) {
                // A launch from the countdown service opens tab 3 and records isMeet in prefs.
                startTab = 3;
                prefs.edit().putBoolean("isMeet", true).commit();
                meetFromCountdown = true;
            }
        }

        // 判断“我”是否有更新
        if (meHasNew) {
            // The "me" icon gets its new-content variant only when the receiver has already set
            // meHasNew.
            Drawable drawable = getResources().getDrawable(R.drawable.tabmenew);
            radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.tabme);
            radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        // The RadioGroup's children are taken in tab order, so child index startTab is the
        // matching button. toggle fires BottomTabCheckedListener, and currentTab is updated
        // afterwards.
        RadioButton radio = (RadioButton) tabRadioGroup.getChildAt(startTab);
        radio.toggle();
        currentTab = startTab;
    }

    private void initBlank() {
    }

    // 消息提醒
    void showMessageTip(int num) {
        // While the message tab is already shown nothing changes. Otherwise the icon gets its red
        // dot and the device vibrates once with the retryDelays pattern; -1 means the pattern does
        // not repeat.
        if (currentTab != 1) {
            // 设置消息红点儿
            Drawable drawable = getResources().getDrawable(
                    R.drawable.tabmessagenew);
            radioButton1.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);
            vibrator.vibrate(DisplayConfig.retryDelays, -1);
        }

    }

    /**
     * 通知线程
     **/
    private void startNoticeThread() {
        // A new poller starts only when there is no thread or the last one has finished, so
        // repeated calls never run two at once.
        if (noticeThread == null || !noticeThread.isAlive()) {
            UnreadNoticePoller taskRunnable = new UnreadNoticePoller(this);
            noticeThread = new Thread(taskRunnable);
            noticeThread.start();
        }
    }

    /**
     * 异步加载全局信息
     */
    private void startSyncThread() {
        // Same guard as startNoticeThread: at most one global-info thread is alive at a time.
        if (syncThread == null || !syncThread.isAlive()) {
            GlobalInfoTask taskRunnable = new GlobalInfoTask(this);
            syncThread = new Thread(taskRunnable);
            syncThread.start();
        }
    }

    /**
     * 检查版本
     **/
    private void startVersionThread(int currentVersion) {
        if (versionThread == null || !versionThread.isAlive()) {
            // The version stored for the current uid is passed in so the task can compare against
            // it.
            NoticeTask taskRunnable = new NoticeTask(this, currentVersion);
            versionThread = new Thread(taskRunnable);
            versionThread.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // 我页面小红点
        if (currentTab == 4) {
            int hasNotice = prefs.getInt("has_notice", 0);
            int hasNewFeedBackNum = prefs.getInt(getResources().getString(
                    R.string.pref_new_feedback_num), 0);
            int hasNewVisitorNum = prefs.getInt(getResources().getString(
                    R.string.pref_new_visitor_num), 0);
            int updateVersion = prefs.getInt("has_update", 0);
            // 获取签名显示的标示
            boolean needSign = prefs.getBoolean(PrefKeys.SIGNNEW_VISIBLE_KEY, true);
            if (hasNewFeedBackNum == 0 && hasNewVisitorNum == 0 && !needSign
                    && hasNotice == 0 && updateVersion == 0) {
                // 加载默认图标
                Drawable drawable = getResources().getDrawable(R.drawable.tabme);
                radioButton4.setCompoundDrawablesWithIntrinsicBounds(null,
                        drawable, null, null);
            }
        }
        // 用于判断发布问题返回的时候定位到第一个界面
        if (prefs.getBoolean("isPublish", false)) {
            RadioButton radio = (RadioButton) tabRadioGroup.getChildAt(0);
            radio.setChecked(true);
            QaTabFragment fragment = (QaTabFragment) getSupportFragmentManager().findFragmentByTag(tabNames.get(0));
            if (fragment != null) {
                fragment.pager.setCurrentItem(0);
            }
            prefs.edit().putBoolean("isPublish", false).commit();
        } else {
            // Otherwise the button for currentTab is checked again, so the bar matches the shown
            // tab after resuming.
            RadioButton radio = (RadioButton) tabRadioGroup
                    .getChildAt(currentTab);
            radio.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Analytics pause and the screen-stack pop run after the superclass has handled back.
        MobclickAgent.onPause(this);
        ScreenManager.getInstance().popActivity(this);
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    // 接受发布或者注册问题返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(DisplayConfig.logTag, "launch  on activity result requestCode="
                + requestCode + "resultCode=" + resultCode);
        // Only a successful result for the publish request code is acted on, and that only logs.
        if (resultCode == RESULT_OK) {
            if (requestCode == publishRequestCode) {
                Log.d(DisplayConfig.logTag, "return publish to launch");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first, before the service restart and the receiver removal.
        running = false;
        Log.d(DisplayConfig.logTag, "is exit=" + DisplayConfig.testMode);
        // 测试后台服务是否启动起来
        if (!AppHelper.isServiceRunning(this, NoticeService.class.getName())
                && !DisplayConfig.testMode) {
            // NoticeService is started again only when it is not already running and testMode is
            // false.
            this.startService(noticeIntent);
        }
        // 取消广播
        broadcastManager.unregisterReceiver(tabReceiver);
    }

    /**
     * 确认对话框打开后点击确定后的事件
     **/
    @Override
    public void onPositiveClick(Bundle params) {
        // params must carry a "type" string; each type leads to a different follow-up action.
        String type = params.getString("type");
        if (type.equals("unfollow_tip")) {
            try {
                // The people lists are Activity_Cared_People's: index 0 is my_care, 1 care_me. A
                // short list or a null entry is logged and the click is dropped.
                PeopleListFragment listFragment = (PeopleListFragment) Activity_Cared_People.fragments
                        .get(0);
                listFragment.uncareUser(params.getString("uid"),
                        params.getString("username"), params.getInt("num"));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (type.equals("remove_fans_tip")) {
            try {
                // Same rule as above, with index 1.
                PeopleListFragment listFragment = (PeopleListFragment) Activity_Cared_People.fragments
                        .get(1);
                listFragment.removeFan(params.getString("uid"),
                        params.getString("username"), params.getInt("num"));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // 点击提示不能提交问题，跳转到获取积分界面
        else if (type.equals("point_not_enough_dialog")) {
            // The points screen opens with a slide-in from the right.
            Intent intent = new Intent(this, Activity_Get_Point.class);
            Log.d(DisplayConfig.logTag, "launch=point not enough");
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.fade_out);
        }
        // 信息不完整时跳转到个人信息界面
        else if (type.equals("info_not_complete_dialog")) {
            Intent intent = new Intent(this,
                    Activity_User_Information.class);
            // The stored uid is passed on; if none is stored it is an empty string.
            intent.putExtra("uid",
                    prefs.getString("uid", ""));
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.fade_out);
        }
    }

    // 点击取消后的事件
    @Override
    public void onNegativeClick(Bundle params) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking are paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(this);
    }


}
