/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching intent, starting at
 * the given position. The photo list, the description and counter views and changedNums are static
 * fields, so they can be reached without an activity instance, and each creation replaces them.
 * PhotoPagerAdapter builds one ZoomImageView per page. When the user owns the photos, a delete
 * menu item leads through deletePhoto to a confirmation dialog. On leaving, changedNums is
 * returned to the caller as the "nums" extra.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.PagerAdapterBase;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Photo;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.GalleryViewPager;
import com.prisaria.love.view.ZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class Activity_Photo extends BaseActivity implements SwipeBackLayout.SwipeListener {
    /**
     * Static fields are shared by all instances; each initViews overwrites them with the newest
     * intent's data.
     */
    static ArrayList<Photo> photos;
    static TextView descriptionView;
    static TextView photoNumView;
    /**
     * Starts empty on every creation and is sent back as "nums" on both exit paths.
     */
    static ArrayList<Integer> changedNums;
    int currentIndex;
    private SharedPreferences preferences;
    private GalleryViewPager viewPager;
    PhotoPagerAdapter photoAdapter;
    PullToRefreshLayout refreshLayout;
    private int startPosition;
    private String source;
    private String extraTag;
    private boolean isMine = false;
    int msgLoad = 1;
    int msgRefresh = 2;
    int msgError = 3;
    private String pageName = "activity_photo_detail";
    Handler handler = new PhotoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        initViews();
    }

    private void initViews() {
        getActionBar().setTitle(getResources().getString(R.string.QA_show));
        this.refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        this.refreshLayout.setBackgroundColor(getResources().getColor(R.color.font_deep));
        ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(this.refreshLayout);
        getSwipeBackLayout().addSwipeListener(this);
        descriptionView = (TextView) findViewById(R.id.photo_description);
        photoNumView = (TextView) findViewById(R.id.photo_num);
        // Alpha 80 of 255 gives the counter a translucent black backing over the photo.
        photoNumView.setBackgroundColor(Color.argb(80, 0, 0, 0));
        this.isMine = getIntent().getBooleanExtra("isMine", false);
        this.source = getIntent().getStringExtra("from");
        this.startPosition = getIntent().getIntExtra("position", 0);
        changedNums = new ArrayList<>();
        // The adapter below is given this same list object, so any change to photos is what
        // getCount reports after notifyDataSetChanged.
        photos = (ArrayList<Photo>) getIntent().getSerializableExtra("photos");
        // Avatar views hide the counter and never load preferences, even when isMine is true.
        // source is null-checked first because the extra may be absent.
        if (this.source != null && this.source.equals("avatar")) {
            photoNumView.setVisibility(View.GONE);
        } else if (this.isMine) {
            this.preferences = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
        }
        this.viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
        this.photoAdapter = new PhotoPagerAdapter(this, photos);
        this.photoAdapter.setPageChangeListener(new PhotoPageChangeListener(this));
        this.viewPager.setAdapter(this.photoAdapter);
        // startPosition defaults to 0 when the intent carries no position.
        this.viewPager.setCurrentItem(this.startPosition);
    }

    /**
     * Checks run in order: network first, then the last-photo guard, so a user offline with a
     * single photo sees the network message. Only when both checks pass does the confirmation
     * dialog appear; its positive button runs DeletePhotoDialogClickListener.
     */
    public void deletePhoto() {
        if (!AppHelper.isNetworkConnected(this)) {
            ToastUtils.show(this, getResources().getString(R.string.no_network_connection));
        } else if (photos.size() == 1) {
            ToastUtils.show(this, "请至少保留一张照片～");
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除这张照片吗？").setPositiveButton(R.string.confirm, new DeletePhotoDialogClickListener(this)).setNegativeButton(R.string.cancel, null).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item is inflated only for the owner, so onOptionsItemSelected can receive
        // action_photo_delete only when isMine is true.
        if (this.isMine) {
            getMenuInflater().inflate(R.menu.activity_photo, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_photo_delete) {
            deletePhoto();
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    public void onBackPressed() {
        // super is not called; the result is set before ScreenManager.popActivity removes the
        // screen.
        Intent intent = new Intent(this, Activity_User_Information.class);
        intent.putExtra("nums", changedNums);
        setResult(RESULT_OK, intent);
        ScreenManager.getInstance().popActivity(this);
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onScrollOverThreshold() {
        // Mirrors the result set in onBackPressed, because a swipe past the threshold closes the
        // screen without going through it.
        Log.d(DisplayConfig.logTag, "thread hold");
        Intent intent = new Intent(this, Activity_User_Information.class);
        intent.putExtra("nums", changedNums);
        setResult(RESULT_OK, intent);
    }

    /**
     * Static nested adapter, so it holds no implicit reference to the activity, only the context
     * and photo list it is given.
     */
    static class PhotoPagerAdapter extends PagerAdapterBase {
        Context context;
        private ArrayList<Photo> photos;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public PhotoPagerAdapter(Context context, ArrayList<Photo> list) {
            this.context = context;
            this.photos = list;
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        public View createPageView(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(container.getContext());
            Log.d(DisplayConfig.logTag, "photo  url====>" + this.photos.get(position).getUrl() + " large_url====>" + this.photos.get(position).getUrlLarge());
            // -1 for width and height is MATCH_PARENT, so each page fills the pager.
            container.addView(imageView, -1, -1);
            // A null or empty large URL means only the normal image is loaded.
            if (this.photos.get(position).getUrlLarge() == null || "".equals(this.photos.get(position).getUrlLarge())) {
                ImageLoader.getInstance().displayImage(this.photos.get(position).getUrl(), imageView, DisplayConfig.imageOptions(0));
            } else {
                // show the normal photo first, then swap in the large one once loaded
                ImageLoader.getInstance().displayImage(this.photos.get(position).getUrl(), imageView, DisplayConfig.imageOptions(0));
                Log.d(DisplayConfig.logTag, "imageurl before=====>" + imageView.getDrawable().toString());
                ImageLoader.getInstance().loadImage(this.photos.get(position).getUrlLarge(), new PhotoImageLoadingListener(this, imageView));
            }
            imageView.setOnClickListener(new PhotoToggleClickListener(this));
            // Tagging each view with its position lets code holding only the view recover its page
            // index.
            imageView.setTag(position);
            return imageView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page on the pager. The casts hold because this adapter is set on
            // a GalleryViewPager and createPageView always returns a ZoomImageView.
            super.setPrimaryItem(container, position, object);
            ((GalleryViewPager) container).currentView = (ZoomImageView) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so removing it is all the cleanup needed;
            // isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        // POSITION_NONE: pages are rebuilt on every data change
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }
}
