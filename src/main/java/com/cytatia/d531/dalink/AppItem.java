/*
 * Holds one row for the app picker: a label, an icon fitted to the system app icon size, and
 * optionally a target activity. Items built from a ResolveInfo carry a package and class, so
 * createIntent launches that activity with any extras. Items built from a title and icon have no
 * package, so createIntent yields a create-shortcut intent named by the label. One IconResizer is
 * shared by every item and created on first use.
 */
package com.cytatia.d531.dalink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class AppItem {
	CharSequence label;
	Drawable icon;
	String packageName;
	String className;
	Bundle extras;

	AppItem(Context context, PackageManager pm, ResolveInfo resolveInfo,
			boolean defaultLabel) {
		if (defaultLabel) {
			label = ActivityPicker.DEFAULT_LABEL;
		} else {
			label = resolveInfo.loadLabel(pm);
			if (label == null && resolveInfo.activityInfo != null) {
				// Falls back to the activity class name when no label can be loaded.
				label = resolveInfo.activityInfo.name;
			}
		}

		icon = getIconResizer(context).fitToIconSize(resolveInfo.loadIcon(pm));
		packageName = resolveInfo.activityInfo.applicationInfo.packageName;
		className = resolveInfo.activityInfo.name;
	}

	AppItem(Context context, CharSequence title, Drawable icons) {
		label = title;
		icon = getIconResizer(context).fitToIconSize(icons);
	}

	Intent createIntent() {
		Intent result = new Intent();
		if (packageName != null && className != null) {
			// In this case, we launch an existing application
			result.setClassName(packageName, className);
			if (extras != null) {
				result.putExtras(extras);
			}
		} else {
			result.setAction(Intent.ACTION_CREATE_SHORTCUT);
			result.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		}
		return result;
	}

	protected static IconResizer iconResizer;

	/**
	 * Builds a square resizer of app_icon_size pixels. The Context passed first fixes the size for
	 * every later item, because the result is cached in the static field.
	 */
	protected IconResizer getIconResizer(Context context) {
		if (iconResizer == null) {
			Resources resources = context.getResources();
			int iconWidth = (int) resources
					.getDimension(android.R.dimen.app_icon_size);
			iconResizer = new IconResizer(iconWidth, iconWidth,
					resources.getDisplayMetrics());
		}
		return iconResizer;
	}
}
