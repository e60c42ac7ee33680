package com.cytatia.d531.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Contact rows with their index letters. The sections come from the address-book index extras of
 * the cursor; the first row of each section shows its letter.
 */
public class ContactsAdapter extends CursorAdapter implements SectionIndexer {
    /**
     * Section titles and per-section row counts arrive as two parallel arrays under these cursor
     * extras. Both are needed to build the index.
     */
    static final String EXTRA_INDEX_TITLES = "android.provider.extra.ADDRESS_BOOK_INDEX_TITLES";
    static final String EXTRA_INDEX_COUNTS = "android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS";

    final ContactsFragment fragment;
    /**
     * Starts as an empty index, so the SectionIndexer calls work before any cursor is swapped in.
     */
    private SectionIndexer indexer = new ArraySectionIndexer(new String[0], new int[0]);
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public ContactsAdapter(ContactsFragment fragment, Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.fragment = fragment;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        String[] titles = null;
        int[] counts = null;
        if (newCursor != null) {
            Bundle extras = newCursor.getExtras();
            titles = extras.getStringArray(EXTRA_INDEX_TITLES);
            counts = extras.getIntArray(EXTRA_INDEX_COUNTS);
        }
        // If either array is missing, the list gets an empty index and no row shows a letter.
        if (titles != null && counts != null) {
            indexer = new ArraySectionIndexer(titles, counts);
        } else {
            indexer = new ArraySectionIndexer(new String[0], new int[0]);
        }
        // The index is replaced before the cursor, because the parent swap notifies the list and
        // the rows rebind through the new index.
        return super.swapCursor(newCursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(LayoutResources.fragment_contact_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        TextView index = (TextView) view.findViewById(IdResources.item_index);
        int section = getSectionForPosition(position);
        // A negative section means the row belongs to none. Otherwise the letter shows only on the
        // first row of its section.
        if (section >= 0 && getPositionForSection(section) == position) {
            index.setText((String) getSections()[section]);
            index.setVisibility(View.VISIBLE);
        } else {
            index.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(IdResources.item_people_name))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME)));
        ((TextView) view.findViewById(IdResources.item_phone_number))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER)));
        ImageView head = (ImageView) view.findViewById(IdResources.item_head_portrait);
        // Rows are recycled, so both branches must set the background and the portrait.
        if (position == selectedPosition) {
            view.setBackgroundResource(DrawableResources.bg_list_item_pressed);
            head.setImageResource(DrawableResources.ic_contact_list_item_head_pressed);
        } else {
            view.setBackgroundResource(android.R.color.transparent);
            head.setImageResource(DrawableResources.ic_contact_list_item_head_normal);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Clears the selection and the number it chose.
     */
    public void reset() {
        selectedPosition = -1;
        // Also clears the shared chosen number.
        ActivityContacts.contactNumber = "";
    }

    public Object[] getSections() {
        return indexer.getSections();
    }

    public int getPositionForSection(int section) {
        return indexer.getPositionForSection(section);
    }

    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }
}
