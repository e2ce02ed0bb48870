/*
 * Background job that fetches one page of notices and posts it to the fragment's handler. On
 * status 0 the notices array travels as a JSON string under "json" with MSG_LIST_OK. Any other
 * status gives MSG_LIST_FAIL. Both carry the server's "msg" and the isDaemon flag, which the
 * handler uses to either draw the page or only cache it.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeListTask implements Runnable{
    final NoticeFragment fragment;
    /**
     * The page to request. It can differ from fragment.page, for example during a daemon reload of
     * page 1.
     */
    private final int page;
    private final boolean isDaemon;

     NoticeListTask(NoticeFragment noticeFragment, int page, boolean isDaemon) {
        fragment = noticeFragment;
        this.page = page;
        this.isDaemon = isDaemon;
    }

    public void run() {
        try {
            Message msg = fragment.handler.obtainMessage();
            Bundle bundle = new Bundle();
            JSONObject response = new ApiClient(fragment.getActivity()).getNoticeList(page);
            Log.d(DisplayConfig.logTag, "notice==>" + response.toString());
            if (response.getInt("status") == 0) {
                JSONObject data = response.getJSONObject("data");
                // The array is turned back into a string so it fits in a Bundle and can be stored
                // in preferences as it is.
                String json = data.getJSONArray("notices").toString();
                bundle.putString("json", json);
                msg.what = fragment.MSG_LIST_OK;
            } else {
                msg.what = fragment.MSG_LIST_FAIL;
            }
            // "msg" is read for both outcomes. If it is missing, a JSONException turns the result
            // into MSG_NETWORK_ERROR.
            bundle.putString("msg", response.getString("msg"));
            bundle.putBoolean("isDaemon",isDaemon);
            msg.setData(bundle);
            Log.d(DisplayConfig.logTag, "notice===>sendmessage");
            fragment.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message msg = fragment.handler.obtainMessage();
            msg.what = fragment.MSG_NETWORK_ERROR;
            fragment.handler.sendMessage(msg);
        }
    }
}
