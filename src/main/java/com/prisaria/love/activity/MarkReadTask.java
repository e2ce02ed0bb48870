/*
 * Background job that tells the server one notice has been dealt with and posts the outcome to the
 * fragment's handler. On MSG_MARK_READ_OK the handler lowers the stored unread count by one. It
 * then reloads page 1 in the background only to refresh the cache. MSG_MARK_READ_FAIL only stops
 * the spinner and shows the server's text.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class MarkReadTask implements Runnable{
    final NoticeFragment fragment;
    /**
     * Holds the nid passed in by markRead.
     */
    private final String query;

     MarkReadTask(NoticeFragment noticeFragment, String query) {
        fragment = noticeFragment;
        this.query = query;
    }

    public void run() {
        // Unlike the other tasks, the message is taken before the request starts.
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject response = new ApiClient(fragment.getActivity()).dealNotice(query);
            int status = response.getInt("status");
            if (status == 0) {
                msg.what = fragment.MSG_MARK_READ_OK;
            } else {
                msg.what = fragment.MSG_MARK_READ_FAIL;
            }
            bundle.putString("msg", response.getString("msg"));
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            msg = fragment.handler.obtainMessage();
            msg.what = fragment.MSG_NETWORK_ERROR;
            fragment.handler.sendMessage(msg);
        }
    }
}
