/*
 * Waits two seconds on its own thread, then clears the activity's pending-exit flag; an interrupt
 * leaves the flag set.
 */
package com.prisaria.love;

class ExitResetTask
  implements Runnable
{
  final ExitActivity activity;
  
  ExitResetTask(ExitActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    try
    {
      Thread.sleep(2000L);
      this.activity.exitPending = false;
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
