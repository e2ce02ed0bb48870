/*
 * Adds an edge-swipe close gesture to every screen built on BaseActivity3. The layout is created
 * in onCreate and attached in onPostCreate, which runs after the subclass has set its content
 * view.
 */
package com.prisaria.love;

import android.os.Bundle;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * BaseActivity3 with swipe-back: a drag from the left edge closes the screen.
 */
public class BaseActivity
  extends BaseActivity3
{
  private SwipeBackLayout swipeBackLayout;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.swipeBackLayout = new SwipeBackLayout(this);
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    this.swipeBackLayout.attachToActivity(this);
  }
  
  /**
   * Null until onCreate has run.
   */
  public SwipeBackLayout getSwipeBackLayout()
  {
    return this.swipeBackLayout;
  }
}
