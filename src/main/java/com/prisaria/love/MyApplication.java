/*
 * Application subclass that, at process start, configures and initializes the global image loader,
 * then hands out the shared ScreenManager singleton through which activities register themselves.
 * The screen manager field stays null until onCreate or setScreenManager assigns it, so activities
 * can only use it once the application has been created.
 */
package com.prisaria.love;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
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
    super.onCreate();
    // Image loader setup: thread pool, memory cache and disk cache
    ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(5).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2097152)).memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(new File(DisplayConfig.tempDir))).diskCacheSize(52428800).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(getApplicationContext())).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
    // The loader must be initialized before any ImageLoader load or display call; the
    // configuration above sets five loader threads, FIFO task order, a 2 MB (2097152 bytes) LRU
    // memory cache and a disk cache in DisplayConfig.tempDir with a 50 MB (52428800 bytes),
    // 100-file limit.
    ImageLoader.getInstance().init(configuration);
    // getInstance creates the singleton lazily, so this reference is the same object other
    // ScreenManager.getInstance() callers get.
    this.screenManager = ScreenManager.getInstance();
  }
  
  /**
   * Swaps the manager that activities will reach through getScreenManager from then on.
   */
  public void setScreenManager(ScreenManager screenManager)
  {
    this.screenManager = screenManager;
  }
}
