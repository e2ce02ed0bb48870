/*
 * Lets the user write a question, give it a background and an optional lifetime, then save it
 * locally and start publishing it. The two bottom tabs show and hide a TemplateFragment and a
 * ClockSettingFragment in one frame layout, and those fragments call back into onTemplateSelected,
 * onClockProgressChanged and onClockSettingChanged. A photo background comes from
 * showImageSourceDialog through the album picker, or through the camera followed by the crop
 * activity, and all of them end in onActivityResult. The fields backgroundIndex, bgChangePending,
 * liveTime and imagePath carry the choices to the publish menu item. That item builds a JSON
 * question, puts it first in the list stored in SharedPreferences and starts PublishRunnable on a
 * new thread.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import com.umeng.analytics.MobclickAgent;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ImageUtils;
import com.prisaria.love.util.ToastUtils;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 发布的Activity
 *
 */
public class Activity_Tab_Publish extends BaseActivity implements ClockSettingFragment.ClockSettingListener, ConfirmDialogFragment.ConfirmDialogListener, TemplateFragment.TemplateListener {

    
    /**
     * Crop output size. 600x500 is the same 6:5 ratio as the aspectX/aspectY extras and as the
     * background view, whose height is widthPixels*5/6.
     */
    private static final int OUTPUT_WIDTH = 600;
    private static final int OUTPUT_HEIGHT = 500;
    
    /**
     * Built once, when the class loads, from the external storage root and DisplayConfig.appDir.
     */
    static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + DisplayConfig.appDir;
    
    /**
     * captureUri is read as the source image for cropImage after a camera shot, and cropUri is the
     * crop destination.
     */
    Uri captureUri;
    Uri cropUri;
    File tempFile;
    String imagePath;
    
    LinearLayout actionLayout;
    TextView wordCountText;
    ScrollView scrollView;
    RelativeLayout rootLayout;
    FrameLayout fragmentContainer;
    EditText contentEdit;
    
    private boolean enabled = true;
    private String source;
    /**
     * 1-based index into DisplayConfig.backgroundIds for a built-in template, or -1 when a user
     * photo is the background. The default of 1 selects the first template.
     */
    private int backgroundIndex = 1;
    /**
     * Lifetime in hours as a decimal string, or null when no clock is set.
     */
    String liveTime = null;
    String selectedImagePath = null;
    private DisplayMetrics metrics;
    private LinearLayout templateLayout, clockLayout, extraLayout;
    private TextView blackOverlay, templateText, clockText,questionClockText;

    private Bitmap bitmap;
    private ImageView backgroundImage,templateIcon,clockIcon,questionClockIcon;
    private SharedPreferences prefs;
    private Thread workerThread;
    String backgroundName;
    /**
     * Receives msgError when building or saving the question JSON fails. msgStepOne, msgStepTwo
     * and msgError are the message codes.
     */
    Handler handler = new PublishHandler(Activity_Tab_Publish.this);
    int msgStepOne = 1;
    int msgStepTwo = 2;
    int msgError = 3;
    /**
     * True while a user photo is the background. It makes a template choice ask for confirmation
     * first, and it makes Back ask before leaving.
     */
    private boolean bgChangePending = false;
    private String pageName = "activity_publish";

	/**
	 * Set once the clock tab has been opened, so the template tab knows a "clock" fragment exists
	 * to hide.
	 */
	private boolean clockSelected = false;

	/**
	 * Set after the publish item runs, so Back no longer asks for confirmation.
	 */
	private boolean published = false;
    
	PullToRefreshLayout pullToRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        
        
