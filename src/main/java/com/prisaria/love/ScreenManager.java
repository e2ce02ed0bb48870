/*
 * Keeps a process-wide stack of FragmentActivity instances in static fields, from first pushed
 * (bottom) to latest (top), shared by every instance. Activities push themselves on creation and
 * are popped, which also finishes them, one at a time or in bulk by popAllExcept and popUntil
 * through getBottomActivity and getTopActivity. The stack is created only by the first push, so
 * the other methods need a push to have run first.
 */
package com.prisaria.love;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Stack;

public class ScreenManager
{
  private static Stack<FragmentActivity> activityStack;
  private static ScreenManager instance;
  private static String tag = "activity manager";
  
  public static ScreenManager getInstance()
  {
    if (instance == null) {
      instance = new ScreenManager();
    }
    Log.d(tag, "getScreenManger======");
    return instance;
  }
  
  public void popActivity(FragmentActivity activity)
  {
    if (activity != null)
    {
      Log.d(tag, "pop===" + activity);
      // Finishing comes before removal, so an activity not on the stack is still finished, and
      // remove drops only its first occurrence.
      activity.finish();
      activityStack.remove(activity);
    }
  }
  
  public FragmentActivity getBottomActivity()
  {
    FragmentActivity activity = null;
    if (!activityStack.empty()) {
      activity = activityStack.firstElement();
    }
    Log.d(tag, "get current activity===" + activity);
    return activity;
  }
  
  public FragmentActivity getTopActivity()
  {
    FragmentActivity activity = null;
    if (!activityStack.empty()) {
      activity = activityStack.lastElement();
    }
    Log.d(tag, "get current activity===" + activity);
    return activity;
  }
  
  public void pushActivity(FragmentActivity activity)
  {
    if (activityStack == null) {
      activityStack = new Stack<FragmentActivity>();
    }
    activityStack.add(activity);
    Log.d(tag, "push===" + activity);
  }
  
  // Takes every activity of the given class out of the stack without finishing it
  public void removeActivity(Class cls)
  {
    // Walks from the top down so that removing index i does not shift the indices still to be
    // visited.
    for (int i = activityStack.size() - 1; i >= 0; i--) {
      if (activityStack.get(i).getClass().equals(cls)) {
        activityStack.remove(i);
      }
    }
  }
  
  // Finishes activities from the bottom until only the top one is left; the class is only logged
  public void popAllExcept(Class cls)
  {
    Log.d(tag, "pop all===>stack length" + activityStack.size());
    Log.d(tag, "pop all exceptone===" + cls.getName());
    // Runs size minus one times: with 4 activities it finishes the bottom three and leaves the
    // topmost, whatever its class.
    for (int size = activityStack.size(); size > 1; size--)
    {
      FragmentActivity activity = getBottomActivity();
      if (activity == null)
      {
        Log.d(tag, "popAllActivityExceptOne activity==null");
        break;
      }
      popActivity(activity);
    }
  }
  
  // Finishes activities from the top until one of the given class is on top
  public void popUntil(Class cls)
  {
    Log.d(tag, "pop all===>stack length" + activityStack.size());
    Log.d(tag, "pop all exceptone===" + cls.getName());
    while (true)
    {
      FragmentActivity activity = getTopActivity();
      if (activity == null)
      {
        Log.d(tag, "popAllActivityExceptOne activity==null");
        return;
      }
      if (activity.getClass().equals(cls)) {
        break;
      }
      popActivity(activity);
    }
    Log.d(tag, "popAllActivityExceptOne activity==cls");
  }
}
