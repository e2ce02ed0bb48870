package com.prisaria.love;

import android.app.Application;

import com.a.a.a.a.a.c;
import com.a.a.a.a.b.b_2;
import com.a.a.a.b.a.f;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.a.g;
import com.a.a.b.d.a_2;
import com.prisaria.love.image.DisplayConfig;

import java.io.File;

public class MyApplication
  extends Application
{
  private ScreenManager screenManager = null;
  
  public ScreenManager getScreenManager()
  {
    return this.screenManager;
  }
  
  @Override
  public void onCreate()
  {
    // Must run before any activity's onCreate, which Android guarantees for Application.onCreate.
    super.onCreate();
    // Image loader setup: thread pool, memory cache and disk cache
    e_2 configuration = new e_2.a_2(getApplicationContext()).a(480, 800).b(480, 800, null).a(5).b(4).a(g.FIFO).a().a(new f(2097152)).c(2097152).d(13).b(new c(new File(DisplayConfig.tempDir))).f(52428800).h(100).b(new b_2()).a(new a_2(getApplicationContext())).a(c_2.t()).c();
    d_2.a().a(configuration);
    // getScreenManager() returns null until this line runs, and BaseActivity3 and ExitActivity
    // call it in their own onCreate.
    this.screenManager = ScreenManager.getInstance();
  }
  
  public void setScreenManager(ScreenManager screenManager)
  {
    this.screenManager = screenManager;
  }
}
