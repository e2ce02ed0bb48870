/*
 * Loads one level of a drill-down picker and posts the result to the select activity's handler.
 * activity.type picks the chain of levels and activity.areaLevel picks the current one. Home and
 * location go province, city, area. University goes province, school. Juniorschool and highschool
 * go province, city, area, school. Each level sets pendingName to the level that follows, or
 * "return" at the last one. It then appends one two-element row per item to activity.provinces and
 * sends a single message. Every level below province first appends the launching intent's "result"
 * extra to selectedValue and passes its "id" extra to the request.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区的异步线程
 */
class RegionLoadRunnable implements Runnable {
	/**
	 * Every input and output of run goes through this activity: type and areaLevel are read,
	 * pendingName, selectedValue and provinces are written, and handler receives the message.
	 */
	final Activity_Select_Province activity;

	RegionLoadRunnable(final Activity_Select_Province activity) {
		this.activity = activity;
	}

	/**
	 * Result codes: msgLoaded means status 0 and the rows were added. msgFailed means a
	 * non-zero status, and no rows are added. msgError means the request failed or the JSON
	 * could not be read.
	 */
	public void run() {
		try {
			// One message is obtained up front and filled by whichever branch runs. If type or
			// areaLevel matches no branch, it is still sent at the end, with neither what nor data
			// set here.
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			// 地区选择
			if (activity.type.equals("home") || activity.type.equals("location")) {
				// 地点的省
				if (activity.areaLevel.equals("province")) {
					// pendingName is set before the request, so it changes even when the call
					// fails or returns a non-zero status.
					activity.pendingName = "city";
					// Province lists for home and location come from the place endpoint; the three
					// school types use getSchoolProvinceList instead.
					JSONObject result = api.getPlaceProvinceList();
					// Status 0 is the only success value. The status is read before "data", so an
					// error response need not contain a data object.
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						// Expects data.provinces to be an array. A missing key or a non-object
						// entry throws JSONException and ends in msgError, and any rows added
						// before it stay in the list.
						JSONArray provinceArray = result.getJSONObject("data").getJSONArray("provinces");
						for (int i = 0; i < provinceArray.length(); i++) {
							JSONObject province = provinceArray.getJSONObject(i);
							// The row layout is fixed: index 0 is the display name and index 1 the
							// id from "pid". The other levels put "cid", "aid", "uid", "jid" or
							// "hid" in the same slot.
							ArrayList<String> provinceList = new ArrayList<String>();
							provinceList.add(province.getString("name"));
							provinceList.add(province.getString("pid"));
							// Rows are appended here; loadProvinces empties the list before each
							// load.
							activity.provinces.add(provinceList);
						}

					} else {
						// On a non-zero status no rows are added, but the response's "msg" is
						// still put in the Bundle.
						msg.what = activity.msgFailed;
					}
					// "msg" is read on both branches. If it is missing, a JSONException jumps to
					// msgError, even after rows were added on success.
					b.putString("msg", result.getString("msg"));
					// For every level the Bundle holds only "msg"; the rows travel through
					// activity.provinces, not through the message.
					msg.setData(b);
				} else if (activity.areaLevel.equals("city")) {
					// 地点的市
					activity.pendingName = "area";
					// This is appended before the request, so it sticks even if loading fails.
					// With no "result" extra, the text "null" is appended.
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// Both extras come from the intent that started the activity, not from any row
					// in provinces.
					JSONObject result = api.getPlaceCityInProvince(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray cityArray = result.getJSONObject("data").getJSONArray("cities");
						for (int i = 0; i < cityArray.length(); i++) {
							JSONObject city = cityArray.getJSONObject(i);
							ArrayList<String> cityList = new ArrayList<String>();
							cityList.add(city.getString("name"));
							cityList.add(city.getString("cid"));
							activity.provinces.add(cityList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				} else if (activity.areaLevel.equals("area")) {
					// 地点的区
					activity.pendingName = "return";
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// Area is the last level for home and location, which is why pendingName is
					// set to "return" above.
					JSONObject result = api.getPlaceAreaInCity(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray areaArray = result.getJSONObject("data").getJSONArray("areas");
						for (int i = 0; i < areaArray.length(); i++) {
							JSONObject area = areaArray.getJSONObject(i);
							ArrayList<String> areaList = new ArrayList<String>();
							areaList.add(area.getString("name"));
							areaList.add(area.getString("aid"));
							activity.provinces.add(areaList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				}
			} else if (activity.type.equals("university")) {
				// 大学选择
				if (activity.areaLevel.equals("province")) {
					// 大学的省
					activity.pendingName = "school";
					// University reuses the school province list but goes straight to the "school"
					// level, with no city or area step.
					JSONObject result = api.getSchoolProvinceList();
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray provinceArray = result.getJSONObject("data").getJSONArray("provinces");
						for (int i = 0; i < provinceArray.length(); i++) {
							JSONObject province = provinceArray.getJSONObject(i);
							ArrayList<String> provinceList = new ArrayList<String>();
							provinceList.add(province.getString("name"));
							provinceList.add(province.getString("pid"));
							activity.provinces.add(provinceList);
						}

					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				} else if (activity.areaLevel.equals("school")) {
					// 学校的大学
					activity.pendingName = "return";
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// Universities are fetched with the intent's "id" extra and read from
					// data.universities.
					JSONObject result = api.getUniversityInProvince(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray schoolArray = result.getJSONObject("data").getJSONArray("universities");
						for (int i = 0; i < schoolArray.length(); i++) {
							JSONObject area = schoolArray.getJSONObject(i);
							ArrayList<String> areaList = new ArrayList<String>();
							areaList.add(area.getString("name"));
							// Each row here is one university, whatever the local names say.
							areaList.add(area.getString("uid"));
							activity.provinces.add(areaList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				}
			}else if (activity.type.equals("juniorschool")){
				// 初中选择
				if (activity.areaLevel.equals("province")) {
					// 初中的省
					activity.pendingName = "city";
					// Junior and high school pickers share the same first three levels and
					// endpoints. They differ only at the "school" level, which calls
					// getJuniorschoolInArea or getHighschoolInArea and reads "jid" or "hid".
					JSONObject result = api.getSchoolProvinceList();
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray provinceArray = result.getJSONObject("data").getJSONArray("provinces");
						for (int i = 0; i < provinceArray.length(); i++) {
							JSONObject province = provinceArray.getJSONObject(i);
							ArrayList<String> provinceList = new ArrayList<String>();
							provinceList.add(province.getString("name"));
							provinceList.add(province.getString("pid"));
							activity.provinces.add(provinceList);
						}

					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				} else if (activity.areaLevel.equals("city")) {
					// 初中的市
					activity.pendingName = "area";
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// Cities come from the school endpoint here, not the place endpoint used for
					// home and location.
					JSONObject result = api.getSchoolCityInProvince(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray cityArray = result.getJSONObject("data").getJSONArray("cities");
						for (int i = 0; i < cityArray.length(); i++) {
							JSONObject city = cityArray.getJSONObject(i);
							ArrayList<String> cityList = new ArrayList<String>();
							cityList.add(city.getString("name"));
							cityList.add(city.getString("cid"));
							activity.provinces.add(cityList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				} else if (activity.areaLevel.equals("area")) {
					// 初中的区
					activity.pendingName = "school";
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// For school types, area is not the end of the chain: pendingName "school"
					// leads to one more level.
					JSONObject result = api.getSchoolAreaInCity(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray cityArray = result.getJSONObject("data").getJSONArray("areas");
						for (int i = 0; i < cityArray.length(); i++) {
							JSONObject city = cityArray.getJSONObject(i);
							ArrayList<String> cityList = new ArrayList<String>();
							cityList.add(city.getString("name"));
							cityList.add(city.getString("aid"));
							activity.provinces.add(cityList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				} else if (activity.areaLevel.equals("school")) {
					// 初中的初中
					activity.pendingName = "return";
					activity.selectedValue += activity.getIntent().getStringExtra("result");
					// Last level of the junior school chain; its rows come from data.schools.
					JSONObject result = api.getJuniorschoolInArea(activity.getIntent().getStringExtra("id"));
					if (result.getInt("status") == 0) {
						msg.what = activity.msgLoaded;
						JSONArray areaArray = result.getJSONObject("data").getJSONArray("schools");
						for (int i = 0; i < areaArray.length(); i++) {
							JSONObject area = areaArray.getJSONObject(i);
							ArrayList<String> areaList = new ArrayList<String>();
							areaList.add(area.getString("name"));
							areaList.add(area.getString("jid"));
							activity.provinces.add(areaList);
						}
					} else {
						msg.what = activity.msgFailed;
					}
					b.putString("msg", result.getString("msg"));
					msg.setData(b);
				}
			} else if (activity.type.equals("highschool")){
                // 高中选择
                if (activity.areaLevel.equals("province")) {
                    // 高中的省
                    activity.pendingName = "city";
                    // Identical to the junior school province step, including the next level
                    // "city".
                    JSONObject result = api.getSchoolProvinceList();
                    if (result.getInt("status") == 0) {
                        msg.what = activity.msgLoaded;
                        JSONArray provinceArray = result.getJSONObject("data").getJSONArray("provinces");
                        for (int i = 0; i < provinceArray.length(); i++) {
                            JSONObject province = provinceArray.getJSONObject(i);
                            ArrayList<String> provinceList = new ArrayList<String>();
                            provinceList.add(province.getString("name"));
                            provinceList.add(province.getString("pid"));
                            activity.provinces.add(provinceList);
                        }

                    } else {
                        msg.what = activity.msgFailed;
                    }
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                } else if (activity.areaLevel.equals("city")) {
                    // 高中的市
                    activity.pendingName = "area";
                    activity.selectedValue += activity.getIntent().getStringExtra("result");
                    JSONObject result = api.getSchoolCityInProvince(activity.getIntent().getStringExtra("id"));
                    if (result.getInt("status") == 0) {
                        msg.what = activity.msgLoaded;
                        JSONArray cityArray = result.getJSONObject("data").getJSONArray("cities");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject city = cityArray.getJSONObject(i);
                            ArrayList<String> cityList = new ArrayList<String>();
                            cityList.add(city.getString("name"));
                            cityList.add(city.getString("cid"));
                            activity.provinces.add(cityList);
                        }
                    } else {
                        msg.what = activity.msgFailed;
                    }
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                } else if (activity.areaLevel.equals("area")) {
                    // 高中的区
                    activity.pendingName = "school";
                    activity.selectedValue += activity.getIntent().getStringExtra("result");
                    JSONObject result = api.getSchoolAreaInCity(activity.getIntent().getStringExtra("id"));
                    if (result.getInt("status") == 0) {
                        msg.what = activity.msgLoaded;
                        JSONArray cityArray = result.getJSONObject("data").getJSONArray("areas");
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject city = cityArray.getJSONObject(i);
                            ArrayList<String> cityList = new ArrayList<String>();
                            cityList.add(city.getString("name"));
                            cityList.add(city.getString("aid"));
                            activity.provinces.add(cityList);
                        }
                    } else {
                        msg.what = activity.msgFailed;
                    }
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                } else if (activity.areaLevel.equals("school")) {
                    // 高中的高中
                    activity.pendingName = "return";
                    activity.selectedValue += activity.getIntent().getStringExtra("result");
                    // Last level of the high school chain; the ids come from "hid".
                    JSONObject result = api.getHighschoolInArea(activity.getIntent().getStringExtra("id"));
                    if (result.getInt("status") == 0) {
                        msg.what = activity.msgLoaded;
                        JSONArray areaArray = result.getJSONObject("data").getJSONArray("schools");
                        for (int i = 0; i < areaArray.length(); i++) {
                            JSONObject area = areaArray.getJSONObject(i);
                            ArrayList<String> areaList = new ArrayList<String>();
                            areaList.add(area.getString("name"));
                            areaList.add(area.getString("hid"));
                            activity.provinces.add(areaList);
                        }
                    } else {
                        msg.what = activity.msgFailed;
                    }
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                }
            }
			// Reached only if no exception was thrown; handleMessage then runs on the thread of
			// the handler's looper.
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			// The message obtained earlier is dropped; a fresh one carries only msgError, with no
			// Bundle.
			msg.what = activity.msgError;
			activity.handler.sendMessage(msg);
		} catch (NullPointerException e) {
			// A NullPointerException, for example from a null type or areaLevel, is only logged.
			// No message is posted, so the handler hears nothing from this run.
			e.printStackTrace();
		}
	}
}
