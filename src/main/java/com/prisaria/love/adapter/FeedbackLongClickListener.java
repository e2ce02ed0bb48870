package com.prisaria.love.adapter;

import android.app.AlertDialog;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import com.prisaria.love.R;

/**
 * Handles a long press on a feedback message: a 50 ms vibration, then remembering the message text
 * on the adapter, then showing a list dialog whose choices go to CopyItemListener. The text must
 * be stored before the dialog shows, because the copy handler reads it from the adapter.
 */
class FeedbackLongClickListener implements View.OnLongClickListener {
    final FeedbackAdapter adapter;
    private final FeedbackAdapter.FeedbackViewHolder holder;

    FeedbackLongClickListener(FeedbackAdapter adapter, FeedbackAdapter.FeedbackViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.vibrator = (Vibrator) adapter.context.getSystemService(Service.VIBRATOR_SERVICE);
        adapter.vibrator.vibrate(50);
        adapter.selectedContent = holder.content.getText().toString();
        AlertDialog dialog = new AlertDialog.Builder(adapter.context)
                .setItems(R.array.interact_longclick, new CopyItemListener(this))
                .create();
        dialog.show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
