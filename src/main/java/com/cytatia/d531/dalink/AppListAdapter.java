/*
 * Feeds the app picker list: each row shows an item's label and icon, and row 0 can also show an
 * animated download indicator while showDownloading is set. The adapter keeps and mutates the list
 * it was given, so replaceItems also changes the caller's list. Neither replaceItems nor
 * setDownloading notifies the view, so callers must notify it, as DownloadClickListener does. Rows
 * are recycled through a ViewHolder stored as the view tag.
 */
package com.cytatia.d531.dalink;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private final List items;
	private final LayoutInflater inflater;
	private boolean showDownloading = false;

	public AppListAdapter(Context context, List activityList,
			boolean downloading) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = activityList;
		showDownloading = downloading;
	}

	/**
	 * Clears and refills the same list instance. Passing the adapter's own list here would
	 * therefore leave it empty.
	 */
	public void replaceItems(List newItems) {
		items.clear();
		items.addAll(newItems);
	}

	public void setDownloading(boolean downloading) {
		showDownloading = downloading;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the items are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only for a fresh row. The animation is taken from the
		// download icon's background, so the layout must give that icon an AnimationDrawable
		// background or the cast fails.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navigation_list_item,
					parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.navigation_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.navigation_label);
			holder.downloadIcon = (ImageView) convertView
					.findViewById(R.id.navigation_download);
			holder.downloadAnimation = (AnimationDrawable) holder.downloadIcon
					.getBackground();
			convertView.setTag(holder);

		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		AppItem item = (AppItem) getItem(position);

		holder.label.setText(item.label);
		holder.icon.setBackgroundDrawable(item.icon);
		// Only the first row gets the indicator, and its animation is started only if it is not
		// already running.
		if (position == 0 && showDownloading) {
			holder.downloadIcon.setVisibility(View.VISIBLE);
			if (!holder.downloadAnimation.isRunning()) {
				holder.downloadAnimation.start();
			}
		} else {
			holder.downloadIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
