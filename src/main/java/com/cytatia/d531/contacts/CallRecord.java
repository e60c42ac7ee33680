/*
 * Holds one row of the call list: the number, the cached name, the formatted date, the call type,
 * how many calls were merged into the row, and the contact photo and type icon bitmaps.
 * CallRecordFragment creates and fills these records while it reads the call log, and raises the
 * count each time the same number comes up again.
 */
package com.cytatia.d531.contacts;

import android.graphics.Bitmap;

public class CallRecord {

    private Bitmap photo;
    private int count;
    private int type;
    private String name;
    private String date;
    private String number;
    private Bitmap typeIcon;

    /**
     * Fragment that built the record; the copy constructor takes it as a parameter rather than
     * reading it from the source record.
     */
    final CallRecordFragment owner;

    public CallRecord(CallRecordFragment callRecordFragment) {
        this.owner = callRecordFragment;
        // A new record stands for a single call, so the count starts at 1.
        this.count = 1;
    }

    /**
     * Copies every field, so a per-type list can keep its own count. The two Bitmap fields are
     * references, so both records share one image object.
     */
    public CallRecord(CallRecordFragment callRecordFragment, CallRecord callRecord) {
        this.owner = callRecordFragment;
        this.photo = callRecord.photo;
        this.typeIcon = callRecord.typeIcon;
        this.name = callRecord.name;
        this.date = callRecord.date;
        this.count = callRecord.count;
        this.type = callRecord.type;
        this.number = callRecord.number;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public Bitmap getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(Bitmap typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }
}
