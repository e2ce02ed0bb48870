/*
 * Shows a user's photo album as a paged list with pull-to-refresh. Page 1 is cached in
 * SharedPreferences under a key made per uid. On creation, a cached list is shown at once and
 * reloaded quietly; otherwise a visible load starts. At most one PhotoListLoadTask thread runs at
 * a time and reports through UserPhotosHandler, which calls showPhotoJson on the handler thread.
 * UserPhotosScrollListener advances page, hasMore stops paging after an empty later page, and
 * deletions returned from another screen are removed locally before a quiet page-1 reload.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.adapter.PhotoAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Photo;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class UserPhotosFragment extends Fragment implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {

	private View rootView;

	int page = 1;
	String uid;
	String prefKey;

	/**
	 * The task and UserPhotosHandler compare against these fields, so each value must stay
	 * distinct from the others.
	 */
	int loadedWhat = 1;
	int errorWhat = 2;
	/**
	 * Only results carrying this request code are treated as photo deletions.
	 */
	private int photoDeleteRequest = 33;
	private int pageSize = 8;
	int networkErrorWhat = 9;

	SharedPreferences prefs;

	ListView listView;
	private PhotoAdapter photoAdapter;
	private ArrayList<Photo> photos;

	PullToRefreshLayout refreshLayout;
	private TextView emptyView;

	private boolean isSelf = false;
	/**
	 * Guards against overlapping loads. A request made while this thread is alive is dropped, not
	 * queued.
	 */
	private Thread loadThread = null;

	/**
	 * Created during field initialisation, so the handler uses the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new UserPhotosHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
		rootView = inflater.inflate(
				R.layout.fragment_user_info_photos, group, false);
		uid = getArguments().getString("uid");
		setHasOptionsMenu(true);

		prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		// isSelf is true when the viewed uid equals the stored account uid, and it is passed to
		// PhotoAdapter.
		if (uid.equals(prefs.getString("uid", ""))) {
			isSelf = true;
		}

		// Appending the uid gives each user a separate cache entry.
		prefKey = getActivity().getResources().getString(
				R.string.pref_information_photos_)
				+ uid;

		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.ptr_layout);
		uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this)
			.setup(refreshLayout);

		photos = new ArrayList<Photo>();

		emptyView = (TextView) rootView.findViewById(R.id.photo_null);

		listView = (ListView) rootView.findViewById(R.id.info_photos_listView);
		listView.setDividerHeight(0);

		// The adapter is given the same photos list, so changing photos and calling
		// notifyDataSetChanged updates the view.
		photoAdapter = new PhotoAdapter(photos, getActivity(), this, isSelf);
		listView.setAdapter(photoAdapter);

		listView.setOnScrollListener(new UserPhotosScrollListener(this));

		// show the cached list first, then refresh it in the background
		String photoJson = prefs.getString(prefKey, "");
		if (!"".equals(photoJson)) {
			showPhotoJson(photoJson);
			// page is still 1 here, so the cached JSON is shown as the first page before the quiet
			// reload.
			loadPhotos(uid, page, true);
		} else {
			loadPhotos(uid, page, false);
		}
		
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Parses a photos JSON array into the shared list. Page 1 replaces the list and later pages
	 * append to it, for example page 3 adds to pages 1 and 2. Parse errors are routed through the
	 * handler as a network error.
	 */
	void showPhotoJson(String photoJson) {
		// The page field is set by the refresh or the scroll listener before the load, not by
		// loadPhotos.
		if (page == 1) {
			photos.clear();
		}
		try {
			JSONArray photosJson = new JSONArray(photoJson);
			if (photosJson.length() == 0) {
				// An empty first page shows the empty view and returns after notifying, so the
				// cleared list is displayed. An empty later page only turns off further paging.
				if (page == 1) {
					emptyView.setVisibility(View.VISIBLE);
					photoAdapter.notifyDataSetChanged();
					return;
				} else {
					hasMore = false;
				}
			} else {
				emptyView.setVisibility(View.GONE);
			}
			for (int i = 0; i < photosJson.length(); i++) {
				Photo photo = AppHelper.parseImage(photosJson
						.getJSONObject(i));
				photos.add(photo);
			}
			photoAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = networkErrorWhat;
			handler.sendMessage(msg);
		}
	}

	// isDeamon: load quietly, without showing the refresh indicator
	void loadPhotos(String uid, int page, boolean isDeamon) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else {
			if (loadThread == null || !loadThread.isAlive()) {
				if (!isDeamon) {
					refreshLayout.setRefreshing(true);
				}
				// The page argument goes to the task, and the page field is left unchanged here.
				loadThread = new Thread(new PhotoListLoadTask(this,
						uid, page, isDeamon));
				loadThread.start();
			}
		}
	}

	boolean hasMore = true;

	@Override
	public void onRefreshStarted(View view) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
			refreshLayout.setRefreshComplete();
		} else {
			// Going back to page 1 and re-enabling paging makes the reply replace the whole list.
			page = 1;
			hasMore = true;
			loadPhotos(uid,page, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(DisplayConfig.logTag, "photos request code " + requestCode + " result code=" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == photoDeleteRequest) {
				@SuppressWarnings("unchecked")
				ArrayList<Integer> deletePosition = (ArrayList<Integer>) data
						.getSerializableExtra("nums");
				// "nums" holds the list positions of deleted photos.
				if (deletePosition.size() > 0) {
					for (int i = 0; i < deletePosition.size(); i++) {
						int position = deletePosition.get(i);
						// position is an int, so List.remove(int) removes by index, not by value.
						photos.remove(position);
					}
					photoAdapter.notifyDataSetChanged();
					
					Log.d(DisplayConfig.logTag, "photos num" + photos.size());
					
					// Because this reload is quiet, the handler only writes the fresh page 1 to
					// the cache and does not redisplay it.
					loadPhotos(uid, 1, true);
				}
			}
		}
	}
}
