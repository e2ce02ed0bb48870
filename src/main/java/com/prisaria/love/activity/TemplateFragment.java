/*
 * Builds a horizontal strip of square tiles and reports taps to the host activity through
 * TemplateListener. The strip holds a camera tile followed by one tile per
 * DisplayConfig.backgroundIds entry. onAttach casts the host to the listener, onCreateView
 * inflates the scroll view, and onActivityCreated fills the layout_image container, so the
 * listener is set before any tile exists. Camera taps arrive as position 0, and template i arrives
 * as i + 1.
 */
package com.prisaria.love.activity;

import android.support.annotation.Nullable;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisaria.love.R;
import com.prisaria.love.adapter.TemplateData;
import com.prisaria.love.image.DisplayConfig;

/**
 * 模板的切换
 */
public class TemplateFragment extends Fragment {

    private LinearLayout imageContainer;
    private FrameLayout cameraItem;
    private HorizontalScrollView scrollView;
    private DisplayMetrics dm;

    /**
     * Set in onAttach. It is package-private so that CameraClickListener and TemplateClickListener
     * can call it.
     */
    TemplateListener listener;
    private TemplateData templateData;

    public interface TemplateListener {
        public void onTemplateSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        scrollView = (HorizontalScrollView) inflater.inflate(R.layout.fragment_template,
                container, false);
        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dm = getResources().getDisplayMetrics();
        // The container is looked up in the activity's view hierarchy, and findViewById returns
        // the first view there with this id.
        imageContainer = (LinearLayout) getActivity().findViewById(R.id.layout_image);
        cameraItem = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.item_camera, null);
        cameraItem.setOnClickListener(new CameraClickListener(this));
        // Every tile is a square one third of the screen width, with margins of one fortieth. On a
        // 1080px-wide screen that is 360px tiles with 27px margins.
        LinearLayout.LayoutParams cameraParams = new LinearLayout.LayoutParams(dm.widthPixels / 3, dm.widthPixels / 3);
        cameraParams.leftMargin = dm.widthPixels / 40; cameraParams.topMargin = dm.widthPixels / 40;
        // The camera tile has no right margin, so the first template's left margin forms the gap
        // after it.
        cameraParams.bottomMargin = dm.widthPixels / 40; cameraParams.rightMargin = 0;
        cameraItem.setLayoutParams(cameraParams);

        imageContainer.addView(cameraItem);

        for(int i = 0; i < DisplayConfig.backgroundIds.length; i ++) {
            ImageView templateItem = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.item_template, null);
            // The view id i is what TemplateClickListener turns into position i + 1.
            templateItem.setImageResource(DisplayConfig.backgroundIds[i]); templateItem.setId(i);
            LinearLayout.LayoutParams templateParams = new LinearLayout.LayoutParams(dm.widthPixels / 3, dm.widthPixels / 3);
            templateParams.leftMargin = dm.widthPixels / 40; templateParams.topMargin = dm.widthPixels / 40;
            templateParams.bottomMargin = dm.widthPixels / 40;
            // Only the last template gets a right margin, so the strip ends with the same 27px
            // spacing it starts with.
            if(i == DisplayConfig.backgroundIds.length - 1) {
                templateParams.rightMargin = dm.widthPixels / 40;
            } else {
                templateParams.rightMargin = 0;
            }
            templateItem.setLayoutParams(templateParams);
            templateItem.setOnClickListener(new TemplateClickListener(this));

            imageContainer.addView(templateItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement TemplateListener, the cast fails and the exception is
            // rethrown with the host's name, so attaching fails immediately.
            listener = (TemplateListener) activity;
        } catch(ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
    }
}
