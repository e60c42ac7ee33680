/*
 * Tab strip whose child views are the tabs. After inflation each child becomes clickable and
 * reports clicks to this view, and tab 0 is selected. A click looks up the child's index and asks
 * the OnTabChangeListener whether to switch. Only when it returns true does setTab move the
 * selected state.
 */
package com.cytatia.d531.music.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout implements View.OnClickListener {

	private int currentTab;
	private OnTabChangeListener tabChangeListener;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setupTabs() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setClickable(true);
			view.setOnClickListener(this);
		}
		setTab(0);
	}

	public int getCount() {
		return getChildCount();
	}

	public int getIndex() {
		return currentTab;
	}

	@Override
	public void onClick(View view) {
		int index = indexOfChild(view);
		if (tabChangeListener.shouldSelectTab(index)) {
			setTab(index);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupTabs();
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	public void setTab(int index) {
		// Deselects the old tab before selecting the new one, so one child stays selected; both
		// positions must be existing children.
		getChildAt(currentTab).setSelected(false);
		currentTab = index;
		getChildAt(index).setSelected(true);
	}
}
