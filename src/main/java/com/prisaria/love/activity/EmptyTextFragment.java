/*
 * Supplies a fragment whose whole view is a new, empty TextView built on the host activity, with
 * no layout inflation and no use of saved state.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmptyTextFragment extends Fragment {
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        return new TextView(getActivity());
	    }
}
