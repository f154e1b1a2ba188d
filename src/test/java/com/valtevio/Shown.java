package com.valtevio;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

/** Test helper: which drawable resource a view shows. */
class Shown {
	static String image(View root, int id) {
		ImageView view = root.findViewById(id);
		if (view.getDrawable() == null)
			return null;
		return view.getResources().getResourceEntryName(
				shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
