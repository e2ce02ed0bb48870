/*
 * Handles a tap in the area or school list, reading the row's code and name from indexes 1 and 0
 * into the screen's shared intent. In a search, the "unlimited" row returns at once. When
 * pendingName is "return", the pick is stored under type-specific keys and returned as a result.
 * Otherwise the same screen is started again for the next level, with pendingName as that level.
 */
package com.prisaria.love.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;

import java.util.ArrayList;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_Select_Province province;

    ProvinceItemClickListener(Activity_Select_Province activity_Select_Province) {
        this.province = activity_Select_Province;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position maps straight into provinces, so once the "unlimited" row is inserted it
        // occupies position 0.
        String provinceCode = (String) ((ArrayList) this.province.provinces.get(position)).get(1);
        String provinceName = (String) ((ArrayList) this.province.provinces.get(position)).get(0);
        // Set on every path; the return branch overwrites it with "return" and the drill-down
        // branch with pendingName.
        this.province.intent.putExtra("provinceOrCityOrArea", this.province.areaLevel);
        // loaded keeps a real first row from being taken as the "unlimited" row before
        // ProvinceHandler has inserted it.
        if (this.province.from.equals("search") && !this.province.areaLevel.equals("province") && position == 0 && this.province.loaded) {
            this.province.intent.setClass(this.province, Activity_Launch.class);
            // No id or name for this row is added; the caller gets the level plus whatever extras
            // earlier levels put in the intent.
            this.province.setResult(-1, this.province.intent);
            this.province.onBackPressed();
        } else if (this.province.pendingName.equals("return")) {
            this.province.intent.putExtra("provinceOrCityOrArea", "return");
            // The target class follows from; a from value other than "information" or "search"
            // leaves the intent's class unchanged.
            if (this.province.from.equals("information")) {
                Log.d(DisplayConfig.logTag, "select==return==information");
                this.province.intent.setClass(this.province, Activity_User_Information.class);
            } else if (this.province.from.equals("search")) {
                Log.d(DisplayConfig.logTag, "select==return==search");
                this.province.intent.setClass(this.province, Activity_Launch.class);
            }
            this.province.intent.putExtra("type", this.province.type);
            // Each type writes its own id and name pair, for example home_area_id and
            // home_area_name; an unrecognised type adds neither.
            if (this.province.type.equals("juniorschool")) {
                this.province.intent.putExtra("juniorschool_id", provinceCode);
                this.province.intent.putExtra("juniorschool_name", provinceName);
            } else if (this.province.type.equals("highschool")) {
                this.province.intent.putExtra("highschool_id", provinceCode);
                this.province.intent.putExtra("highschool_name", provinceName);
            } else if (this.province.type.equals("university")) {
                this.province.intent.putExtra("university_id", provinceCode);
                this.province.intent.putExtra("university_name", provinceName);
            } else if (this.province.type.equals("home")) {
                this.province.intent.putExtra("home_area_id", provinceCode);
                this.province.intent.putExtra("home_area_name", provinceName);
            } else if (this.province.type.equals("location")) {
                this.province.intent.putExtra("location_area_id", provinceCode);
                this.province.intent.putExtra("location_area_name", provinceName);
            }
            this.province.setResult(-1, this.province.intent);
            this.province.onBackPressed();
            this.province.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        } else {
            // The intent object is reused, so extras written at earlier levels, such as
            // home_province_id, also reach the next screen.
            this.province.intent.setClass(this.province, Activity_Select_Province.class);
            this.province.intent.putExtra("type", this.province.type);
            this.province.intent.putExtra("name", provinceName);
            if (this.province.type.equals("home")) {
                if (this.province.areaLevel.equals("province")) {
                    this.province.intent.putExtra("home_province_id", provinceCode);
                    this.province.intent.putExtra("home_province_name", provinceName);
                } else if (this.province.areaLevel.equals("city")) {
                    this.province.intent.putExtra("home_city_id", provinceCode);
                    this.province.intent.putExtra("home_city_name", provinceName);
                }
            } else if (this.province.type.equals("location")) {
                if (this.province.areaLevel.equals("province")) {
                    this.province.intent.putExtra("location_province_id", provinceCode);
                    this.province.intent.putExtra("location_province_name", provinceName);
                } else if (this.province.areaLevel.equals("city")) {
                    this.province.intent.putExtra("location_city_id", provinceCode);
                    this.province.intent.putExtra("location_city_name", provinceName);
                }
            }
            // The chosen row's code goes out as "id", alongside "name" set above, describing the
            // parent the next level is opened from.
            this.province.intent.putExtra("id", provinceCode);
            this.province.intent.putExtra("provinceOrCityOrArea", this.province.pendingName);
            // Each level starts its child with requestCode, so the child's result comes back to
            // this screen under that code.
            this.province.startActivityForResult(this.province.intent, this.province.requestCode);
            this.province.overridePendingTransition(R.anim.slide_in_from_right, 0);
        }
    }
}
