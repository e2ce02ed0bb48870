/*
 * Runnable that sends a report for one question id through ApiClient and posts the outcome to the
 * question list fragment's handler. A status of 0 and any other status each select a message code,
 * and the server's "msg" text is attached under "msg". If the request fails or the JSON is
 * malformed, the error is printed and no message is sent.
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

class ReportQuestionTask implements Runnable {final QuestionListFragment outer; private final String questionId;

    ReportQuestionTask(QuestionListFragment outer, String questionId)
    {
    	this.outer = outer;
        this.questionId = questionId;
    }

    public void run()
    {
        final Message msg = outer.handler.obtainMessage();
        final Bundle data = new Bundle();
        try
        {
            JSONObject response = new ApiClient(outer.getActivity()).reportQuestion(questionId);
            if (response.getInt("status") == 0)
                msg.what = outer.msgNetworkError;
            else
                msg.what = outer.msgSendFailed;
            Log.d(DisplayConfig.logTag, "QA list report=========>" + response.toString());
            // A response without "msg" throws JSONException here, so no message reaches the
            // handler.
            data.putString("msg", response.getString("msg"));
            msg.setData(data);
            outer.handler.sendMessage(msg);
        }
        catch (ApiException e)
        {
            e.printStackTrace();
        }
        catch (JSONException jsone)
        {
            jsone.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
