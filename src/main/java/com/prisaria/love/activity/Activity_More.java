/*
 * Builds a menu screen whose entries open the about page, several Activity_WebPage pages, the app
 * market, an update check and a logout confirmation. Every entry registers this activity as its
 * click listener, and onClick dispatches on the view id. Two integer flags in the account
 * preferences, has_notice and has_update, decide whether a badge image shows beside the notice and
 * update rows. Tapping either row resets its flag to 0 and hides the badge. Leaving by back press
 * or by swiping past the threshold both set RESULT_OK with an intent naming Activity_Launch.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.tencent.tauth.Tencent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class Activity_More extends BaseActivity implements View.OnClickListener, SwipeBackLayout.SwipeListener {
    String qaVersion = "QA2.0";
    private int resultOne = 1;
    private int resultTwo = 2;
    private int requestCode = 555;
    private String pageName = "activity_more";
    Tencent tencentApi;
    PullToRefreshLayout refreshLayout;
    SharedPreferences preferences;
    private TextView aboutQaView;
    private TextView qaTiebaView;
    private TextView newNoticeView;
    private TextView checkUpdateView;
    private TextView appRecommendView;
    private TextView exitButton;
    private TextView commentView;
    private TextView vipView;
    private LinearLayout newNoticeLayout;
    private LinearLayout checkUpdateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initViews();
    }

    private void initViews() {
        getActionBar().setTitle(getResources().getString(R.string.title_more));
        this.refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // No refresh listener is attached, so pulling does nothing by itself; the indicator is
        // switched on by hand from the update check in onClick.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(this.refreshLayout);
        // Swipe events arrive in onScrollStateChange, onEdgeTouch and onScrollOverThreshold below.
        getSwipeBackLayout().addSwipeListener(this);
        this.preferences = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
        this.aboutQaView = (TextView) findViewById(R.id.more_about_qa);
        this.aboutQaView.setOnClickListener(this);
        this.checkUpdateView = (TextView) findViewById(R.id.more_check_update);
        this.qaTiebaView = (TextView) findViewById(R.id.more_qa_tieba);
        this.qaTiebaView.setOnClickListener(this);
        this.newNoticeView = (TextView) findViewById(R.id.more_new_notice);
        this.appRecommendView = (TextView) findViewById(R.id.more_app_recommand);
        this.appRecommendView.setOnClickListener(this);
        this.exitButton = (TextView) findViewById(R.id.more_exit);
        this.exitButton.setOnClickListener(this);
        this.commentView = (TextView) findViewById(R.id.more_comment);
        this.commentView.setOnClickListener(this);
        this.vipView = (TextView) findViewById(R.id.more_vip);
        this.vipView.setOnClickListener(this);
        this.newNoticeLayout = (LinearLayout) findViewById(R.id.layout_more_new_notice);
        this.newNoticeLayout.setOnClickListener(this);
        this.checkUpdateLayout = (LinearLayout) findViewById(R.id.layout_more_check_update);
        this.checkUpdateLayout.setOnClickListener(this);
        ImageView newNoticeImage = (ImageView) findViewById(R.id.image_new_notice);
        // A flag value of 1 shows the badge; any other value, including the default 0 when the key
        // is absent, hides it. INVISIBLE keeps the row's layout width unchanged.
        if (this.preferences.getInt("has_notice", 0) == 1) {
            newNoticeImage.setVisibility(View.VISIBLE);
        } else {
            newNoticeImage.setVisibility(View.INVISIBLE);
        }
        ImageView updateImage = (ImageView) findViewById(R.id.image_check_update);
        if (this.preferences.getInt("has_update", 0) == 1) {
            updateImage.setVisibility(View.VISIBLE);
        } else {
            updateImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts a new background thread running LogoutRunnable with this activity; nothing here waits
     * for it to finish.
     */
    final void checkForUpdate() {
        new Thread(new LogoutRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        // Each case returns after handling its view, so no case falls through to the next.
        switch (v.getId()) {
            case R.id.more_about_qa:
                startActivity(new Intent(this, Activity_About_QA.class));
                MobclickAgent.onEvent(this, "More_AboutQA");
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                return;
            case R.id.more_qa_tieba:
                // The web entries all open Activity_WebPage and differ only in their "from" extra:
                // qa_tieba, vip, new_notice or app_recommand.
                Intent tiebaIntent = new Intent(this, Activity_WebPage.class);
                tiebaIntent.putExtra("from", "qa_tieba");
                startActivity(tiebaIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                MobclickAgent.onEvent(this, "More_TieBa");
                return;
            case R.id.more_vip:
                Intent vipIntent = new Intent(this, Activity_WebPage.class);
                vipIntent.putExtra("from", "vip");
                startActivity(vipIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                MobclickAgent.onEvent(this, "More_vip");
                return;
            case R.id.layout_more_new_notice:
                Intent newNoticeIntent = new Intent(this, Activity_WebPage.class);
                newNoticeIntent.putExtra("from", "new_notice");
                startActivity(newNoticeIntent);
                // commit writes the reset synchronously, so the badge stays hidden the next time
                // initViews reads the flag. The image is also hidden now, because initViews does
                // not rerun on this instance.
                this.preferences.edit().putInt("has_notice", 0).commit();
                ((ImageView) findViewById(R.id.image_new_notice)).setVisibility(View.INVISIBLE);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                MobclickAgent.onEvent(this, "More_New_Info");
                return;
            case R.id.more_comment:
                // A failure to open the market is caught and shown as a toast; the analytics event
                // is logged either way.
                try {
                    AppHelper.openAppMarket(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(this, getResources().getString(R.string.comment_exception));
                }
                MobclickAgent.onEvent(this, "More_comment");
                return;
            case R.id.more_app_recommand:
                Intent recommandIntent = new Intent(this, Activity_WebPage.class);
                recommandIntent.putExtra("from", "app_recommand");
                startActivity(recommandIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
                MobclickAgent.onEvent(this, "More_Recommand");
                return;
            case R.id.layout_more_check_update:
                // The indicator is switched on before the check. The listener is registered before
                // forceUpdate so this check's result reaches UpdateListener.
                this.refreshLayout.setRefreshing(true);
                UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
                UmengUpdateAgent.forceUpdate(this);
                this.preferences.edit().putInt("has_update", 0).commit();
                ((ImageView) findViewById(R.id.image_check_update)).setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(this, "More_Check_Update");
                return;
            case R.id.more_exit:
                // The positive button hands off to LogoutDialogClickListener; the negative button
                // has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(getResources().getString(R.string.exit_notice)).setPositiveButton(R.string.confirm, new LogoutDialogClickListener(this)).setNegativeButton(R.string.cancel, null).show();
                MobclickAgent.onEvent(this, "More_Exit");
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called. The result is set first, then ScreenManager.popActivity removes the
        // screen, followed by a slide-out with no enter animation.
        setResult(RESULT_OK, new Intent(this, Activity_Launch.class));
        ScreenManager.getInstance().popActivity(this);
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollOverThreshold() {
        // A swipe past the threshold closes the screen without going through onBackPressed, so the
        // same RESULT_OK is set here to match the back-button path.
        setResult(RESULT_OK, new Intent(this, Activity_Launch.class));
    }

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
}
