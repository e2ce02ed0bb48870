/*
 * Runnable that fetches one page of a user's album through ApiClient and reports back through the
 * fragment's handler. A status of 0 sends msgPhotosSaved with the photos array, as a JSON string,
 * under "json". Any other status sends msgPhotosFailed. Both of these carry the server's "msg"
 * text. A failed request or a malformed response sends msgServerError instead.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadPhotosTask implements Runnable
{final QuestionListFragment outer;  private final String userId;

    private final int page;

    LoadPhotosTask(QuestionListFragment outer, String userId, int page)
    {
    	this.outer = outer;
        this.userId = userId;
        this.page = page;
    }

    public void run()
    {
        // The Message is obtained from outer.handler, so sendMessage delivers it on that handler's
        // thread.
        final Message msg = outer.handler.obtainMessage();
        final Bundle data = new Bundle();
        JSONObject response = null;
        try
        {
            response = new ApiClient(outer.getActivity()).getAlbum(userId, page);
            if (response.getInt("status") == 0)
            {
                msg.what = outer.msgPhotosSaved;
                data.putString("json", response.getJSONObject("data").getJSONArray("photos").toString());
            }
            else
                msg.what = outer.msgPhotosFailed;
            // Read for both outcomes, so a response without "msg" throws JSONException and becomes
            // msgServerError even after a status of 0.
            data.putString("msg", response.getString("msg"));
            msg.setData(data);
            outer.handler.sendMessage(msg);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (ApiException | JSONException e) {
            // A failed request or a missing field sends a fresh msgServerError Message with no data. The msg prepared
            // above is dropped.
            e.printStackTrace();
            Message errorMsg = outer.handler.obtainMessage();
            errorMsg.what = outer.msgServerError;
            outer.handler.sendMessage(errorMsg);
        }
    }
}
