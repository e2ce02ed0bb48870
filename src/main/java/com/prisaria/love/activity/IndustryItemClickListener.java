/*
 * Returns the tapped industry's name and id to the caller as a result, then closes the selection
 * screen with a slide animation.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prisaria.love.R;
import com.prisaria.love.model.IndustryItem;

class IndustryItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_Select_Industry industry;

    IndustryItemClickListener(Activity_Select_Industry activity_Select_Industry) {
        this.industry = activity_Select_Industry;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.industry, Activity_User_Information.class);
        // position indexes industries directly, so that list must stay in the same order as the
        // adapter's rows.
        intent.putExtra("name", ((IndustryItem) this.industry.industries.get(position)).getName());
        intent.putExtra("id", ((IndustryItem) this.industry.industries.get(position)).getId());
        // -1 is Activity.RESULT_OK; the result is set before onBackPressed finishes the screen so
        // that it is delivered with the finish.
        this.industry.setResult(-1, intent);
        this.industry.onBackPressed();
        this.industry.overridePendingTransition(R.anim.slide_in_from_right, 0);
    }
}
