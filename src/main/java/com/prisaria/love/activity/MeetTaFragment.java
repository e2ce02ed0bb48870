/*
 * Shows whether the user may request a match now or must wait, and starts matches. Creating the
 * view stops the countdown service, binds views and listeners, and starts LoadStatusTask. Worker
 * tasks never touch views: they post MSG_* codes to messageHandler, and MeetTaHandler applies them
 * on its looper, starts countdowns and chains into further tasks. A tap runs UserInfoCheckTask
 * first unless the profile was already marked complete, then NormalMatchTask or QuickMatchTask by
 * isUsePoint. canMeetNow gates the match button and is false while loading or counting down.
 * onDestroy cancels the timer and passes any remaining time to the service.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.service.MeetTaCountDownService;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class MeetTaFragment extends Fragment {
    private View rootView;
    private String screenTag = "activity_meet_ta";
    /**
     * Each thread field holds the last worker started for one action; its start method makes a new
     * thread only when the field is null or the old thread has ended, so taps during a request do
     * not start a second one.
     */
    private Thread loadThread = null;
    private Thread normalMatchThread = null;
    private Thread matchThread = null;
    private Thread pendingThread = null;
    private Thread quickMatchThread = null;
    /**
     * Milliseconds left on the countdown, updated on each tick and reset to 0 on finish; onDestroy
     * hands it to the service only when it is above 0.
     */
    private long remainingMillis;
    /**
     * Codes for Message.what, compared by MeetTaHandler and set by the task classes; each value
     * must stay distinct or two results would be handled the same way.
     */
    static int MSG_LOAD_OK = 1;
    static int MSG_LOAD_FAILED = 2;
    static int MSG_MATCH_OK = 3;
    static int MSG_SERVER_ERROR = 4;
    int MSG_INFO_INCOMPLETE = 5;
    int MSG_START_MATCH = 6;
    int MSG_API_ERROR = 7;
    private int MSG_RESERVED_8 = 8;
    int MSG_POINT_NOT_ENOUGH = 9;
    private int MSG_RESERVED_10 = 10;
    private int MSG_RESERVED_11 = 11;
    private int MSG_RESERVED_12 = 12;
    int MSG_NETWORK_ERROR = 13;


    /**
     * MeetTaHandler parses both server times with this same pattern and zone, so only their
     * difference decides the countdown.
     */
    DateFormat displayDateFormat;
    private SimpleDateFormat storeDateFormat;
    private Calendar calendar;
    private TextView timerText;
    private Intent countDownIntent;
    /**
     * Starts true but initViews clears it before loading, so the match button does nothing until
     * MeetTaHandler has judged the server times.
     */
    boolean canMeetNow = true;
    PullToRefreshLayout refreshLayout;
    /**
     * Replaced by MeetTaHandler after each successful load or match; it stays null if no countdown
     * was ever created.
     */
    MeetCountDownTimer countDownTimer;
    private MeetCountDownTimer previousTimer;
    private LinearLayout timerLayout;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    TextView stateText;
    private String fragmentTag = "activity_meet_ta";
    private Button secondaryButton;
    private Button useHeartButton;
    private boolean hasFreeMeet;
    private TextView titleView;
    TextView historyButton;
    private TextView historyButton2;
    String canMeetLabel;
    Button giveMeGirlButton;
    String userId;
    SharedPreferences prefs;
    /**
     * Set by QuickMatchTask on its worker thread and read then reset by MeetTaHandler on
     * MSG_MATCH_OK to charge the heart cost.
     */
    boolean usedHeart = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, which is where every MSG_* result is handled.
     */
    public Handler messageHandler = new MeetTaHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_meet_ta, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the account prefs, binds views and listeners, and ends with loadMeetStatus, so the
     * screen opens in the loading state.
     */
    private void initViews() {
        // This screen runs the countdown itself while shown, so a running countdown service is
        // stopped here. onDestroy() hands the remaining time back to the service.
        countDownIntent = new Intent(getActivity(), MeetTaCountDownService.class);
        if (AppHelper.isServiceRunning(getActivity(), MeetTaCountDownService.class.getName())) {
            getActivity().stopService(countDownIntent);
        }
        displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        storeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long currentTime = System.currentTimeMillis();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
        // Once UserInfoCheckTask has stored a complete profile under this key, a tap skips the
        // profile check; the value is read only here, so it takes effect the next time the view is
        // created.
        hasFreeMeet = prefs.getBoolean(PrefKeys.COMPLETED_KEY, false);
        userId = prefs.getString("uid", "");
        timerLayout = (LinearLayout) rootView.findViewById(R.id.layout_timer);
        hourText = (TextView) rootView.findViewById(R.id.timer_hour);
        minuteText = (TextView) rootView.findViewById(R.id.timer_minute);
        secondText = (TextView) rootView.findViewById(R.id.timer_second);
        stateText = (TextView) rootView.findViewById(R.id.meet_ta_state);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        hourText.setTypeface(tf);
        minuteText.setTypeface(tf);
        secondText.setTypeface(tf);
        giveMeGirlButton = (Button) rootView.findViewById(R.id.meet_ta_give_me_girl);
        useHeartButton = (Button) rootView.findViewById(R.id.meet_ta_use_heart);

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().setup(refreshLayout);
        // A sex value of "1", or no stored value, picks the male label; any other value picks the
        // female label.
        if (prefs.getString("sex", "1").equals("1")) {
            canMeetLabel = getActivity().getResources().getString(R.string.male_can_meet_ta);
        } else {
            canMeetLabel = getActivity().getResources().getString(R.string.female_can_meet_ta);
        }
        stateText.setText(getActivity().getResources().getString(R.string.meet_loading));
        canMeetNow = false;
        giveMeGirlButton.setOnClickListener(new GiveMeGirlClickListener());
        useHeartButton.setOnClickListener(new UseHeartClickListener());
        historyButton = (TextView) rootView.findViewById(R.id.meet_ta_history);
        historyButton.setOnClickListener(new HistoryClickListener());
        historyButton2 = (TextView) rootView.findViewById(R.id.meet_ta_history2);
        historyButton2.setOnClickListener(new HistoryClickListener());
        loadMeetStatus();
    }

    /**
     * Without a network it only shows a toast. Otherwise the refresh spinner is shown even when a
     * load is already running, and a new LoadStatusTask starts only if none is alive.
     */
    public void loadMeetStatus() {
        if (!AppHelper.isNetworkConnected(getActivity())) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        } else {
            refreshLayout.setRefreshing(true);
            if (loadThread == null || !loadThread.isAlive()) {
                loadThread = new Thread(new LoadStatusTask(this));
                loadThread.start();
            }
        }
    }

    /**
     * isUsePoint is true from the heart dialog and false from the match button; UserInfoCheckTask
     * carries it through to MSG_START_MATCH.
     */
    void startMatchRequest(boolean isUsePoint) {
        if (!AppHelper.isNetworkConnected(getActivity())) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        } else {
            if (matchThread == null || !matchThread.isAlive()) {
                refreshLayout.setRefreshing(true);
                matchThread = new Thread(new UserInfoCheckTask(this, isUsePoint));
                matchThread.start();
            }
        }
    }

    /**
     * Reached from MSG_START_MATCH when isUsePoint is true; no spinner is set here.
     */
    final void startQuickMatch() {
        if (!AppHelper.isNetworkConnected(getActivity())) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        } else {
            if (quickMatchThread == null || !quickMatchThread.isAlive()) {
                quickMatchThread = new Thread(new QuickMatchTask(this));
                quickMatchThread.start();
            }
        }
    }

    /**
     * Reached from MSG_START_MATCH when isUsePoint is false, including the direct path for a
     * completed profile.
     */
    final void startNormalMatch() {
        if (!AppHelper.isNetworkConnected(getActivity())) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        } else {
            if (normalMatchThread == null || !normalMatchThread.isAlive()) {
                normalMatchThread = new Thread(new NormalMatchTask(this));
                normalMatchThread.start();
            }
        }
    }

    /**
     * json is the matched user object that the match task placed in the message; it must hold uid
     * and username, or a JSONException turns into MSG_NETWORK_ERROR.
     */
    void openMatchedUser(String json) {
        try {
            JSONObject user = new JSONObject(json);
            String otherUid = user.getString("uid");
            String otherUsername = user.getString("username");
            Intent intent = new Intent(getActivity(), Activity_User_Information.class);
            intent.putExtra("uid", otherUid);
            intent.putExtra("username", otherUsername);
            intent.putExtra("from", "match");
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.follow_meet_tip));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        } catch (JSONException e) {
            e.printStackTrace();
            Message message = messageHandler.obtainMessage();
            message.what = MSG_NETWORK_ERROR;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Creating the timer switches the screen to its waiting layout at once, before start() is
     * called, and clears canMeetNow.
     */
    class MeetCountDownTimer extends CountDownTimer {

        public MeetCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            timerLayout.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.VISIBLE);
            giveMeGirlButton.setVisibility(View.GONE);
            useHeartButton.setVisibility(View.VISIBLE);
            historyButton.setVisibility(View.GONE);
            historyButton2.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);
            canMeetNow = false;
        }

        /**
         * Restores the ready layout; with remainingMillis at 0, onDestroy starts no service.
         */
        @Override
        public void onFinish() {
            canMeetNow = true;
            remainingMillis = 0;
            timerLayout.setVisibility(View.GONE);
            giveMeGirlButton.setVisibility(View.VISIBLE);
            useHeartButton.setVisibility(View.GONE);
            historyButton2.setVisibility(View.GONE);
            historyButton.setVisibility(View.VISIBLE);
            giveMeGirlButton.setText(canMeetLabel);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // onDestroy() passes this value to the background service, so it can lag the real remaining
            // time by up to one tick interval.
            remainingMillis = millisUntilFinished;
            // Splits the remaining time into clock parts; 7,385,000 ms gives 2 hours, 185,000 ms
            // left makes 3 minutes and 5 seconds, shown as 02:03:05.
            long hour = millisUntilFinished / (60 * 60 * 1000);
            long minute = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);
            long second = millisUntilFinished % (60 * 1000) / 1000;
            // Values below 10 get a leading zero so each field shows two digits.
            hourText.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
            minuteText.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
            secondText.setText(second < 10 ? "0" + second : String.valueOf(second));
        }
    }

    /**
     * The timer is cancelled only while canMeetNow is false; countDownTimer can still be null
     * then, for example after a failed load, which the caught NullPointerException covers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!canMeetNow) {
            try {
                countDownTimer.cancel();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Hand the remaining countdown over to the background service
        if (isAdded()) {
            // The service is started only when time remains, it is not already running and test
            // mode is off.
            if (remainingMillis > 0) {
                if (!AppHelper.isServiceRunning(getActivity(), MeetTaCountDownService.class.getName()) && !DisplayConfig.testMode) {
                    // commit() writes synchronously, so the remaining time is stored before the
                    // service starts.
                    prefs.edit().putLong("count_down_time", remainingMillis).commit();
                    getActivity().startService(countDownIntent);
                }
            }
        }

    }

    /**
     * Acts only while canMeetNow is set. With a completed profile it posts MSG_START_MATCH itself,
     * skipping UserInfoCheckTask; otherwise it starts the profile check with isUsePoint false.
     */
    class GiveMeGirlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!AppHelper.isNetworkConnected(getActivity())) {
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
            } else if (canMeetNow) {
                if (hasFreeMeet) {
                    refreshLayout.setRefreshing(true);
                    // The label shows a matching text until a result arrives; the error handlers
                    // in MeetTaHandler put canMeetLabel back.
                    giveMeGirlButton.setText(getActivity().getResources().getString(R.string.meetting));
                    Message message = messageHandler.obtainMessage();
                    message.what = MSG_START_MATCH;
                    Bundle extra = new Bundle();
                    extra.putBoolean("isUsePoint", false);
                    message.setData(extra);
                    messageHandler.sendMessage(message);
                } else
                    startMatchRequest(false);
            }
        }
    }

    /**
     * Not gated by canMeetNow; it asks for confirmation first, and PointConfirmListener checks the
     * balance.
     */
    class UseHeartClickListener implements View.OnClickListener {
        /**
         * PointConfirmListener reaches the fragment through this field.
         */
        final MeetTaFragment fragment = MeetTaFragment.this;

        @Override
        public void onClick(View v) {
            if (!AppHelper.isNetworkConnected(getActivity())) {
                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
            } else
                new AlertDialog.Builder(getActivity()).setTitle(R.string.tip).setMessage(getActivity().getResources().getString(R.string.meet_ta_use_point_tip))
                        .setPositiveButton(R.string.confirm, new PointConfirmListener(this)).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Both history views share this listener; the countdown layout switches which one is visible.
     */
    class HistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_Match_History.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        }
    }
}
