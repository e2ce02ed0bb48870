/*
 * Opens the photo viewer for a tapped album card, passing the whole photo list and the tapped
 * photo's index. The viewer is started from the adapter's fragment, so the result returns to that
 * fragment under the adapter's request code. Taps on someone else's album are also recorded as an
 * analytics event.
 */
package com.prisaria.love.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.activity.Activity_Photo;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;

class PhotoCardClickListener implements Card.OnCardClickListener {
    final PhotoAdapter adapter;
    final PhotoAdapter.PhotoCard cardHolder;

    PhotoCardClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoCard cardHolder) {
        this.adapter = adapter;
        this.cardHolder = cardHolder;
    }

    @Override
    public void onClick(Card card, View view) {
        Intent intent = new Intent(adapter.context, Activity_Photo.class);
        intent.putExtra("isMine", adapter.isMine);
        intent.putExtra("from", "photos");
        // This putExtra overload takes the list as Serializable, so every Photo in it must be
        // serializable for the intent to be delivered.
        intent.putExtra("photos", adapter.photos);
        // indexOf matches by equals and returns the first match, so the index sent is that of the
        // first photo equal to this card's, or -1 if the list no longer holds it.
        intent.putExtra("position", adapter.photos.indexOf(cardHolder.photo));
        adapter.fragment.startActivityForResult(intent, adapter.requestCode);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        if (!adapter.isMine) {
            MobclickAgent.onEvent(adapter.context, "Click_On_Others_QAPhotos");
        }
    }
}
