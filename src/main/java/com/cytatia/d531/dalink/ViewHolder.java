/*
 * Caches a list row's views and its download animation, so AppListAdapter looks them up only once
 * per inflated row.
 */
package com.cytatia.d531.dalink;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView label;
	ImageView downloadIcon;
	AnimationDrawable downloadAnimation;
}