        initViews();
    }


    private void initViews() {
    	// Every child of the layout can start a pull.
    	pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(this)
	        .allChildrenArePullable()
	        .setup(pullToRefreshLayout);
        getActionBar().setTitle(getResources().getString(R.string.publish_publish));
        
        Intent intent = getIntent();
        // When the "from" extra is "photos", the image source dialog opens as soon as the screen
        // is built.
        source = intent.getStringExtra("from");
        
        questionClockIcon=(ImageView)findViewById(R.id.question_clock);
        questionClockText=(TextView)findViewById(R.id.question_text_clock);
       
        
        // Holds the account fields (username, uid, avatar, is_vip), the saved question list and
        // the isPublish flag.
        prefs = this.getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
        /*
         *  init UI controls
         */
        templateIcon=(ImageView)findViewById(R.id.publish_template);
        clockIcon=(ImageView)findViewById(R.id.publish_clock);
        backgroundImage = (ImageView) findViewById(R.id.publish_background);
        contentEdit = (EditText) findViewById(R.id.publish_content);
        clockText = (TextView) findViewById(R.id.publish_text_clock);
        templateText = (TextView) findViewById(R.id.publish_text_template);
        blackOverlay = (TextView) findViewById(R.id.publish_bg_black);
        wordCountText = (TextView) findViewById(R.id.text_words_num);
        scrollView = (ScrollView) findViewById(R.id.publish_scrollView);
        actionLayout = (LinearLayout) findViewById(R.id.publish_action_layout);

        // 获取屏幕尺寸
        metrics = getResources().getDisplayMetrics();

        // 设置不同布局的大小
        backgroundImage.getLayoutParams().height = metrics.widthPixels * 5 / 6;
        // The image, overlay and scroll view all get the same 6:5 box. For example, a 1080 px wide
        // screen gives 1080*5/6 = 900 px, so the dark overlay covers exactly the image.
        blackOverlay.getLayoutParams().height = metrics.widthPixels * 5 / 6;
        blackOverlay.setVisibility(View.GONE);
        scrollView.getLayoutParams().height = backgroundImage.getLayoutParams().height;

        fragmentContainer = (FrameLayout) findViewById(R.id.publish_framelayout);
        rootLayout = (RelativeLayout) findViewById(R.id.publish_layout);
        // Called after every layout pass of the root layout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(Activity_Tab_Publish.this));

        // setFilters replaces any filters set in XML, so LineLimitFilter is the only input filter
        // on the content.
        InputFilter[] lineFilter = new InputFilter[] {
            new LineLimitFilter(Activity_Tab_Publish.this)
        };
        contentEdit.setFilters(lineFilter);
        contentEdit.addTextChangedListener(new ContentCounterWatcher(Activity_Tab_Publish.this));
        contentEdit.setOnKeyListener(new EnterKeyListener(Activity_Tab_Publish.this));

        templateLayout = (LinearLayout) findViewById(R.id.publish_layout_template);
        clockLayout = (LinearLayout) findViewById(R.id.publish_layout_clock);

        // Both tabs share one listener, which chooses its branch by view id.
        templateLayout.setOnClickListener(new TemplateClickListener());
        clockLayout.setOnClickListener(new TemplateClickListener());

        // The editor is sized to the same 5/6-width box as the background, so the text sits over
        // the image.
        contentEdit.getLayoutParams().height = metrics.widthPixels * 5/6;
        contentEdit.setMaxWidth(metrics.widthPixels * 5 / 6);
        
        // 默认初始化为选中模板并且显示模板图标
        TemplateFragment templateFragment = new TemplateFragment();
        // Starts with the template tab active. These icons and colours must match the template
        // branch of TemplateClickListener.
        templateIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_active));
        clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.timmer_inactive));
        templateLayout.setBackgroundColor(getResources().getColor(R.color.white));
        clockLayout.setBackgroundColor(getResources().getColor(R.color.bg));
        templateText.setTextColor(getResources().getColor(R.color.font_deep));
        clockText.setTextColor(getResources().getColor(R.color.white));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // TemplateClickListener finds this fragment again through the "template" tag.
        transaction.add(R.id.publish_framelayout, templateFragment, "template");
        transaction.commit();
        
        if (source.equals("photos")) {
            showImageSourceDialog(
                new CharSequence[] {
                        getString(R.string.img_from_album), getString(R.string.img_from_camera)
                });
        }
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.activity_publish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
	    	case R.id.menu_publish_publish:
	    		// Blank content shows a toast and leaves the switch, so nothing is saved.
	    		if (contentEdit.getText().toString().trim()==null||"".equals(contentEdit.getText().toString().trim())) {
	    			ToastUtils.show(this, getResources().getString(R.string.publish_can_not_be_null));
					break;
				}
	    		// The network is checked before anything is written to preferences.
	    		if (!AppHelper.isNetworkConnected(this)) {
                    ToastUtils.show(this, getResources().getString(R.string.null_connect));
                    break;
	            }
	    		// 获取当前的所有问题
	            String savedQuestionsJSON = prefs.getString(getResources().getString(R.string.pref_QA_quesions), "");
	            JSONObject questionJSONObject = new JSONObject(); // 需要添加到此条问题中的信息
	            JSONObject userJSONObject = new JSONObject(); // 由用户的个人信息（登陆后保存的）组成的“user”对象
	            try {
	            	questionJSONObject.put("content", contentEdit.getText().toString().trim());
	                if (backgroundIndex == -1) { // 用户从相册或照片中选取的照片（相机拍摄）
	                	backgroundName=null;
	                	questionJSONObject.put("background", "");
	                    questionJSONObject.put("image", "file://" + imagePath);
	                } else {
	                    int backgroundId = DisplayConfig.backgroundIds[backgroundIndex - 1 % DisplayConfig.backgroundIds.length];
	                    // The stored name is "BG_" plus the second underscore-separated part of
	                    // the resource entry name. For example, an entry "bg_7" gives "BG_7".
	                    backgroundName = "BG_" + (getResources().getResourceEntryName(backgroundId).split("_")[1]);
	                    Log.d(DisplayConfig.logTag, "backgrund==" + backgroundIndex + " getresourcename==" + getResources().getResourceName(backgroundId) + " getResourceEntryName" + getResources().getResourceEntryName(backgroundId));
	                    questionJSONObject.put("background", backgroundName);
	                }
	                // JSONObject.put with a null value removes the key, so when the clock is off
	                // no live_time is stored.
	                questionJSONObject.put("live_time", liveTime);
	                // 存入用户名、用户ID、头像、vip信息
	                userJSONObject.put("username", prefs.getString("username", ""));
	                userJSONObject.put("uid", prefs.getString("uid", ""));
	                userJSONObject.put("avatar", prefs.getString("avatar", ""));
	                userJSONObject.put("is_vip", prefs.getString("is_vip", "0"));
	                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
	                String addTime = df.format(new Date()); 
	                questionJSONObject.put("user", userJSONObject);
	                // Every entry built here gets qid "-1".
	                questionJSONObject.put("qid", "-1");
	                questionJSONObject.put("add_time", addTime);

	                // An empty stored value means there is no list yet, so a one-element array is
	                // written.
	                if ("".equals(savedQuestionsJSON)) { // 没有数据
	                    prefs.edit().putString(getResources().getString(R.string.pref_QA_quesions), new JSONArray().put(questionJSONObject).toString()).commit();
	                } else {
	                    try {
	                        JSONArray questionsJSONArray = new JSONArray(savedQuestionsJSON); // 将原有数据转化成JSONArray对象
	                        // The new item is appended and then rotated to the front, so the
	                        // newest comes first. For example, [A,B] becomes [A,B,N], the shift
	                        // gives [A,A,B], and put(0,N) gives [N,A,B].
	                        questionsJSONArray.put(questionJSONObject); // 把新增的对象添加到数组中
	                        // 将数组元素右移一位，再把最后一位提取到数组头部
	                        JSONObject temp = questionsJSONArray.getJSONObject(questionsJSONArray.length() - 1);
	                        for (int i = questionsJSONArray.length() - 1; i > 0; i -= 1) {
	                            questionsJSONArray.put(i, questionsJSONArray.getJSONObject(i - 1));
	                        }
	                        questionsJSONArray.put(0, temp);
	                        // 将此JSONArray对象转换成String，再存入shareprefence中
	                        prefs.edit().putString(getResources().getString(R.string.pref_QA_quesions), questionsJSONArray.toString()).commit();
	                    } catch (JSONException e) {
	                        // If the stored string does not parse, the error goes to the handler
	                        // and the saved list stays as it was.
	                        e.printStackTrace();
	                        Message msg2 = handler.obtainMessage();
	                        msg2.what = msgError;
	                        handler.sendMessage(msg2);
	                    } 
	                }
	            } catch (JSONException e) {
	            	e.printStackTrace();
	            	Message msg2 = handler.obtainMessage();
	            	msg2.what = msgError;
	            	handler.sendMessage(msg2);
	            } catch (NullPointerException e) {
	                // A NullPointerException is only logged, and publishing goes on.
	                e.printStackTrace();
	            }
	            // The flags are set and the upload starts whether or not the local save above
	            // worked.
	            published=true;
	            // 做好发布标志位
	            prefs.edit().putBoolean("isPublish", true).commit();
	            startPublish();
	            // Drops the launch activity from ScreenManager's activity stack after publishing
	            // starts.
	            ScreenManager.getInstance().removeActivity(Activity_Launch.class);
	    		break;
	    	default:break;
    	}
		return super.onOptionsItemSelected(item);
    }


    private void startPublish( ) {
        ToastUtils.show(Activity_Tab_Publish.this, getResources().getString(R.string.publishing));
        // Each call starts a new thread running PublishRunnable with this activity.
        new Thread(new PublishRunnable(Activity_Tab_Publish.this)).start();
	}


	/*
     * 响应TemplateFragement回调的onTemplateSelected事件
     */
    @Override
    public void onTemplateSelected(int id) {
        // While a user photo is shown, picking a template first asks for confirmation. The
        // template id and the dialog type travel in the arguments and come back through
        // onPositiveClick.
        if (bgChangePending) { // 当前背景为用户选取的图片
            Bundle args = new Bundle();
            args.putString("title", getResources().getString(R.string.tip));
            args.putString("message", getResources().getString(R.string.change_background_tip));
            args.putString("positive", getResources().getString(R.string.confirm));
            args.putString("negative", getResources().getString(R.string.cancel));
            args.putInt("position", id); // 确认更换背景时取出相应的背景id
	        args.putString("type", "change_background_tip");
	        ConfirmDialogFragment newFragment = new ConfirmDialogFragment();
	        newFragment.setArguments(args);
	        newFragment.show(getSupportFragmentManager(), "change_background_tip");
        } else {
            applyBackground(id);
        }
    }

    private void applyBackground(int id) {
        // Id 0 is the entry for choosing a photo. Ids from 1 up map to backgroundIds[id-1], so id
        // 3 shows backgroundIds[2].
        if (id == 0) {
            // 从图库（从相机或者相册）中选取图片
            showImageSourceDialog(
                new CharSequence[] {
                        getString(R.string.img_from_album), getString(R.string.img_from_camera)
                });
        } else {
            this.backgroundIndex = id;
            // A template replaces the photo, so the pending flag and the dark overlay are cleared.
            bgChangePending = false;
            blackOverlay.setVisibility(View.GONE);
            backgroundImage.setImageResource(DisplayConfig.backgroundIds[id - 1]);
        }
    }

    public void showImageSourceDialog(CharSequence[] items) {
        // Both callers pass album first and camera second. PublishPhotoDialogListener receives the
        // index of the chosen item.
        new AlertDialog.Builder(this)
            .setTitle("选择图片")
            .setItems(items,  new PublishPhotoDialogListener(Activity_Tab_Publish.this))
            .create()
            .show();
        
    }
    // 从相册选择图片
    void pickImage(Uri cropUri) {
    	// The album picker asks for a 6:5 crop into cropUri. It returns with request code 0, which
    	// is handled the same way as a finished crop (2).
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setType("image/*");
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
    	
    	intent.putExtra("crop", "true");
    	intent.putExtra("aspectX", 6);
    	intent.putExtra("aspectY", 5);
    	intent.putExtra("outputX", OUTPUT_WIDTH);
    	intent.putExtra("outputY", OUTPUT_HEIGHT);
    	
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
    // 拍照
    void captureImage(Uri cropUri) {
        // The camera writes to the given Uri and returns with request code 1, which then starts
        // the crop.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
    // 裁剪图片
    private void cropImage(Uri captureUri, Uri cropUri) {
        // Crops the camera image at captureUri into cropUri with the same 6:5 ratio and 600x500
        // output as the album picker. It returns with request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(captureUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 6);
        intent.putExtra("aspectY", 5);
        
        intent.putExtra("outputX", OUTPUT_WIDTH);
        intent.putExtra("outputY", OUTPUT_HEIGHT);
        
        
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	
        // Cancelled or failed results are ignored, so the current background stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
            case 2:
            	// Decodes only when a path is set and tempFile exists. The decode is sampled down
            	// to about 600x500.
            	if (!CommonUtil.isBlank(imagePath) && tempFile.exists()) {
					bitmap = ImageUtils.decodeSampledBitmap(imagePath, OUTPUT_WIDTH, OUTPUT_HEIGHT);
				}
                
                selectedImagePath = imagePath;
                // Switches to photo mode: publishing will send the file, and template changes and
                // Back will ask for confirmation.
                backgroundIndex = -1;
                bgChangePending = true;
                
                backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), imagePath));
                blackOverlay.setVisibility(View.VISIBLE);
                // Alpha 70 of 255 is about 27% black, which darkens the photo behind the text.
                blackOverlay.setBackgroundColor(Color.argb(70, 0, 0, 0));
                // 图片显示出来并且半透明背景颜色露出
                
                break;
            // A camera result goes straight to cropping, and onActivityResult runs again with code
            // 2.
            case 1: // 从拍照返回直接开始裁剪
                cropImage(captureUri, cropUri);
                break;
            }
        }
    }



    @Override
    public void onClockProgressChanged(int progress) {
        // Progress 0 to 15 maps to 8 to 23 hours, and higher values map to whole days in hours.
        // For example, 10 gives "18" and "18h", and 17 gives "48" and "2d". Going from 15 (23h) to
        // 16 (24h) stays continuous.
        if (progress <= 15) {
            liveTime =  Integer.toString((progress + 8));
            questionClockText.setText((progress + 8) + "h");
        } else {
            liveTime =  Integer.toString(((progress - 15) * 24));
            questionClockText.setText((progress - 15) + "d");
        }
        Log.d(DisplayConfig.logTag, "live_time create=" + liveTime);
    }

    @Override
    public void onClockSettingChanged(boolean enable, int progress) {
    	// Disabling hides the indicator and clears liveTime, so no clock is sent when publishing.
    	if (enable) {
    		questionClockText.setVisibility(View.VISIBLE);
    		questionClockIcon.setVisibility(View.VISIBLE);
    		// Same mapping as onClockProgressChanged. The two must stay identical, or the label
    		// and the stored hours will disagree.
    		if (progress <=15) {
    			liveTime =  Integer.toString(progress + 8);
    			questionClockText.setText((progress + 8) + "h");
    		}else{
    			liveTime = Integer.toString((progress - 15) * 24);
    			questionClockText.setText( (progress - 15) + "d");
    		}
		}else{
			questionClockText.setVisibility(View.INVISIBLE);
			questionClockIcon.setVisibility(View.INVISIBLE);
			liveTime = null;
		}
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Umeng page timing. The start here pairs with onPageEnd under the same pageName in
        // onPause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPositiveClick(Bundle args) {
        // Only the background-change dialog is handled here. Position is the template id saved in
        // onTemplateSelected.
        if ( args.getString("type").equals("change_background_tip")) {
            applyBackground(args.getInt("position"));        
        }
    }

    @Override
    public void onNegativeClick(Bundle args) {

    }

    // Leaves without publishing, after the user confirmed the discard
    void handleDialogCancel() {
        // Calls the base onBackPressed directly, skipping this class's confirmation override.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 未发布且输入框中存在内容或选择了自定义图片背景时弹出返回提示框
        if (!published && (bgChangePending || !contentEdit.getText().toString().trim().equals(""))) {
            new AlertDialog.Builder(Activity_Tab_Publish.this)
                .setTitle(getResources().getString(R.string.tip))
                .setMessage(getResources().getString(R.string.publish_back_tip))
                .setPositiveButton(getResources().getString(R.string.confirm), new PublishDialogCancelListener(Activity_Tab_Publish.this))
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create().show();
        } else {
            super.onBackPressed();
        }
    }

    class TemplateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before the bottom panel changes.
            AppHelper.hideKeyboard(Activity_Tab_Publish.this, contentEdit);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment templateFragment = null;
            Fragment clockFragment = null;
            switch (v.getId()) {
            case R.id.publish_layout_template:
                // Fragments are kept and switched with show/hide, not replaced, so each keeps its
                // state, such as the clock setting.
                templateFragment = getSupportFragmentManager().findFragmentByTag("template");
                if (templateFragment != null) {
                    transaction.show(templateFragment);// 显示该缓存的fragment
                    // The clock fragment is hidden only when it has been created. Before that,
                    // findFragmentByTag("clock") finds nothing.
                    if (clockSelected) {
					 transaction.hide(getSupportFragmentManager().findFragmentByTag("clock"));
					}
                    transaction.commit();
                } else {
                    transaction.add(R.id.publish_framelayout, new TemplateFragment(), "template");
                    if (clockSelected) {
                    	transaction.hide(getSupportFragmentManager().findFragmentByTag("clock"));
                    }
                    transaction.commit();
                }
                templateIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_active));
                clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.timmer_inactive));
                templateLayout.setBackgroundColor(getResources().getColor(R.color.white));
                clockLayout.setBackgroundColor(getResources().getColor(R.color.bg));
                templateText.setTextColor(getResources().getColor(R.color.font_deep));
                clockText.setTextColor(getResources().getColor(R.color.white));
                MobclickAgent.onEvent(Activity_Tab_Publish.this, "PublishTab_Template");
                break;
            case R.id.publish_layout_clock:
            	clockSelected = true;
                clockFragment = getSupportFragmentManager().findFragmentByTag("clock");
                
                if (clockFragment != null) {
                	transaction.show(clockFragment);
                	// The "template" fragment is added in initViews, so it is there to hide.
                	transaction.hide(getSupportFragmentManager().findFragmentByTag("template"));
                	transaction.commit();
				}else{
					 transaction.add(R.id.publish_framelayout, new ClockSettingFragment(),"clock");
					 transaction.hide(getSupportFragmentManager().findFragmentByTag("template"));
					 transaction.commit();
				}
                new ClockSettingFragment();
                
                // These icons and colours are the reverse of the template branch above.
                templateIcon.setImageDrawable(getResources().getDrawable(R.drawable.image_inactive));
                clockIcon.setImageDrawable(getResources().getDrawable(R.drawable.timmer_active));
                templateLayout.setBackgroundColor(getResources().getColor(R.color.bg));
                clockLayout.setBackgroundColor(getResources().getColor(R.color.white));
                templateText.setTextColor(getResources().getColor(R.color.white));
                clockText.setTextColor(getResources().getColor(R.color.font_deep));
                MobclickAgent.onEvent(Activity_Tab_Publish.this, "PublishTab_Clock");
                break;
            default:
                break;
            }
        }
    }

}
