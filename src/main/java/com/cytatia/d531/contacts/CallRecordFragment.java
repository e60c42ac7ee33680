/*
 * Reads the device call log on a background thread and condenses it into four lists: one for all
 * calls and one each for incoming, outgoing and missed calls. Each number appears once per list,
 * with a count of its calls. Each row that is kept gets a formatted date, a type icon and the
 * contact photo found by its number. CallRecordLoadTask runs loadCallLog and then hands one list
 * to the shared CallRecordAdapter; the getters return null until a load has finished. Type icons
 * and contact photos are recycled in onDestroy.
 */
package com.cytatia.d531.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallRecordFragment extends Fragment {

    private Context context;
    private TextView emptyView;

    // true while the current number has not been seen in allRecords yet
    private boolean checkingDuplicates;
    /**
     * Volatile because the loader thread writes it and the getters read it on other threads. It is
     * false while a load is in progress.
     */
    private volatile boolean loaded = false;

    ListView callRecordList;
    CallRecordAdapter adapter;

    private Bitmap incomingIcon;
    private Bitmap outgoingIcon;
    private Bitmap missedIcon;

    /**
     * Raw lists of CallRecord, created in setupList. allRecords and the per-type list hold
     * separate CallRecord objects for the same number, so their counts can differ.
     */
    List allRecords;
    List incomingRecords;
    List outgoingRecords;
    List missedRecords;

    /**
     * Runs on a background thread from CallRecordLoadTask, one load at a time. It rebuilds every
     * list from scratch, newest call first, so the first row kept for a number carries its latest
     * date.
     */
    synchronized void loadCallLog() {

        // Cleared first so that a second load does not append to the previous load's rows and
        // counts.
        loaded = false;
        allRecords.clear();
        missedRecords.clear();
        incomingRecords.clear();
        outgoingRecords.clear();

        Cursor cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, null, null, null, " date desc");
        try {
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

                // Reset for each call. incrementMatching clears it when the number is already in
                // allRecords, which tells addRecord to add to the per-type list only.
                checkingDuplicates = true;
                // Trace for one number: the first call, incoming, is not in allRecords, so it is
                // added there and a copy goes into incomingRecords. A second, outgoing call raises
                // the allRecords count to 2 but is new to outgoingRecords, so only that list gets
                // a row. A third, incoming call raises allRecords to 3 and incomingRecords to 2,
                // and is skipped.
                if (markDuplicate(phoneNumber, type)) {
                    continue;
                }

                long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                CallRecord record = new CallRecord(this);
                record.setName(name);
                record.setType(type);
                record.setNumber(phoneNumber);
                record.setDate(formatDate(date));
                // Costs two provider queries per new row. Repeat calls from a number skip this,
                // because they were skipped above.
                record.setPhoto(loadContactPhoto(phoneNumber));
                addRecord(type, record);
            }
        } finally {
            cursor.close();
        }
        loaded = true;
    }

    // Returns true when the number is already listed both in allRecords and in the list for its type
    private boolean markDuplicate(String number, int type) {
        // The allRecords count is raised even when the per-type check below then finds no match.
        if (!incrementMatching(allRecords, number)) {
            return false;
        }

        switch(type) {
            case CallLog.Calls.INCOMING_TYPE:
                return incrementMatching(incomingRecords, number);

            case CallLog.Calls.OUTGOING_TYPE:
                return incrementMatching(outgoingRecords, number);

            // Any type other than incoming or outgoing is counted with the missed calls.
            default:
                return incrementMatching(missedRecords, number);
        }
   }

    /**
     * Raises the count of the first record whose number equals the given one, then stops. Returns
     * false when no record matches and leaves checkingDuplicates unchanged. Numbers are compared
     * with equals, so only identical text matches.
     */
    private boolean incrementMatching(List records, String number) {
        boolean matched = false;
        for (int i = 0; i < records.size(); i++) {
            if (((CallRecord)records.get(i)).getNumber().equals(number)) {
                int count = ((CallRecord)records.get(i)).getCount();
                count++;
                ((CallRecord)records.get(i)).setCount(count);
                checkingDuplicates = false;
                matched = true;
                break;
            }
        }

        return matched;
    }

    /**
     * Sets the icon for the type. While checkingDuplicates is still true, the record goes into
     * allRecords and a copy into the typed list, so the two counts stay independent. Otherwise the
     * number is already in allRecords, and only the typed list gets the record itself.
     */
    private void addRecord(int type, CallRecord record) {

        switch(type) {
            case CallLog.Calls.INCOMING_TYPE:
                record.setTypeIcon(incomingIcon);
                if (checkingDuplicates) {
                    allRecords.add(record);
                    incomingRecords.add(new CallRecord(this, record));
                } else {
                    incomingRecords.add(record);
                }
                break;

            case CallLog.Calls.OUTGOING_TYPE:
                record.setTypeIcon(outgoingIcon);
                if (checkingDuplicates) {
                    allRecords.add(record);
                    outgoingRecords.add(new CallRecord(this, record));
                } else {
                    outgoingRecords.add(record);
                }
                break;

            // Same fallback as in markDuplicate: every other type goes to missedRecords.
            default:
                record.setTypeIcon(missedIcon);
                if (checkingDuplicates) {
                    allRecords.add(record);
                    missedRecords.add(new CallRecord(this, record));
                } else {
                    missedRecords.add(record);
                }
        }
    }

    /**
     * Finds the first phone row with exactly this number and takes its contact id. It then reads
     * that contact's PHOTO_ID and, when the id is positive, decodes the contact's photo stream.
     * Returns null when no row matches or the contact has no photo.
     */
    private Bitmap loadContactPhoto(String phoneNumber) {
        Bitmap photo = null;

        // Used when no phone row matches, so the next query looks up _id -1.
        String contactId = "-1";
        ContentResolver cr = context.getContentResolver();
        String selection = CommonDataKinds.Phone.NUMBER + " = ?";
        Cursor cursor = cr.query(Phone.CONTENT_URI, null, selection, new String[] {phoneNumber}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                contactId = cursor.getString(
                        cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
            }
            cursor.close();
        }

        Cursor result = cr.query(Contacts.CONTENT_URI, null, "_id = ?", new String[] {contactId}, null);
        if (result != null) {
            if (result.getCount() > 0 && result.moveToFirst()) {
                long photoId = result.getLong(result.getColumnIndex(Contacts.PHOTO_ID));
                // A photo id of 0 or less means the contact has no photo. The cursor is closed on
                // every branch before returning.
                if (photoId > 0) {
                    result.close();
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                            ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)));
                    photo = BitmapFactory.decodeStream(input);
                    if (input != null) {
                        try {
                            // Close errors are ignored; the bitmap has already been decoded by
                            // this point.
                            input.close();
                        } catch (IOException e) {
                        }
                    }

                } else {
                    result.close();
                }
            } else {
                result.close();
            }
        }
        return photo;
    }

    /**
     * Formats a call-log time in milliseconds as day/month/year, two spaces, then a 12-hour time
     * with AM or PM, in the default time zone.
     */
    private String formatDate(long ms) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy" + "  " + "h:mm a",
                Locale.ENGLISH);
        Date date = new Date(ms);
        String dateStr = sdf.format(date);

        // single-digit hours get extra spacing so the times line up
        int hour = Integer.parseInt(dateStr.split("  ")[1].split(":")[0]);
        if (hour < 10) {
            StringBuilder sb = new StringBuilder(21);
            // Example: a time of 9:05 PM is preceded by four spaces instead of two, while 10:05 PM
            // keeps two.
            sb.append(dateStr.split("  ")[0]).append("  ").append("  ").append(dateStr.split("  ")[1]);
            dateStr = sb.toString();
        }
        return dateStr;
    }

    /**
     * Marks a row as highlighted with the pressed background and pressed head icon.
     * CallRecordAdapter.getView calls this for the selected position.
     */
    static void applyPressedStyle(View view) {
        view.setBackgroundResource(DrawableResources.bg_list_item_pressed);
        ((ImageView) view.findViewById(IdResources.head_icon))
                .setImageResource(DrawableResources.ic_contact_list_item_head_pressed);
    }

    /**
     * Undoes applyPressedStyle with a transparent background and the normal head icon.
     */
    static void clearPressedStyle(View view) {
        view.setBackgroundResource(android.R.color.transparent);
        ((ImageView) view.findViewById(IdResources.head_icon))
                .setImageResource(DrawableResources.ic_contact_list_item_head_normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_call_record, container, false);
    }

    private void bindViews(View view) {
        callRecordList = (ListView) view.findViewById(IdResources.callrecords_list);
        emptyView = (TextView) view.findViewById(IdResources.norecord_text);
    }

    private void setupList() {

        // The application context, not the activity, is used for the adapter and the content
        // queries.
        context = getActivity().getApplicationContext();

        // Decoded once and shared by every record of that type through setTypeIcon.
        incomingIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_record_in);
        outgoingIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_record_out);
        missedIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_record_miss);

        // These must exist before CallRecordLoadTask starts in onActivityCreated, because
        // loadCallLog clears them first.
        allRecords = new ArrayList<>();
        incomingRecords = new ArrayList<>();
        outgoingRecords = new ArrayList<>();
        missedRecords = new ArrayList<>();

        adapter = new CallRecordAdapter(context);
        callRecordList.setAdapter(adapter);
        callRecordList.setEmptyView(emptyView);
        // Clicks go to CallRecordItemClickListener, which updates this adapter's selection.
        callRecordList.setOnItemClickListener(new CallRecordItemClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // setupList needs the views found by bindViews for the adapter and the empty view.
        setupList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the call log off the main thread; the rows reach the list in the task's
        // onPostExecute.
        new CallRecordLoadTask(this).execute();
    }

    /**
     * Recycles each non-null contact photo in the list; the shared type icons are handled
     * separately in onDestroy.
     */
    private void recycleBitmaps(List records) {
        if (records != null) {
            for (Object obj : records) {
                Bitmap bitmap = ((CallRecord)obj).getPhoto();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (incomingIcon != null) {
            incomingIcon.recycle();
            incomingIcon = null;
        }
        if (outgoingIcon != null) {
            outgoingIcon.recycle();
            outgoingIcon = null;
        }
        if (missedIcon != null) {
            missedIcon.recycle();
            missedIcon = null;
        }
        recycleBitmaps(allRecords);
        recycleBitmaps(incomingRecords);
        recycleBitmaps(outgoingRecords);
        recycleBitmaps(missedRecords);
        super.onDestroy();
    }

    public CallRecordAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return callRecordList;
    }

    /**
     * Each list getter returns null while a load is running or before the first load finishes.
     * Callers can therefore tell an unfinished list from an empty one.
     */
    public List getAllRecords() {
        return loaded ? allRecords : null;
    }

    public List getIncomingRecords() {
        return loaded ? incomingRecords : null;
    }

    public List getOutgoingRecords() {
        return loaded ? outgoingRecords : null;
    }

    public List getMissedRecords() {
        return loaded ? missedRecords : null;
    }

}
