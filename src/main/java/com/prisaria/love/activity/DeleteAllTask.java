package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes all notices off the UI thread. Status 0 posts MSG_DELETE_ALL_OK and anything else posts
 * MSG_DELETE_ALL_FAIL, with the server's "msg".
 */
class DeleteAllTask implements Runnable{
    final NoticeFragment fragment;

    DeleteAllTask(NoticeFragment noticeFragment) {
        fragment = noticeFragment;
    }

    public void run() {
        try {
            Message localMessage = fragment.handler.obtainMessage();
            Bundle localBundle = new Bundle();
            JSONObject response = new ApiClient(fragment.getActivity()).deleteAllNotices();
            int status = response.getInt("status");
            if (status == 0) {
                localMessage.what = fragment.MSG_DELETE_ALL_OK;
            } else {
                localMessage.what = fragment.MSG_DELETE_ALL_FAIL;
            }
            localBundle.putString("msg", response.getString("msg"));
            localMessage.setData(localBundle);
            fragment.handler.sendMessage(localMessage);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message localMessage = fragment.handler.obtainMessage();
            localMessage.what = fragment.MSG_NETWORK_ERROR;
            fragment.handler.sendMessage(localMessage);
        }
    }
}
