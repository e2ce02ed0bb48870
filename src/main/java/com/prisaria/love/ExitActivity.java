package com.prisaria.love;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.prisaria.love.util.ToastUtils;

public class ExitActivity
  extends FragmentActivity
{
  public MyApplication app;
  /**
   * Cleared from the ExitResetTask thread after two seconds.
   */
  volatile boolean exitPending = false;
  
  // First back press shows a hint; a second one within two seconds closes the activity
  public void handleBackPress()
  {
    if (!this.exitPending)
    {
      this.exitPending = true;
      ToastUtils.show(getApplicationContext(), getResources().getString(R.string.exit));
      // Resets exitPending two seconds later, which ends the window for a second press.
      new Thread(new ExitResetTask(this)).start();
      return;
    }
    this.app.getScreenManager().popActivity(this);
    overridePendingTransition(0, R.anim.zoom_out);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // super.onKeyDown is skipped, so the default back handling does not run from here.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      handleBackPress();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.app = ((MyApplication)getApplication());
    this.app.getScreenManager().pushActivity(this);
  }
}
