package com.prisaria.love;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * BaseActivity3 for screens with an input bar at the bottom: the window shrinks above the soft
 * keyboard, so the bar stays in sight.
 */
public class BaseActivity_Form
  extends BaseActivity3
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }
}
