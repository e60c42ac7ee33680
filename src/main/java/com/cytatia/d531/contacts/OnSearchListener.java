package com.cytatia.d531.contacts;

/**
 * Receives the text typed on the search keyboard when it is confirmed.
 */
public interface OnSearchListener {
    /**
     * Gets the field's text unchanged, and it may be empty.
     */
    void onSearch(String text);
}
