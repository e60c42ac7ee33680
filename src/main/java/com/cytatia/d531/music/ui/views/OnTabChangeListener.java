package com.cytatia.d531.music.ui.views;

/**
 * The {@code OnTabChangeListener} interface is used with
 * {@link IndicatorView} to ask the registered listener whether a clicked
 * tab should become the selected one.
 * 
 */
public interface OnTabChangeListener {

	/**
	 * This method asks whether the tab should be selected.
	 * 
	 * @param index
	 *            the index of the new tab
	 * @return {@code true} to update the indicator, or {@code false} to continue
	 *         displaying the current index
	 */
	public boolean shouldSelectTab(int index);
}
