/*
 * Wraps the server's HTTP API as one method per endpoint, each waiting for the reply and returning
 * it parsed as a JSONObject. The constructor captures the application Context, reads the stored
 * auth key once from private SharedPreferences, and sets the base URL that every method puts in
 * front of its endpoint path. Each method then takes the same path: a fresh RequestParams goes
 * through prepareParams, gets that endpoint's fields, and is sent by HttpClient.get, post or
 * upload along with the auth key. A reply body that does not parse as a JSON object becomes an
 * empty JSONObject, while an ApiException thrown by HttpClient reaches the caller unchanged.
 */
package com.prisaria.love.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Log tag used only by login and register, which log the raw reply body when it fails to
	 * parse.
	 */
	private String logTag = "API";
	/**
	 * Static, so every new ApiClient replaces the Context held for all instances. Only the
	 * constructor uses it. It holds the application's Context, so no closed screen stays
	 * referenced here.
	 */
	private static Context context;
	/**
	 * Auth key passed to every HttpClient call except getCoolQuestion. It is assigned only in the
	 * constructor, so a key stored after this instance was built is not seen until a new ApiClient
	 * reads the preferences again.
	 */
	private String authKey = "";
	/**
	 * Every method builds its URL by appending a path such as "app/share" straight onto this
	 * value, so it must end in a slash. A base ending in "api" with no slash would give
	 * "apiapp/share".
	 */
	private String baseUrl;
    

	/**
	 * Requires a non-null context, because getApplicationContext is called on it right away. The
	 * static field is set before the preferences are read, because the next line reads them
	 * through ApiClient.context and not through the parameter.
	 */
	public ApiClient(Context context) {
		ApiClient.context = context.getApplicationContext();
		
		// The preferences file is named by DisplayConfig.accountTag and opened in MODE_PRIVATE.
		// The auth key is stored there under "Auth-Key". If no key is stored, the empty default is
		// kept and passed to HttpClient as it is.
		SharedPreferences prefs = ApiClient.context.getSharedPreferences(com.prisaria.love.image.DisplayConfig.accountTag, Context.MODE_PRIVATE);
		this.authKey = prefs.getString("Auth-Key", "");
		
		if (com.prisaria.love.image.DisplayConfig.debug) {
			this.baseUrl = "http://192.168.0.105/QALOVE_V2.0/api/";
		} else {
			this.baseUrl = "https://service.example/api/";
		}
		// The setting love.api.url (README) points the app at the server it runs against.
		this.baseUrl = System.getProperty("love.api.url", "http://127.0.0.1:8089/api/");

	}

	
	
	// Hook for shared request parameters; currently passes them through unchanged.
	private RequestParams prepareParams(RequestParams params) {
		// Each endpoint method calls this on a brand-new RequestParams before adding its own
		// fields. Callers then keep using the returned object, so anything added here would reach
		// every request, with the endpoint's own fields put after it.
		return params;
	}
	
	// app/xxxxx
	public JSONObject getShareInfo() throws ApiException {

		// Sends a GET with no fields of its own. This is the simplest form of the pattern that
		// every method below repeats.
		String url = this.baseUrl + "app/share";
		RequestParams params = this.prepareParams(new RequestParams());
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		// A reply that is not a JSON object, such as an HTML error page or an empty body, raises
		// JSONException and is replaced by an empty JSONObject. Callers therefore see missing keys
		// rather than an exception. Network or server failures reported by HttpClient as
		// ApiException are not caught here.
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * The client field is always the fixed string "Android". The int version is sent next to it,
	 * so the server can tell which client build is asking.
	 */
	public JSONObject getNotice(int version) throws ApiException {

		String url = this.baseUrl + "app/notice";
		RequestParams params = this.prepareParams(new RequestParams());
		// Both fields are put after prepareParams, so they sit alongside any shared fields it
		// might add.
		params.put("client", "Android");
		params.put("version", version);
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends the caller's from value as the only field of a GET.
	 */
	public JSONObject commentApp(String from) throws ApiException {

		String url = this.baseUrl + "app/commentApp";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("from", from);
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// user/xxxxx
	public JSONObject login(String account, String password) throws ApiException {
		
        // Posts the account and password in the request body. This method does not store any key
        // the reply may carry, so authKey keeps its old value until a new ApiClient reads the
        // preferences again.
        String url = this.baseUrl + "user/login";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("account", account);
		params.put("password", password);
		
		String data = HttpClient.post(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			// Only login and register log the unparsable body before falling back to an empty
			// object. The other methods drop it silently.
			Log.e(logTag, data);
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Unlike login, the account is sent under the field name "username". The contact value goes
	 * out under exactly one field name, which isemail chooses.
	 */
	public JSONObject register(String account, String password, String contact, String sex, String birthday, String path, boolean isemail) throws ApiException {
		
        String url = this.baseUrl + "user/reg";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("username", account);
		params.put("password", password);
		// For example, isemail true with contact "a@b" sends email=a@b and no phone field. With
		// isemail false the same value goes out as phone instead.
		if (isemail) {
			params.put("email", contact);
		} else {
			params.put("phone", contact);
		}
		
		params.put("sex", sex);
		params.put("birthday", birthday);
		// The avatar is sent as a one-element file list under the form field "avatar", through
		// HttpClient.upload rather than post. setAvatar uses the same field name.
		ArrayList<String> files = new ArrayList<String>();
		files.add(path);
		
		String data = HttpClient.upload(url, params, files, "avatar", this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			Log.e(logTag, data);
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Posts the Weibo id and access token as weibo_id and access_token. Like login, it stores
	 * nothing from the reply.
	 */
	public JSONObject weiboConnect(String weiboId, String accessToken) throws ApiException {
		
        String url = this.baseUrl + "user/weiboConnect";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("weibo_id", weiboId);
		params.put("access_token", accessToken);
		String data = HttpClient.post(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Posts all five values, including the avatar as a plain string field rather than an uploaded
	 * file.
	 */
	public JSONObject qqConnect(String accessToken, String openid, String username, String avatar, String sex) throws ApiException {
		
        String url = this.baseUrl + "user/qqConnect";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("access_token", accessToken);
		params.put("openid", openid);
		params.put("username", username);
		params.put("avatar", avatar);
		params.put("sex", sex);
		String data = HttpClient.post(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends sex and birthday as query-style fields of a GET with the auth key. getCoolQuestion
	 * uses the same fields but sends no key.
	 */
	public JSONObject getCoolUser(String sex, String birthday) throws ApiException {
		
        String url = this.baseUrl + "user/getCoolUser";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("sex", sex);
		params.put("birthday", birthday);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends only the GET. The stored Auth-Key and this instance's authKey are left unchanged.
	 */
	public JSONObject logout() throws ApiException {

		String url = this.baseUrl + "user/logout";
		RequestParams params = this.prepareParams(new RequestParams());
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged list. The int page is the only field; getFans has the same shape.
	 */
	public JSONObject getFollow(int page) throws ApiException {

		String url = this.baseUrl + "user/getFollow";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Same shape as getFollow, on the getFans path.
	 */
	public JSONObject getFans(int page) throws ApiException {

		String url = this.baseUrl + "user/getFans";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends the single account field by GET.
	 */
	public JSONObject checkAccount(String account) throws ApiException {
		
        String url = this.baseUrl + "user/checkAccount";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("account", account);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends uid as a String. The album and question methods also send it as a String.
	 */
	public JSONObject getUserInfo(String uid) throws ApiException {
		
        String url = this.baseUrl + "user/getUserInfo";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends uid and from by GET. Its counterpart unfollow takes only uid.
	 */
	public JSONObject follow(String uid, String from) throws ApiException {
		
        String url = this.baseUrl + "user/follow";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		params.put("from", from);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends only uid, with no from field.
	 */
	public JSONObject unfollow(String uid) throws ApiException {
		
        String url = this.baseUrl + "user/unfollow";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Sends income as an int. getExploreByIncome sends the same field name as a String.
	 */
	public JSONObject verifyIncome(int income) throws ApiException {

		String url = this.baseUrl + "user/verifyIncome";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("income", income);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Asks for check-in state and takes no fields. Nothing here makes callers call this before
	 * checkin; the two are independent requests.
	 */
	public JSONObject isNeedCheckin() throws ApiException {

		String url = this.baseUrl + "user/isNeedCheckin";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields; the identity comes only from the auth key.
	 */
	public JSONObject checkin() throws ApiException {

		String url = this.baseUrl + "user/checkin";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getPoint() throws ApiException {

		String url = this.baseUrl + "user/getPoint";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getGlobalInfo() throws ApiException {

		String url = this.baseUrl + "user/getGlobalInfo";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getVisitor() throws ApiException {

		String url = this.baseUrl + "user/getVisitor";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Posts to the path "user/report", which does not match the method name. reportQuestion uses
	 * "question/report".
	 */
	public JSONObject reportUser(String uid) throws ApiException {
		
        String url = this.baseUrl + "user/report";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	
	
	// question/xxxxx
	public JSONObject getCoolQuestion(String sex, String birthday) throws ApiException {
		
        // Sends sex and birthday like getCoolUser, but on the question path.
        String url = this.baseUrl + "question/getCoolQuestion";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("sex", sex);
		params.put("birthday", birthday);
		
		// This is the only call that passes null instead of this.authKey. What HttpClient sends in
		// that case is decided by HttpClient.
		String data = HttpClient.get(url, params, null);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * content is always sent. background and live_time are sent only when non-null, and image
	 * decides the transport.
	 */
	public JSONObject createQuestion(String content, String background, String live_time, String image) throws ApiException {
		
        String url = this.baseUrl + "question/create";
		
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("content", content);
		if (background != null) {
			params.put("background", background);
		}
		if (live_time != null) {
			params.put("live_time", live_time);
		}
		
		String data;
		// For example, image "/x.jpg" makes a multipart upload with that file under the field
		// "image". A null image sends the same fields through a plain POST instead.
		if (image != null) {
			ArrayList<String> files = new ArrayList<String>();
			files.add(image);
			data = HttpClient.upload(url, params, files, "image", this.authKey);
		} else {
			data = HttpClient.post(url, params, this.authKey);
		}
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
        
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getFollowQuestion(int page) throws ApiException {

		String url = this.baseUrl + "question/getFollowQuestion";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Combines uid and page in one GET.
	 */
	public JSONObject getUserQuestion(String uid, int page) throws ApiException {

		String url = this.baseUrl + "question/getUserQuestion";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	
	/**
	 * Reads a single question from the path "question/getOne".
	 */
	public JSONObject getQuestion(String qid) throws ApiException {

		String url = this.baseUrl + "question/getOne";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("qid", qid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends only qid by GET.
	 */
	public JSONObject deleteQuestion(String qid) throws ApiException {

		String url = this.baseUrl + "question/delete";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("qid", qid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Same qid-only shape as deleteQuestion, on the report path.
	 */
	public JSONObject reportQuestion(String qid) throws ApiException {

		String url = this.baseUrl + "question/report";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("qid", qid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// answer/xxxxx
	public JSONObject createAnswer(String content, String qid, String uid) throws ApiException {

		// content and qid are always sent, and uid only when non-null. A request without uid
		// carries just the two fields.
		String url = this.baseUrl + "answer/create";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("content", content);
		params.put("qid", qid);
		if (uid != null) {
			params.put("uid", uid);
		}
		
		String data = HttpClient.post(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	public JSONObject deleteAnswer(String aid) throws ApiException {

		String url = this.baseUrl + "answer/delete";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("aid", aid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * page here is a String, and it is sent only together with uid. For example, qid "5", uid null
	 * and page "2" sends only qid=5, so the page is dropped.
	 */
	public JSONObject getAnswerHistory(String qid, String uid, String page) throws ApiException {

		String url = this.baseUrl + "answer/getAnswerHistory";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("qid", qid);
		if (uid != null) {
			params.put("uid", uid);
			params.put("page", page);
		}
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Unlike getAnswerHistory, page is sent on its own whenever it is non-null, without needing a
	 * uid.
	 */
	public JSONObject getAnswerInQuestion(String qid, String page) throws ApiException {

		String url = this.baseUrl + "answer/getAnswerInQuestion";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("qid", qid);
		if (page != null) {
			params.put("page", page);
		}
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// notice/xxxxx
	public JSONObject dealNotice(String nid) throws ApiException {

		// Acts on one notice by nid. dealAllNotices is the same call without nid, on the dealAll
		// path.
		String url = this.baseUrl + "notice/deal";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("nid", nid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields; the set of notices comes from the auth key.
	 */
	public JSONObject dealAllNotices() throws ApiException {

		String url = this.baseUrl + "notice/dealAll";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Deletes one notice by nid. deleteAllNotices sends no fields.
	 */
	public JSONObject deleteNotice(String nid) throws ApiException {

		String url = this.baseUrl + "notice/delete";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("nid", nid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject deleteAllNotices() throws ApiException {

		String url = this.baseUrl + "notice/deleteAll";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getNoticeList(int page) throws ApiException {

		String url = this.baseUrl + "notice/getList";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getUnreadNoticeNum() throws ApiException {

		String url = this.baseUrl + "notice/getUnreadNum";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// album/xxxxx
	public JSONObject deleteAlbum(String pid) throws ApiException {

		// Sends the single pid field. The same field name goes to the school, place and trade
		// endpoints, where the server may read it differently.
		String url = this.baseUrl + "album/delete";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("pid", pid);

		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends uid and page, like getUserQuestion.
	 */
	public JSONObject getAlbum(String uid, int page) throws ApiException {

		String url = this.baseUrl + "album/getAlbum";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("uid", uid);
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	
	
	// school/xxxxx
	public JSONObject getSchoolAreaInCity(String cid) throws ApiException {

		// The school lookups form a chain of province list, city in province, area in city, then
		// schools in area. Each step sends the id picked at the step before: pid, then cid, then
		// aid.
		String url = this.baseUrl + "school/getAreaInCity";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("cid", cid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends pid by GET.
	 */
	public JSONObject getSchoolCityInProvince(String pid) throws ApiException {

		String url = this.baseUrl + "school/getCityInProvince";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("pid", pid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends aid by GET. getJuniorschoolInArea differs only in its path.
	 */
	public JSONObject getHighschoolInArea(String aid) throws ApiException {

		String url = this.baseUrl + "school/getHighschoolInArea";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("aid", aid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends aid by GET on the junior-school path.
	 */
	public JSONObject getJuniorschoolInArea(String aid) throws ApiException {

		String url = this.baseUrl + "school/getJuniorschoolInArea";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("aid", aid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Top of the school lookup chain; it sends no fields.
	 */
	public JSONObject getSchoolProvinceList() throws ApiException {

		String url = this.baseUrl + "school/getProvinceList";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Universities are looked up directly by pid, with no city or area step.
	 */
	public JSONObject getUniversityInProvince(String pid) throws ApiException {

		String url = this.baseUrl + "school/getUniversityInProvince";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("pid", pid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Both name and type are always put, even when the caller passes null.
	 */
	public JSONObject searchSchool(String name, String type) throws ApiException {

		String url = this.baseUrl + "school/search";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("name", name);
		params.put("type", type);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	

	
	// place/xxxxx
	public JSONObject getPlaceAreaInCity(String cid) throws ApiException {

		// Mirrors the school area lookup under the "place/" prefix, with the same cid, pid and
		// no-field province list shapes.
		String url = this.baseUrl + "place/getAreaInCity";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("cid", cid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends pid by GET.
	 */
	public JSONObject getPlaceCityInProvince(String pid) throws ApiException {

		String url = this.baseUrl + "place/getCityInProvince";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("pid", pid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getPlaceProvinceList() throws ApiException {

		String url = this.baseUrl + "place/getProvinceList";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// profile/xxxxx
	public JSONObject updateProfile(String username, String birthday, String sex, String selfjudge, String requirement, String industry_id, String province_id, String city_id, String area_id
								  , String home_province_id, String home_city_id, String home_area_id
								  , String junior_school_id, String high_school_id, String university_id) throws ApiException {

		// Partial update: each argument is posted only when non-null, so null means leave
		// unchanged. For example, only username and city_id set posts exactly those two fields.
		// All nulls posts an empty set of fields.
		String url = this.baseUrl + "profile/setInfo";
		RequestParams params = this.prepareParams(new RequestParams());
		if (username != null) {
			params.put("username", username);
		}
		if (birthday != null) {
			params.put("birthday", birthday);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		if (selfjudge != null) {
			// This is the only field whose name differs from its parameter: selfjudge is sent as
			// "self_judge".
			params.put("self_judge", selfjudge);
		}
		if (requirement != null) {
			params.put("requirement", requirement);
		}
		if (industry_id != null) {
			params.put("industry_id", industry_id);
		}
		if (province_id != null) {
			params.put("province_id", province_id);
		}
		if (city_id != null) {
			params.put("city_id", city_id);
		}
		if (area_id != null) {
			params.put("area_id", area_id);
		}
		if (home_province_id != null) {
			params.put("home_province_id", home_province_id);
		}
		if (home_city_id != null) {
			params.put("home_city_id", home_city_id);
		}
		if (home_area_id != null) {
			params.put("home_area_id", home_area_id);
		}
		if (junior_school_id != null) {
			params.put("junior_school_id", junior_school_id);
		}
		if (high_school_id != null) {
			params.put("high_school_id", high_school_id);
		}
		if (university_id != null) {
			params.put("university_id", university_id);
		}
		
		String data = HttpClient.post(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
		
	}
	
	/**
	 * Sends no fields, only the single file under "avatar", the same form field that register
	 * uploads.
	 */
	public JSONObject setAvatar(String path) throws ApiException {
		
		String url = this.baseUrl + "profile/setAvatar";
		RequestParams params = this.prepareParams(new RequestParams());
		
		
		ArrayList<String> files = new ArrayList<String>();
		files.add(path);
		
		String data = HttpClient.upload(url, params, files, "avatar", this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
		
	}
	
	
	// feedback/xxxxx
	public JSONObject getFeedbackList(int page) throws ApiException {

		// Paged by an int page.
		String url = this.baseUrl + "feedback/getList";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends content, type and from through a GET rather than a POST, with type and from as ints.
	 */
	public JSONObject createFeedback(String content, int type, int from) throws ApiException {

		String url = this.baseUrl + "feedback/create";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("content", content);
		params.put("type", type);
		params.put("from", from);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// explore/xxxxx
	public JSONObject getExploreByPlace(int page, String place_id, String place_type, String search_type) throws ApiException {

		// All four values are put without null checks, so unlike updateProfile every field is
		// passed to RequestParams as given.
		String url = this.baseUrl + "explore/getByPlace";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		params.put("place_id", place_id);
		params.put("place_type", place_type);
		params.put("search_type", search_type);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getExploreByRecommend(int page) throws ApiException {

		String url = this.baseUrl + "explore/getByRecommend";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends page with school_id and school_type, with no null checks.
	 */
	public JSONObject getExploreBySchool(int page, String school_id, String school_type) throws ApiException {

		String url = this.baseUrl + "explore/getBySchool";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		params.put("school_id", school_id);
		params.put("school_type", school_type);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * income is a String here, while verifyIncome takes an int.
	 */
	public JSONObject getExploreByIncome(int page, String income) throws ApiException {

		String url = this.baseUrl + "explore/getByIncome";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		params.put("income", income);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getExploreLatest(int page) throws ApiException {

		String url = this.baseUrl + "explore/getLatest";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getExploreQuestion(int page) throws ApiException {

		String url = this.baseUrl + "explore/getQuestion";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Paged by an int page.
	 */
	public JSONObject getExploreByHot(int page) throws ApiException {

		String url = this.baseUrl + "explore/getByHot";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends page and industry_id. The ids come from getIndustryList, which updateProfile also
	 * sends as industry_id.
	 */
	public JSONObject getExploreByIndustry(int page, String industry_id) throws ApiException {

		String url = this.baseUrl + "explore/getByIndustry";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("page", page);
		params.put("industry_id", industry_id);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getIndustryList() throws ApiException {

		String url = this.baseUrl + "explore/getIndustryList";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// trade/xxxxx
	public JSONObject createTrade(String number, int pid) throws ApiException {

		// number is a String and pid an int, although every other method in this class sends pid
		// as a String.
		String url = this.baseUrl + "trade/create";
		RequestParams params = this.prepareParams(new RequestParams());
		params.put("number", number);
		params.put("pid", pid);
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// test/xxxxx
	public JSONObject showRequest() throws ApiException {

		// Sends no fields and returns whatever the test endpoint answers.
		String url = this.baseUrl + "test/showRequest";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	// match/xxxxx
	public JSONObject createMatch() throws ApiException {

		// The match methods send no fields of their own, only the auth key.
		String url = this.baseUrl + "match/create";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields.
	 */
	public JSONObject getMatchHistory() throws ApiException {

		String url = this.baseUrl + "match/getHistory";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * The path is "match/getLasttime", with a lower-case t, which does not match the method name.
	 */
	public JSONObject getLastMatchTime() throws ApiException {

		String url = this.baseUrl + "match/getLasttime";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
	
	/**
	 * Sends no fields and returns the parsed reply, or an empty object if the body is not JSON.
	 */
	public JSONObject quickMatch() throws ApiException {

		String url = this.baseUrl + "match/quick";
		RequestParams params = this.prepareParams(new RequestParams());
		
		String data = HttpClient.get(url, params, this.authKey);
		
		JSONObject json;
		
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		
		return json;
	}
}
