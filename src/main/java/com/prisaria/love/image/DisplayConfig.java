/*
 * Holds app-wide static settings (log tags, request timeout, retry delays, background drawable
 * ids, storage directories) and builds Universal Image Loader display options. The three option
 * factories build the same configuration and differ only in the placeholder drawable shown while
 * loading, for an empty URI and on failure. Every option set caches in memory and on disk, scales
 * to the exact target size and decodes as RGB_565. Each factory creates a new Handler, so it must
 * be called on a thread that has a Looper, such as the main thread.
 */
package com.prisaria.love.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prisaria.love.R;

public abstract class DisplayConfig
{
	public static String cacheName;
	public static boolean debug = false;
	public static String logTag = "QA2.0";
	public static String accountTag = "account";
	public static String globalTag = "global";
	public static boolean testMode = false;
	/**
	 * Evaluated once at class initialization from debug's initial value of false, giving 30000;
	 * setting debug later does not change this value.
	 */
	public static int timeout = DisplayConfig.debug ? 5000 : 30000;
	public static long[] retryDelays={50L, 225L,225L, 225L};
	public static boolean forceRefresh = false;
	public static int[] backgroundIds = {R.drawable.bg_2,R.drawable.bg_3,R.drawable.bg_4,
		R.drawable.bg_5,R.drawable.bg_6,R.drawable.bg_7,R.drawable.bg_8,R.drawable.bg_9,
		R.drawable.bg_10,R.drawable.bg_1};
	
	/**
	 * Built once when the class loads from the external storage root, so both directories keep
	 * that path even if storage state changes afterwards.
	 */
	public static String appDir = Environment.getExternalStorageDirectory().toString() + "/QAlove/";
	
	public static String tempDir = Environment.getExternalStorageDirectory().toString() + "/QAlove/tmp";
	
	public static String cachePath;
	
	public static String cacheKey;
	
	public DisplayConfig()
    {
    }
    
	public static DisplayImageOptions imageOptions(int radius)
    {
		int loadImageid=R.drawable.default_image;
		// The no-argument Handler binds to the calling thread's Looper and throws if that thread
		// has none.
		return new DisplayImageOptions.Builder()
     		.showImageOnLoading(loadImageid)
     		.showImageForEmptyUri(loadImageid)
     		.showImageOnFail(loadImageid)
     		.resetViewBeforeLoading(false)
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(false)
     		.imageScaleType(ImageScaleType.EXACTLY)
     		.bitmapConfig(Bitmap.Config.RGB_565)
     		.displayer(new SimpleBitmapDisplayer())
     		.handler(new Handler())
     		.build(); 
    }
	
	public static DisplayImageOptions questionOptions(int radius)
    {
		int loadImageid=R.drawable.default_question_bg;
		return new DisplayImageOptions.Builder()
     		.showImageOnLoading(loadImageid)
     		.showImageForEmptyUri(loadImageid)
     		.showImageOnFail(loadImageid)
     		.resetViewBeforeLoading(false)
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(false)
     		.imageScaleType(ImageScaleType.EXACTLY)
     		.bitmapConfig(Bitmap.Config.RGB_565)
     		.displayer(new SimpleBitmapDisplayer())
     		.handler(new Handler())
     		.build(); 
    }
	
	public static DisplayImageOptions avatarOptions(int radius)
    {
		int loadImageid=R.drawable.default_avatar;
		return new DisplayImageOptions.Builder()
     		.showImageOnLoading(loadImageid)
     		.showImageForEmptyUri(loadImageid)
     		.showImageOnFail(loadImageid)
     		.resetViewBeforeLoading(false)
     		.cacheInMemory(true)
     		.cacheOnDisk(true)
     		.considerExifParams(false)
     		.imageScaleType(ImageScaleType.EXACTLY)
     		.bitmapConfig(Bitmap.Config.RGB_565)
     		.displayer(new SimpleBitmapDisplayer())
     		.handler(new Handler())
     		.build(); 
    }
}
