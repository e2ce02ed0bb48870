/*
 * Base activity that registers itself on the shared ScreenManager stack when created, and on back
 * finishes, unregisters itself and slides out to the right.
 */
package com.prisaria.love;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity3
  extends FragmentActivity
{
  public MyApplication app;
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    this.app.getScreenManager().popActivity(this);
    overridePendingTransition(0, R.anim.slide_out_to_right);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.app = ((MyApplication)getApplication());
    this.app.getScreenManager().pushActivity(this);
  }
}
