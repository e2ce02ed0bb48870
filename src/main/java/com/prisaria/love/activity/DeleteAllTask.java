/*
 * Background job that asks the server to delete every notice and reports the result to the
 * fragment's handler. Status 0 becomes MSG_DELETE_ALL_OK and anything else MSG_DELETE_ALL_FAIL,
 * with the server's "msg" text in the bundle. On success the handler zeroes the unread count and
 * reloads page 1 with the spinner.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteAllTask implements Runnable{
    final NoticeFragment fragment;

    DeleteAllTask(NoticeFragment noticeFragment) {
        fragment = noticeFragment;
    }

    public void run() {
        try {
            Message msg = fragment.handler.obtainMessage();
            Bundle bundle = new Bundle();
            JSONObject response = new ApiClient(fragment.getActivity()).deleteAllNotices();
            int status = response.getInt("status");
            if (status == 0) {
                msg.what = fragment.MSG_DELETE_ALL_OK;
            } else {
                msg.what = fragment.MSG_DELETE_ALL_FAIL;
            }
            bundle.putString("msg", response.getString("msg"));
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message msg = fragment.handler.obtainMessage();
            msg.what = fragment.MSG_NETWORK_ERROR;
            fragment.handler.sendMessage(msg);
        }
    }
}
