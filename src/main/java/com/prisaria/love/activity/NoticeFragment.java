/*
 * Shows the user's notices as a paged card list with pull-to-refresh and an options menu. Every
 * server call runs on its own thread as a task. Each task reports back through NoticeHandler with
 * the MSG_* codes, and the handler applies the result on the handler's thread. The field page
 * decides whether renderNotices replaces the list (page 1) or appends to it. page is set when a
 * visible load starts, and the handler resets it to 1 after deletes. Page 1's JSON is cached in
 * SharedPreferences, so the list can be drawn before the first network answer.
 */
package com.prisaria.love.activity;

import android.support.annotation.Nullable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.adapter.PeopleAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Notice;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ExpressionUtils;
import com.prisaria.love.util.ToastUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class NoticeFragment extends Fragment
        implements
        uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener{


    private View rootView;
    /**
     * Package-visible so the handler and tasks can start and stop its spinner.
     */
    PullToRefreshLayout refreshLayout;
    CardListView listView;

    SharedPreferences preferences;
    /**
     * Parsed notices in display order. Cards read them by position, and the options menu checks
     * its size to see whether the list is empty.
     */
    ArrayList<Notice> notices;
    PeopleAdapter adapter;
    /**
     * One NoticeCard per notice, at the same index, shown through the adapter.
     */
    private ArrayList<Card> cards;

    /**
     * Page most recently loaded for display. 1 makes renderNotices replace the list; a higher
     * value makes it append.
     */
    public int page = 1;
    /**
     * Set false when a page after the first comes back empty, which stops ScrollLoadListener from
     * asking for more. onRefreshStarted sets it true again.
     */
    boolean hasMore = true;

    private TextView emptyView;

    /**
     * Codes the tasks put in Message.what and NoticeHandler compares against; each must stay
     * distinct.
     */
    int MSG_LIST_OK = 1;
    int MSG_LIST_FAIL = 2;
    int MSG_MARK_READ_OK = 3;
    int MSG_MARK_READ_FAIL = 4;
    int MSG_DELETE_OK = 5;
    int MSG_DELETE_FAIL = 6;
    int MSG_DELETE_ALL_OK = 7;
    int MSG_DELETE_ALL_FAIL = 8;
    int MSG_DEAL_ALL_OK = 9;
    int MSG_DEAL_ALL_FAIL = 10;
    int MSG_NETWORK_ERROR = 11;


    /**
     * Each of these lets loadNotices, dealAll and deleteAll skip a new request while the previous
     * one of the same kind is still alive. markRead and deleteNotice keep no thread and have no
     * such limit.
     */
    private Thread loadThread = null;
    private Thread dealAllThread = null;
    private Thread deleteAllThread = null;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so task results are
     * handled on that thread and not on the worker threads.
     */
    Handler handler = new NoticeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_notice, container, false);

        // this fragment contributes its own options menu
        setHasOptionsMenu(true);

        // Sets the private sHasPermanentMenuKey flag through reflection (see
        // disablePermanentMenuKey).
        disablePermanentMenuKey();

        // One preferences file named by DisplayConfig.accountTag holds both the cached page 1 JSON
        // and the unread notice count.
        preferences = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);

        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);

        // attach pull-to-refresh with this fragment as listener
        uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity())
                .allChildrenArePullable()
                .listener(this)
                .setup(refreshLayout);

        listView = (CardListView) rootView.findViewById(R.id.notice_listView);
        emptyView = (TextView)rootView.findViewById(R.id.notice_null);

        notices = new ArrayList<Notice>();

        cards = new ArrayList<Card>();
        adapter = new PeopleAdapter(getActivity(),cards);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ScrollLoadListener(this));

        // A cached first page is drawn right away, so the list is not blank while the fresh page 1
        // loads. page is still 1 here, so it replaces the list.
        String oldReturnJson = preferences.getString(getActivity().getResources().getString(R.string.pref_notice), "");
        if (!"".equals(oldReturnJson)) {
            renderNotices(oldReturnJson);

            loadNotices(page,false);

        }else{

            loadNotices(page,false);

        }

        // loadNotices starts nothing while the earlier list load is still alive, so this call only
        // has an effect once that load has ended.
        int unreadNum = preferences.getInt(getActivity().getResources().getString(R.string.pref_unread_notice_num), 0);
        if (unreadNum > 0) {


            loadNotices(page,false);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Takes a JSON array of notices, parses each one with AppHelper.parseNotice, and adds a
     * matching NoticeCard for each.
     */
    void renderNotices(String jsonString){

        // Page 1 starts from an empty list; later pages are appended after the existing entries.
        if (page==1){
            notices.clear();
            cards.clear();
            adapter.notifyDataSetChanged();
        }

        try {

            JSONArray arr = new JSONArray(jsonString);

            // An empty first page shows the empty-state view and stops. An empty later page only
            // clears hasMore, so scrolling stops asking for pages and the loop below adds nothing.
            if (arr.length() == 0) {
                if (page==1){
                    Log.d(DisplayConfig.logTag, "notice_null");
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }else{
                    hasMore = false;
                }
            }else{
                emptyView.setVisibility(View.GONE);
            }

            // notices and cards grow in step, so each card's position is the index of its notice.
            // NoticeCard and NoticeCardClickListener rely on this.
            for (int i = 0; i < arr.length(); i++) {

                JSONObject item = arr.getJSONObject(i);
                Notice notice = AppHelper.parseNotice(item);
                notices.add(notice);

                // The position is the notice's index in the whole list. For example, with 20
                // notices already loaded, the first notice of page 2 gets position 20.
                NoticeCard card = new NoticeCard(getActivity(), notices.size()-1);
                // The id is the index within this response only, so it starts again at "0" on each
                // page.
                card.setId(i+"");
                cards.add(card);

            }

            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage();
            msg.what = MSG_NETWORK_ERROR;
            handler.sendMessage(msg);
        }

    }


    /**
     * The spinner shown here is stopped by the handler on MSG_MARK_READ_OK, MSG_MARK_READ_FAIL or
     * MSG_NETWORK_ERROR.
     */
    void markRead(String nid){
        refreshLayout.setRefreshing(true);
        new Thread(new MarkReadTask(this,nid)).start();
    }


    /**
     * A visible load (isDaemon false) shows the spinner and makes requestPage the current page. A
     * daemon load leaves both alone. When offline, only a toast is shown.
     */
    public void loadNotices(int requestPage, boolean isDaemon){

        if( !AppHelper.isNetworkConnected( getActivity() ) ) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        }else {
            // A call made while a list load is still running is dropped, not queued.
            if (loadThread==null||!loadThread.isAlive()) {
                if (!isDaemon) {
                    refreshLayout.setRefreshing(true);
                    // The page in use changes only when its load starts; a background reload
                    // keeps it.
                    page = requestPage;
                }
                // The task gets requestPage itself, so a daemon reload of page 1 fetches page 1
                // even when the current page is higher.
                loadThread = new Thread(new NoticeListTask(this, requestPage, isDaemon));
                loadThread.start();
            }
        }
    }

    @Override
    public void onRefreshStarted(View view) {


        // When offline no load starts, so the indicator is stopped here with setRefreshComplete() instead of by the
        // handler.
        if( !AppHelper.isNetworkConnected( getActivity() ) ) {
            ToastUtils.show( getActivity(), getActivity().getResources().getString(R.string.null_connect));
            refreshLayout.setRefreshComplete();
        }
        else {
            // Page 1, so renderNotices replaces the list instead of appending.
            hasMore = true;
            loadNotices(1,false);
        }

    }

    /**
     * No spinner and no running-thread check. Each call starts its own DeleteNoticeTask, and its
     * result arrives as MSG_DELETE_OK or MSG_DELETE_FAIL.
     */
    public void deleteNotice(String nid){

        if( !AppHelper.isNetworkConnected( getActivity() ) ) {
            ToastUtils.show( getActivity(), getActivity().getResources().getString(R.string.null_connect));
        }
        else {
            new Thread(new DeleteNoticeTask(this, nid)).start();
        }

    }

    /**
     * Starts a DealAllTask unless one is still alive. It is reached from the deal_all menu item
     * only when the list has notices.
     */
    private void dealAll(){
        if( !AppHelper.isNetworkConnected( getActivity() ) ) {
            ToastUtils.show( getActivity(), getActivity().getResources().getString(R.string.null_connect));
        }
        else {
            if (dealAllThread==null||!dealAllThread.isAlive()) {
                dealAllThread = new Thread(new DealAllTask(this));
                dealAllThread.start();
            }
        }
    }

    /**
     * Called from the delete-all confirmation dialog. It starts a DeleteAllTask unless one is
     * still running.
     */
    final void deleteAll() {
        if( !AppHelper.isNetworkConnected( getActivity() ) ) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
        }
        else {
            if (deleteAllThread==null||!deleteAllThread.isAlive()) {
                deleteAllThread = new Thread(new DeleteAllTask(this));
                deleteAllThread.start();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notice_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            /**
             * 全部设为已读
             */
            case R.id.deal_all:

                // With no notices, the item does nothing and gives no message.
                if (notices.size()>0) {
                    dealAll();
                }
                break;
            case R.id.delete_all:

                // With no notices, a toast replaces the confirmation dialog.
                if (notices.size() == 0) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.notice_null));
                    return super.onOptionsItemSelected(item);
                }

                // The negative button has no listener, so cancelling just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getResources().getString(R.string.tip))
                        .setMessage(getActivity().getResources().getString(R.string.delete_all_notice_tip))
                        .setPositiveButton(getActivity().getResources().getString(R.string.confirm), new DeleteAllConfirmListener(this))
                        .setNegativeButton(getActivity().getResources().getString(R.string.cancel), null)
                        .create()
                        .show();

                break;
        }

        // Every item, handled here or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey field to false through reflection. Any
     * failure, such as the field not existing, is only printed.
     */
    private void disablePermanentMenuKey(){
        try{
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Inner class, so each card reads its notice from the fragment's notices list and keeps the
     * fragment for its listeners.
     */
    public class NoticeCard extends Card {

        NoticeFragment fragment;
        Context context;
        /**
         * Index of this card's notice in notices, which is also the card's index in cards.
         */
        int position;

        Notice notice;
        private ImageView avatarView;
        private TextView usernameView;
        private TextView answerView;
        private TextView questionView;
        private TextView timeView;
        private ImageView vipView;

        public NoticeCard(Context context,int position) {
            super(context, R.layout.item_notice);
            this.fragment = NoticeFragment.this;
            this.context = context;
            this.position = position;

            // notices must already hold an entry at position; renderNotices adds the notice before
            // building its card.
            notice = notices.get(position);

            bindActions();
        }

        private void bindActions() {

            // An isDeal of "0" gets the unread background; any other value gets the normal one.
            if (notice.getIsDeal().equals("0")){
                setBackgroundResourceId(R.drawable.card_undeal_selector);
            }else{
                setBackgroundResourceId(R.drawable.card_selector);
            }

            setOnClickListener(new NoticeCardClickListener(this));

            setOnLongClickListener(new CardLongClickListener(this));
        }

        /**
         * Called by the card library when it binds the card to its layout. Views are looked up in
         * parent.
         */
        @Override
        public void setupInnerViewElements(ViewGroup parent,View view) {

            answerView = (TextView)parent.findViewById(R.id.notice_answer_content);
            avatarView = (ImageView) parent.findViewById(R.id.notice_avatar);
            questionView = (TextView)parent.findViewById(R.id.notice_question_content);
            timeView = (TextView)parent.findViewById(R.id.notice_time);
            usernameView = (TextView)parent.findViewById(R.id.notice_username);

            // A notice may lack its user, answer or question; the missing part shows empty.
            User user = notice.getUser() == null ? new User() : notice.getUser();
            // A notice without a user gets an empty User, so its avatar, name and VIP flag come
            // from that object.
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, DisplayConfig.avatarOptions(0));

            avatarView.setOnClickListener(new NoticeUserClickListener(this));

            String answerContent = notice.getAnswer() == null ? "" : notice.getAnswer().getContent();

            try {
                // The regex matches "[", any two characters and "]", for example "[ab]" in
                // "hi[ab]". ExpressionUtils.buildExpression builds a SpannableString from those
                // matches.
                SpannableString spanString = ExpressionUtils.buildExpression(context, answerContent, "\\[..\\]");
                answerView.setText(spanString);
            } catch (Exception e) {
                e.printStackTrace();
                // If building the spans throws, the plain text is shown instead.
                answerView.setText(answerContent);

            }

            String questionContent = notice.getQuestion() == null ? "" : notice.getQuestion().getContent();

            try {
                SpannableString spanString = ExpressionUtils.buildExpression(context, questionContent, "\\[..\\]");
                questionView.setText(spanString);
            } catch (Exception e) {
                e.printStackTrace();
                questionView.setText(questionContent);
            }

            // formatRelativeTime turns the notice's add time into the text shown.
            timeView.setText(DateUtils.formatRelativeTime(notice.getAddTime()));
            usernameView.setText(user.getUsername());

            vipView = (ImageView)parent.findViewById(R.id.avatar_vip);

            // Only an isVip value of exactly 1 shows the badge; every other value hides it. The
            // badge is set both ways because views can be reused.
            int vip = user.getIsVip();
            if (vip == 1){
                vipView.setVisibility(View.VISIBLE);
            }else{
                vipView.setVisibility(View.GONE);
            }
        }

    }
}
