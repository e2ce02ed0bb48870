/*
 * Converts server JSON into model objects and into the shared login preferences. It also holds
 * small Android helpers: network and service checks, unit conversion, count and duration labels,
 * keyboard control, list scrolling, sampled bitmap decoding and opening the store page. Optional
 * keys are read with optString or optInt, so absent ones give "" or 0, and every nested user
 * passes through parseUser. Keys read with getString or getJSONObject throw JSONException when
 * missing; this is caught and printed, leaving a partly filled model, or for the save methods
 * nothing written. scrollToPosition hands its delayed work to ListTouchTask and ListSelectTask.
 */
package com.prisaria.love.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.prisaria.love.R;
import com.prisaria.love.model.Answer;
import com.prisaria.love.model.Comment;
import com.prisaria.love.model.Follower;
import com.prisaria.love.model.IndustryItem;
import com.prisaria.love.model.Notice;
import com.prisaria.love.model.Photo;
import com.prisaria.love.model.Question;
import com.prisaria.love.model.User;
import com.prisaria.love.model.Visit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; being abstract, it cannot be created with new.
 */
public abstract class AppHelper {
	/**
	 * Expects a body whose data object holds auth_key and a profile object. uid, point, sex,
	 * username, avatar and email are read with getString and must exist; the rest fall back to ""
	 * (0 for industry_id). All puts share one editor, so a missing required field throws before
	 * commit and nothing is stored. On success it marks the session logged in and not a guest,
	 * writing synchronously.
	 */
	public static void saveLoginProfile(String str, SharedPreferences preferences) {
		try {
			JSONObject object = new JSONObject(str);
			JSONObject profile = object.getJSONObject("data").getJSONObject("profile");
			preferences.edit().putBoolean("qa_2_0_isGuest", false).putString("Auth-Key", object.getJSONObject("data").optString("auth_key")).putBoolean("qa_2_0_hasLogin", true)
				.putString("uid", profile.getString("uid")).putString("point", profile.getString("point")).putString("sex", profile.getString("sex"))
				.putString("phone", profile.optString("phone")).putString("username", profile.getString("username")).putString("avatar", profile.getString("avatar"))
				.putString("is_vip", profile.optString("is_vip")).putString("be_reported_num", profile.optString("be_reported_num")).putString("email", profile.getString("email"))
				.putString("industry", profile.optString("industry")).putString("self_judge", profile.optString("self_judge")).putString("requirement", profile.optString("requirement"))
				.putString("university_id", profile.optString("university_id")).putString("junior_school_id", profile.optString("junior_school_id")).putString("hometown_type", profile.optString("hometown_type"))
				.putString("hometown_id", profile.optString("hometown_id")).putString("location_type", profile.optString("location_type")).putString("location_id", profile.optString("location_id"))
				.putString("high_school_id", profile.optString("high_school_id")).putInt("industry_id", profile.optInt("industry_id")).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a bare user object, not a data/profile wrapper. Only uid is required, so a missing uid
	 * leaves preferences unchanged. It adds birthday, income, counts, place and school names and
	 * homepage to the profile keys, but leaves Auth-Key and the login and guest flags untouched.
	 */
	public static void saveUserInfo(String str, SharedPreferences preferences) {
		try {
			JSONObject object = new JSONObject(str);
			preferences.edit().putString("uid", object.getString("uid")).putString("point", object.optString("point"))
				.putString("sex", object.optString("sex")).putString("phone", object.optString("phone")).putString("username", object.optString("username"))
				.putString("avatar", object.optString("avatar")).putString("email", object.optString("email")).putString("birthday", object.optString("birthday"))
				.putString("income", object.optString("income")).putString("is_vip", object.optString("is_vip")).putString("fans_num", object.optString("fans_num"))
				.putString("follow_num", object.optString("follow_num")).putString("location", object.optString("location")).putString("hometown", object.optString("hometown"))
				.putString("university", object.optString("university")).putString("high_school", object.optString("high_school")).putString("junior_school", object.optString("junior_school"))
				.putString("be_reported_num", object.optString("be_reported_num")).putString("is_vip", object.optString("is_vip")).putString("industry", object.optString("industry"))
				.putString("self_judge", object.optString("self_judge")).putString("requirement", object.optString("requirement")).putString("university_id", object.optString("university_id"))
				.putString("junior_school_id", object.optString("junior_school_id")).putString("hometown_type", object.optString("hometown_type")).putString("hometown_id", object.optString("hometown_id"))
				.putString("location_type", object.optString("location_type")).putString("location_id", object.optString("location_id")).putString("high_school_id", object.optString("high_school_id"))
                .putInt("industry_id", object.optInt("industry_id")).putString("homepage", object.optString("homepage")).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * qid and content are required: without qid nothing is set, and without content only qid and
	 * uid are, yet the question is still returned, never null.
	 */
	public static Question parseQuestion(JSONObject obj) {
		Question ques = new Question();
		try {
			ques.setQid(obj.getString("qid"));
			ques.setUid(obj.optString("uid"));
			ques.setContent(obj.getString("content"));
			ques.setImageLarge(obj.optString("image_large"));
			ques.setImage(obj.optString("image"));
			ques.setBackground(obj.optString("background"));
			ques.setLiveTime(obj.optString("live_time"));
			ques.setAddTime(obj.optString("add_time"));
			// isNull is true for an absent key and for JSON null alike.
			if (!obj.isNull("user")) {
				ques.setUser(parseUser(obj.optJSONObject("user")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ques;
	}

	/**
	 * Cannot throw JSONException, since every field uses opt accessors; obj itself must not be
	 * null.
	 */
	public static User parseUser(JSONObject obj) {
		User user = new User();
		user.setUid(obj.optString("uid"));
		user.setUsername(obj.optString("username"));
		user.setEmail(obj.optString("email"));
		user.setPhone(obj.optString("phone"));
		user.setSex(obj.optString("sex"));
		user.setAvatar(obj.optString("avatar"));
		user.setAvatarLarge(obj.optString("avatar_large"));
		user.setPoint(obj.optString("point"));
		user.setInteractNum(obj.optString("interact_num"));
		user.setLastTime(obj.optString("last_time"));
		user.setLocation(obj.optString("location"));
		user.setSchool(obj.optString("school"));
		user.setBirthday(obj.optString("birthday"));
		user.setIncome(obj.optString("income"));
		user.setFansNum(obj.optString("fans_num"));
		user.setFollowNum(obj.optString("follow_num"));
		user.setLocation(obj.optString("location"));
		user.setHometown(obj.optString("hometown"));
		user.setUniversity(obj.optString("university"));
		user.setHighSchool(obj.optString("high_school"));
		user.setJuniorSchool(obj.optString("junior_school"));
		user.setIsFollow(obj.optString("is_follow"));
		user.setIsVip(obj.optInt("is_vip"));
		user.setBeReportedNum(obj.optString("be_reported_num"));
		user.setIndustry(obj.optString("industry"));
		user.setSelfJudge(obj.optString("self_judge"));
		user.setRequirement(obj.optString("requirement"));
		user.setUniversityId(obj.optString("university_id"));
		user.setJuniorSchoolId(obj.optString("junior_school_id"));
		user.setHometownType(obj.optString("hometown_type"));
		user.setHometownId(obj.optString("hometown_id"));
		user.setLocationType(obj.optString("location_type"));
		user.setLocationId(obj.optString("location_id"));
		user.setIndustryId(obj.optInt("industry_id"));
		user.setHighSchoolId(obj.optString("high_school_id"));
		user.setHomepage(obj.optString("homepage"));
		return user;
	}
	
	public static Answer parseReply(JSONObject obj) {
		Answer reply = new Answer();
		reply.setAid(obj.optString("aid"));
		reply.setAddTime(obj.optString("add_time"));
		reply.setContent(obj.optString("content"));
		reply.setFromUid(obj.optString("from_uid"));
		reply.setIsDeal(obj.optString("is_deal"));
		reply.setIsDelete(obj.optString("is_delete"));
		reply.setIsRead(obj.optString("is_read"));
		reply.setQid(obj.optString("qid"));
		reply.setToUid(obj.optString("to_uid"));
		if (!obj.isNull("user")) {
			reply.setUser(parseUser(obj.optJSONObject("user")));
		}
		return reply;
	}

	/**
	 * content must be a JSON object, since each lookup uses getJSONObject; if it is missing or of
	 * another type the first lookup throws and the notice keeps only add_time.
	 */
	public static Notice parseNotice(JSONObject obj) {
		Notice notice = new Notice();
		try {
			notice.setAddTime(obj.optString("add_time"));
			// A content object may lack any of its answer, question and user; each is parsed only
			// when present.
			if (!obj.getJSONObject("content").isNull("answer")) {
				notice.setAnswer(parseReply(obj.getJSONObject("content").optJSONObject("answer")));
			}
			// optString on an object value stores its JSON text, so the raw content is kept beside
			// the parsed parts.
			notice.setContent(obj.optString("content"));
			notice.setIsDeal(obj.optString("is_deal"));
			notice.setIsDelete(obj.optString("is_delete"));
			notice.setIsRead(obj.optString("is_read"));
			notice.setNid(obj.optString("nid"));
			if (!obj.getJSONObject("content").isNull("question")) {
				notice.setQuestion(parseQuestion(obj.getJSONObject("content").optJSONObject("question")));
			}
			notice.setType(obj.optString("type"));
			notice.setUid(obj.optString("uid"));
			if (!obj.getJSONObject("content").isNull("user")) {
				notice.setUser(parseUser(obj.getJSONObject("content").optJSONObject("user")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;
	}

	public static Photo parseImage(JSONObject obj) {
		Photo image = new Photo();
		image.setContent(obj.optString("content"));
		image.setPid(obj.optString("pid"));
		image.setUrl(obj.optString("url"));
		image.setUrlLarge(obj.optString("url_large"));
		return image;
	}

	/**
	 * Without id neither field is set; without name only name is unset.
	 */
	public static IndustryItem parseCategory(JSONObject obj) {
		IndustryItem item = new IndustryItem();
		try {
			item.setId(obj.getString("id"));
			item.setName(obj.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns false when the birthday is empty or any other required profile field is still unfilled.
	 */
	public static boolean isProfileComplete(JSONObject obj) {
		try {
			return !("".equals(obj.getString("birthday")) || "未填写".equals(obj.getString("location")) || "未填写".equals(obj.getString("hometown"))
				|| "未填写".equals(obj.getString("self_judge")) || "未填写".equals(obj.getString("industry")) || "未填写".equals(obj.getString("requirement")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * No active network gives null and therefore false.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * Compares the active network's type name with "WIFI"; with no active network it returns
	 * false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && "WIFI".equals(networkInfo.getTypeName());
	}
	
	public static Comment parseComment(JSONObject obj) {
		Comment comment = new Comment();
		comment.setAddTime(obj.optString("add_time"));
		comment.setContent(obj.optString("content"));
		comment.setFid(obj.optString("fid"));
		comment.setFromUid(obj.optString("from_uid"));
		comment.setToUid(obj.optString("to_uid"));
		return comment;
	}
	
	/**
	 * user is read with getJSONObject; when it is missing or not an object the visit keeps
	 * add_time and is_known but gets no user.
	 */
	public static Visit parseVisit(JSONObject obj) {
		Visit visit = new Visit();
		visit.setAddTime(obj.optString("add_time"));
		visit.setIsKnown(obj.optString("is_known"));
		try {
			visit.setUser(AppHelper.parseUser(obj.getJSONObject("user")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return visit;
	}
	
	public static Follower parseFollower(JSONObject obj) {
		Follower follower = new Follower();
		follower.setAddTime(obj.optString("add_time"));
		try {
			follower.setUser(AppHelper.parseUser(obj.getJSONObject("user")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return follower;
	}
	
    /**
     * Integer.MAX_VALUE asks for every running service the system reports; each component's full
     * class name is compared, so a simple class name never matches. An empty list gives false.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
    	ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(Integer.MAX_VALUE);
    	if (infos.size() > 0) {
    		for (int i = 0; i < infos.size(); i++) {
    			if (infos.get(i).service.getClassName().equals(serviceClassName)) {
    				return true;
    			}
    		}
    		return false;
    	}
    	return false;
    }
    
    /**
     * Adding 0.5 before truncation rounds non-negative results to nearest: 15 dp at density 1.5 is
     * 22.5 + 0.5, giving 23 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Same rounding in reverse: 45 px at density 3.0 gives 15 dp.
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    
    /**
     * 999 stays "999", 1050 gives "1K", 1500 gives "1.5K", 20500 gives "2W" and 25000 gives
     * "2.5W".
     */
    public static String formatCount(int count) {
        if (count >= 0 && count < 1000) {
            return String.valueOf(count);
        }
        if (count >= 1000 && count < 10000) {
        	// A remainder under 100 would show as .0, so the whole quotient is printed instead;
        	// otherwise one decimal in the default locale.
        	if(count % 1000 < 100) {
        		return count / 1000 + "K";
        	}else{
        		return String.format("%.1fK", (double) count / 1000);
        	}
        }
        if (count % 10000 < 1000) {
            return count / 10000 + "W";
        }
        return String.format("%.1fW", (double) count / 10000);
    }
    
    /**
     * When elapse exceeds 20 ms, a synthetic touch-down is posted at elapse − 20 and a direct
     * setSelectionFromTop at elapse, so the list ends exactly on the row; elapse 300 fires them at
     * 280 and 300 ms. With 20 or less only the smooth scroll runs.
     */
    public static void scrollToPosition(ListView listView, int position, int elapse) {
        listView.smoothScrollToPositionFromTop(position, 0);
        if (elapse > 20) {
            listView.postDelayed(new ListTouchTask(listView), elapse - 20);
            listView.postDelayed(new ListSelectTask(listView, position), elapse);
        }
    }
    
    /**
     * The view must be attached to a window, since its window token identifies the target.
     */
    public static void hideKeyboard(Context context, View view) {
    	InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
    	InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	inputMethodManager.showSoftInput(view, 0);
    }
    
    /**
     * Up to 15 the value is raised by 8 for the hour string, above it lowered by 15 for the day
     * string: 10 gives 18, 17 gives 2.
     */
    public static String getAutoDeleteText(Context context, int hour) {
    	String result;
    	if (hour <= 15) {
            result = String.format(context.getResources().getString(R.string.auto_delete_hour), (hour + 8));
        } else {
        	result = String.format(context.getResources().getString(R.string.auto_delete_day), (hour - 15));
        }
    	return result;
    }
    
    /**
     * Null or unparsable input counts as 0 and gives "0h"; from 24 whole days are truncated, so
     * "30" and "47" both give "1d".
     */
    public static String formatHours(String hour) {
    	String formatValue;
    	int hourValue = CommonUtil.parseIntOrDefault(hour, 0);
		if (hourValue <= 23) {
			formatValue = hourValue + "h";
		} else {
			formatValue = hourValue / 24 + "d";
		}
		return formatValue;
    }
    
    /**
     * Same hour/day split as formatHours, filled into string resources; "50" gives 2 days.
     */
    public static String formatLiveTime(Context context, String time) {
    	String formatTime;
    	int liveTimeValue = CommonUtil.parseIntOrDefault(time, 0);
		if (liveTimeValue <= 23) {
			formatTime = String.format(context.getResources().getString(R.string.live_time_click_hour), liveTimeValue);
		} else {
			formatTime = String.format(context.getResources().getString(R.string.live_time_click_day), liveTimeValue / 24);
		}
		return formatTime;
    }
    
    /**
     * Raises the divisor one step at a time until width, then height, fits: 1000×800 into 300×300
     * reaches 4 for width (250), and 800/4 = 200 already fits. The result need not be a power of
     * two.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	int height = options.outHeight;
    	int width = options.outWidth;
    	int inSampleSize = 1;
    	while ((width / inSampleSize) > reqWidth) {
    		inSampleSize++;
    	}
    	while ((height / inSampleSize) > reqHeight) {
    		inSampleSize++;
    	}
    	return inSampleSize;
    }
    
    /**
     * The first pass, with inJustDecodeBounds, only fills outWidth and outHeight; the second loads
     * the reduced bitmap, or null if the resource cannot be decoded. Being synchronized on the
     * class, calls run one at a time.
     */
    public static synchronized Bitmap decodeSampledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(context.getResources(), resId, options);
    	options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
    	options.inJustDecodeBounds = false;
    	return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if no app handles the
     * market URI, startActivity throws ActivityNotFoundException.
     */
    public static void openAppMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }  
}
