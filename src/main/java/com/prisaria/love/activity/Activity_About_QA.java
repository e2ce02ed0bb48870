/*
 * Shows an about screen: on creation it inflates the layout, writes the installed package's
 * version name into a label with a "V" prefix and a light font from assets, and attaches a click
 * listener to a second label. On resume and pause it reports page start, page end, resume and
 * pause to the analytics agent under one fixed page name, so visible time is counted between those
 * calls.
 */
package com.prisaria.love.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.prisaria.love.BaseActivity3;
import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

public class Activity_About_QA extends BaseActivity3 {

    private TextView versionText, companyName;
    /**
     * The same key is passed to both onPageStart and onPageEnd so the two calls refer to one page.
     */
    private String pageName = "activity_about_qa";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_qa);
        // Must run after setContentView, since findViewById searches the inflated layout.
        initViews();
    }



    private void initViews() {

        versionText = (TextView) findViewById(R.id.splash_version);
        PackageManager manager = this.getPackageManager();
        String curVersion = "";
        // Both the font and the text are set inside the try, so a failed package lookup leaves the
        // label with its layout text; a version name of 1.2 shows as "V1.2".
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            curVersion = info.versionName;
            Typeface typeFace = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Light.ttf");
            versionText.setTypeface(typeFace);
            versionText.setText("V" + curVersion);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }


        companyName = (TextView) findViewById(R.id.company_name);
        companyName.setOnClickListener(new AboutQaClickListener(Activity_About_QA.this));
    }




    @Override
    protected void onResume(){
        super.onResume();
        // 统计时长
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause(){
        super.onPause();
        // 统计时长
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }



}
