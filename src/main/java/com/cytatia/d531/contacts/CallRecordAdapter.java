/*
 * Supplies call-log rows to a ListView from a list of CallRecord objects and tracks which row is
 * highlighted. Rows are inflated once and then reused through CallRecordViewHolder. Each bind
 * reapplies the highlight style, photo, type icon, name, number, date and repeat count. Clearing
 * the selection also empties ActivityContacts.recordNumber.
 */
package com.cytatia.d531.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row, or -1 when no row is highlighted.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List items = null;

    public CallRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * Appends rather than replaces, so clearItems must be called first to show a different list. A
     * null list is ignored.
     */
    public void addItems(List list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clearSelection() {
        selectedPosition = -1;
        // The selected number is kept in this shared static field, so it is emptied together with
        // the selection.
        ActivityContacts.recordNumber = "";
    }

    public void clearItems() {
        items.clear();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallRecordViewHolder viewHolder;
        // Only a freshly inflated row looks up its child views; a reused row gets them back from
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.fragment_call_record_list_item, parent, false);
            viewHolder = new CallRecordViewHolder();
            viewHolder.headIcon = (ImageView) convertView.findViewById(IdResources.head_icon);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(IdResources.type_icon);
            viewHolder.nameView = (FocusedTextView) convertView.findViewById(IdResources.call_name);
            viewHolder.numberView = (FocusedTextView) convertView.findViewById(IdResources.call_number);
            viewHolder.dateView = (TextView) convertView.findViewById(IdResources.call_date);
            viewHolder.frequencyView = (TextView) convertView.findViewById(IdResources.call_frequency);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CallRecordViewHolder) convertView.getTag();
        }

        // Both style methods set the head icon to a default image. A reused row therefore loses
        // any earlier contact photo before this row's photo is applied below.
        if (position == selectedPosition) {
            CallRecordFragment.applyPressedStyle(convertView);
        } else {
            CallRecordFragment.clearPressedStyle(convertView);
        }

        CallRecord item = (CallRecord)getItem(position);
        Bitmap bitmap = item.getPhoto();
        if (bitmap != null) {
            viewHolder.headIcon.setImageBitmap(bitmap);
        }

        viewHolder.typeIcon.setImageBitmap(item.getTypeIcon());
        String name = item.getName();
        // Rows with no cached name show the number in the name field as well.
        if (name == null || name.equals("")) {
            name = item.getNumber();
        }
        viewHolder.nameView.setText(name);
        viewHolder.numberView.setText(item.getNumber());
        viewHolder.dateView.setText(item.getDate());

        // A count of 3 shows as (3). A single call shows nothing, which also blanks any text left
        // on a reused row.
        if (item.getCount() > 1) {
            viewHolder.frequencyView.setText("(" + item.getCount() + ")");
        } else {
            viewHolder.frequencyView.setText("");
        }

        return convertView;
    }

}
