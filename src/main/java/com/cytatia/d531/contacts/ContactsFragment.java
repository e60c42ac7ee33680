/*
 * Shows the phone contacts in a cursor-backed list with an alphabetic side index. The index has 28
 * buttons, from # through Z to others, shown eight at a time with previous and next buttons.
 * Pressing one highlights it, scrolls the list to the matching adapter section and shows the
 * section label in a popup, which the handler hides after 800 ms. Text sizes are scaled from the
 * screen height. Both query methods request address book index data and keep only named contacts
 * that have a phone number.
 */
package com.cytatia.d531.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactsFragment extends Fragment {
    static final String TAG = ContactsFragment.class.getSimpleName();

    /**
     * The array index is also the button's slot in indexButtons and decides its page. The 28
     * labels give pages 0 to 3, and the last page holds X, Y, Z and others.
     */
    static final String[] INDEX_LABELS =
            {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "others"};

    /**
     * Columns for queryAllContacts; queryContactsByPrefix passes no projection and gets all
     * columns.
     */
    private static final String[] CONTACT_PROJECTION={
            CommonDataKinds.Phone._ID,
            CommonDataKinds.Phone.CONTACT_ID,
            CommonDataKinds.Phone.DISPLAY_NAME,
            CommonDataKinds.Phone.PHOTO_ID,
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.SORT_KEY_PRIMARY
    };

    private Context context;
    private RelativeLayout titleLayout;
    private RelativeLayout mainLayout;
    private ListView listView;
    ContactsAdapter contactAdapter;

    RelativeLayout indexLayout;
    PopupWindow popup;
    private TextView popupText;

    Button[] indexButtons;
    private Button[] pageButtons;
    /**
     * Index button pressed last. It is kept so its highlight can be removed when another button is
     * pressed or the index is reset.
     */
    Button selectedButton = null;
    /**
     * Set from outside through ContactsIndexCallback. While it is null, the popup is shown but
     * never hidden on a timer.
     */
    ContactsHandler delayHandler;

    private float baseTextSize;
    /**
     * Current index page, from 0 to INDEX_LABELS.length / 8, which is 3.
     */
    private int pageIndex = 0;

    /**
     * A single instance, so showPopup can cancel the pending hide before posting it again.
     */
    private Runnable hidePopupTask = new PopupDismissTask(this);

    final void previousPage() {
        if (pageIndex > 0) {
            pageIndex --;
            updateIndexPage();
        }

    }

    final void nextPage() {
        // 28 / 8 is 3, so the last reachable page is 3 even though it is only half full.
        if (pageIndex < (INDEX_LABELS.length / 8)) {
            pageIndex ++;
            updateIndexPage();
        }
    }

    // Shows the eight index buttons of the current page; on the last page the filler buttons keep their space
    private void updateIndexPage() {
        // Page 2, for instance, shows slots 16 to 23, P to W. Page 3 shows 24 to 27; its end runs
        // past the array, which the loop bound covers.
        final int start = pageIndex * 8;
        int end = (pageIndex + 1) * 8;
        final int size = INDEX_LABELS.length;
        for (int i = 0; i < size; i++) {
            boolean visible = (i >= start) && (i < end);
            indexButtons[i].setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // On the last page the four filler buttons take the place of the four missing labels. On
        // other pages they are removed from the layout.
        if(pageIndex == (size / 8)) {
            for(int m = 0; m < pageButtons.length; m++) {
                pageButtons[m].setVisibility(View.INVISIBLE);
            }
        } else {
            for(int m = 0; m < pageButtons.length; m++) {
                pageButtons[m].setVisibility(View.GONE);
            }
        }
    }

    private void initPopup() {
        popupText = new TextView(context);
        popupText.setBackgroundResource(DrawableResources.ic_contact_popup_bg);
        popupText.setTextColor(Color.WHITE);
        // With baseTextSize at 1400, for example, the popup text size is 56.
        popupText.setTextSize(baseTextSize * 0.04f);
        popupText.setGravity(Gravity.CENTER);

        // Created once and reused; showPopup only changes its text and position.
        popup = new PopupWindow(popupText,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Scrolls the list to the section chosen by an index label and shows that section's label in
     * the popup. Does nothing while the adapter is null.
     */
    void scrollToSection(String name) {
        int section = 0;
        if (contactAdapter != null) {
            final String[] sections = (String[]) contactAdapter.getSections();
            String label = "";
            // For a letter: with sections A, C, M, the letter B gives section 1 (C), and Z passes
            // every section and falls back to the last one (M). The # label compares below every
            // letter, so any letter section matches it.
            if (!name.equals("others")) {
                // first section not below the letter, else the last one
                int last = 0;
                while (true) {
                    if (section >= sections.length) {
                        section = last;
                        break;
                    }
                    label = sections[section];
                    if (label != null && label.compareToIgnoreCase(name) >= 0) {
                        break;
                    }
                    last = section;
                    section++;
                }
            } else if (sections[sections.length - 1].compareToIgnoreCase("z") > 0) {
                // first section sorted after "z"
                int last = 0;
                boolean found = false;
                for (; section < sections.length; section++) {
                    label = sections[section];
                    if (label != null && label.compareToIgnoreCase("z") > 0) {
                        found = true;
                        break;
                    }
                    last = section;
                }
                if (!found) {
                    section = last;
                }
            } else {
                // When no section sorts after z, others selects the first section and shows its
                // label.
                label = sections[0];
            }
            // The adapter maps the section index to the row the list jumps to.
            listView.setSelection(contactAdapter.getPositionForSection(section));
            showPopup(label);
        }

    }

    private void showPopup(String name) {
        if (delayHandler != null) {
            // Cancels the hide queued by an earlier press, so the popup stays for the full 800 ms
            // after this press.
            delayHandler.removeCallbacks(hidePopupTask);
        }
        popupText.setText(name);
        if (popup.isShowing()) {
            // When the popup is already visible, only the text changes; the position stays where
            // it was first shown.
            popup.update();

        } else if (titleLayout.getVisibility() == View.GONE) {
            // Centered, then raised by a quarter of the main layout's height; a layout 1200 px
            // tall gives a 300 px lift.
            popup.showAtLocation(mainLayout, Gravity.CENTER, 0, -(mainLayout.getHeight() / 4));
        } else {
            // With the title showing, the lift shrinks by the title's height: a 100 px title and a
            // 1200 px layout give an offset of -200.
            popup.showAtLocation(mainLayout, Gravity.CENTER, 0,
                    titleLayout.getHeight() - (mainLayout.getHeight() / 4));
        }

        if (delayHandler != null) {
            delayHandler.postDelayed(hidePopupTask, 800);
        }
    }

    /**
     * Returns phone rows whose contacts match the typed filter, sorted by the primary sort key.
     * The caller owns the returned cursor.
     */
    public Cursor queryContactsByPrefix(String filter) {
        Uri baseUri = CommonDataKinds.Phone.CONTENT_FILTER_URI;
        // The filter is URI-encoded, so characters such as spaces or slashes stay inside one path
        // segment.
        baseUri = Uri.withAppendedPath(baseUri, Uri.encode(filter));
        // Asks the provider to add address book index data to the cursor's extras. Above API level
        // 20 this uses one parameter name; older releases use another.
        if (Build.VERSION.SDK_INT > 20) {
            baseUri = baseUri.buildUpon().appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
                    .build();
        } else {
            baseUri = baseUri.buildUpon().appendQueryParameter("address_book_index_extras", "true")
                    .build();
        }

        // Keeps only rows with a non-null, non-empty display name whose contact has a phone
        // number.
        String selection = "((" +
                CommonDataKinds.Phone.DISPLAY_NAME + " NOTNULL) AND (" +
                CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1) AND (" +
                CommonDataKinds.Phone.DISPLAY_NAME +
                " != '' ))";

        // Localized collation orders the sort keys by the device locale's alphabet.
        String sortOrder = CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
        return context.getContentResolver().query(baseUri, null,
                selection, null, sortOrder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_contact, container, false);
    }

    public void initViews(View view) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Base for every text size here: 800 px high at a scaled density of 2 gives 1400, so the
        // title gets 30.8 and the index buttons 16.8.
        baseTextSize = (metrics.heightPixels * 3.5f) / metrics.scaledDensity;

        context = getActivity().getApplicationContext();

        titleLayout = (RelativeLayout) view.findViewById(IdResources.title);
        mainLayout = (RelativeLayout) view.findViewById(IdResources.main_layout);
        listView = (ListView) view.findViewById(IdResources.list_view);
        indexLayout = (RelativeLayout) view.findViewById(IdResources.index_layout);

        // initPopup needs context and baseTextSize, which are both set above.
        initPopup();
        ((ActivityContacts)getActivity()).setCallback(new ContactsIndexCallback(this));

        // Starts with a null cursor, so the list shows its empty view until the adapter is given a
        // cursor.
        contactAdapter = new ContactsAdapter(this, context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        listView.setAdapter(contactAdapter);

        float textSize = baseTextSize * 0.022f;
        ((TextView) view.findViewById(IdResources.title_view)).setTextSize(textSize);

        TextView contactEmpty = (TextView) view.findViewById(IdResources.list_empty_view);
        contactEmpty.setTextSize(textSize);
        listView.setEmptyView(contactEmpty);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new ContactsItemClickListener(this));

        // Slots must follow the order of INDEX_LABELS, because each listener below gets the slot
        // index and the label at the same position.
        indexButtons = new Button[INDEX_LABELS.length];
        indexButtons[0] = (Button) view.findViewById(IdResources.button_pound);
        indexButtons[1] = (Button) view.findViewById(IdResources.button_a);

        indexButtons[2] = (Button) view.findViewById(IdResources.button_b);

        indexButtons[3] = (Button) view.findViewById(IdResources.button_c);

        indexButtons[4] = (Button) view.findViewById(IdResources.button_d);

        indexButtons[5] = (Button) view.findViewById(IdResources.button_e);

        indexButtons[6] = (Button) view.findViewById(IdResources.button_f);

        indexButtons[7] = (Button) view.findViewById(IdResources.button_g);

        indexButtons[8] = (Button) view.findViewById(IdResources.button_h);

        indexButtons[9] = (Button) view.findViewById(IdResources.button_i);

        indexButtons[10] = (Button) view.findViewById(IdResources.button_j);

        indexButtons[11] = (Button) view.findViewById(IdResources.button_k);

        indexButtons[12] = (Button) view.findViewById(IdResources.button_l);

        indexButtons[13] = (Button) view.findViewById(IdResources.button_m);

        indexButtons[14] = (Button) view.findViewById(IdResources.button_n);

        indexButtons[15] = (Button) view.findViewById(IdResources.button_o);

        indexButtons[16] = (Button) view.findViewById(IdResources.button_p);

        indexButtons[17] = (Button) view.findViewById(IdResources.button_q);

        indexButtons[18] = (Button) view.findViewById(IdResources.button_r);

        indexButtons[19] = (Button) view.findViewById(IdResources.button_s);

        indexButtons[20] = (Button) view.findViewById(IdResources.button_t);

        indexButtons[21] = (Button) view.findViewById(IdResources.button_u);

        indexButtons[22] = (Button) view.findViewById(IdResources.button_v);

        indexButtons[23] = (Button) view.findViewById(IdResources.button_w);

        indexButtons[24] = (Button) view.findViewById(IdResources.button_x);

        indexButtons[25] = (Button) view.findViewById(IdResources.button_y);

        indexButtons[26] = (Button) view.findViewById(IdResources.button_z);

        indexButtons[27] = (Button) view.findViewById(IdResources.button_others);

        float indexTextSize = baseTextSize * 0.012f;

        for (int i = 0; i < INDEX_LABELS.length; i++) {
            indexButtons[i].setTextSize(indexTextSize);
            String indexLabel = INDEX_LABELS[i];
            // Each listener keeps its own slot and label, so a press highlights the right button
            // and scrolls by that label.
            indexButtons[i].setOnClickListener(new IndexButtonClickListener(this, i,
                    indexLabel));
        }

        Button prev = (Button) view.findViewById(IdResources.button_previous);
        prev.setOnClickListener(new PreviousPageClickListener(this));

        Button next = (Button) view.findViewById(IdResources.button_next);
        next.setOnClickListener(new NextPageClickListener(this));

        // The four filler buttons that updateIndexPage shows as invisible spacers on the last
        // page.
        pageButtons = new Button[4];
        pageButtons[0] = (Button) view.findViewById(IdResources.button_offset1);
        pageButtons[1] = (Button) view.findViewById(IdResources.button_offset2);
        pageButtons[2] = (Button) view.findViewById(IdResources.button_offset3);
        pageButtons[3] = (Button) view.findViewById(IdResources.button_offset4);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Shows or hides the title bar, returns the index to its first page and removes the highlight
     * from the last pressed button. selectedButton still refers to that button afterwards.
     */
    public void setIndexVisible(boolean isVisible) {
        if (isVisible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        pageIndex = 0;
        updateIndexPage();
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(
                    DrawableResources.ic_contact_righthand_index_bg_normal);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (contactAdapter != null) {
            // changeCursor closes the adapter's current cursor.
            contactAdapter.changeCursor(null);
            contactAdapter = null;
        }
        if (delayHandler != null) {
            // Drops any pending hide so that it does not run after the fragment is destroyed.
            delayHandler.removeCallbacks(hidePopupTask);
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }

        super.onDestroy();
    }

    /**
     * Same filter, index request and order as queryContactsByPrefix, but over every phone row and
     * limited to CONTACT_PROJECTION.
     */
    public Cursor queryAllContacts() {
        Uri contentUri = CommonDataKinds.Phone.CONTENT_URI;
        if (Build.VERSION.SDK_INT > 20) {
            contentUri = contentUri.buildUpon().appendQueryParameter("android.provider.extra.ADDRESS_BOOK_INDEX", "true")
                    .build();
        } else {
            contentUri = contentUri.buildUpon().appendQueryParameter("address_book_index_extras", "true")
                    .build();
        }

        String selection = "((" + CommonDataKinds.Phone.DISPLAY_NAME +
                " NOTNULL) AND (" +
                CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1) AND (" +
                CommonDataKinds.Phone.DISPLAY_NAME + " != '' ))";

        String sortOrder = CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
        return context.getContentResolver().query(contentUri,
                CONTACT_PROJECTION, selection, null, sortOrder);
    }


    public ContactsAdapter getContactAdapter() {
        return contactAdapter;
    }

    public ListView getListView() {
        return listView;
    }
}
