package com.cytatia.d531.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The number pad. Its keys type into the number field, which ActivityContacts.dialerNumber follows.
 */
public class DialerFragment extends Fragment implements View.OnClickListener {

    /**
     * Key ids in the order of the characters they type.
     */
    private static final int[] KEY_IDS = {IdResources.key0, IdResources.key1, IdResources.key2, IdResources.key3,
            IdResources.key4, IdResources.key5, IdResources.key6, IdResources.key7, IdResources.key8,
            IdResources.key9, IdResources.keys, IdResources.keyp};
    /**
     * Index i of KEY_IDS types character i here, so key 10 types '*' and key 11 types '#'. Both
     * arrays must keep the same length and order.
     */
    private static final String KEY_CHARS = "0123456789*#";

    private TextView dialerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_dialer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialerText = (TextView) view.findViewById(IdResources.dialer_text);
        for (int id : KEY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The erase key is kept out of KEY_IDS, so it removes a character instead of typing one.
        view.findViewById(IdResources.keye).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text field is the source of the number. dialerNumber is rewritten after every press,
        // even after an erase on an empty field.
        String number = dialerText.getText().toString();
        if (v.getId() == IdResources.keye) {
            if (number.length() > 0) {
                number = number.substring(0, number.length() - 1);
            }
        } else {
            for (int i = 0; i < KEY_IDS.length; i++) {
                if (KEY_IDS[i] == v.getId()) {
                    number += KEY_CHARS.charAt(i);
                }
            }
        }
        dialerText.setText(number);
        ActivityContacts.dialerNumber = number;
    }

    /**
     * Needs the view, as dialerText is only set in onViewCreated.
     */
    public void clearDialer() {
        dialerText.setText("");
        ActivityContacts.dialerNumber = "";
    }
}
