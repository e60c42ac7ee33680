package com.cytatia.d531.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The search keyboard. Letters and signs type into the text field; the shift keys switch to upper
 * case and the number keys turn the top row into digits; confirm hands the text to the search
 * listener.
 */
public class DialpadFragment extends Fragment implements View.OnClickListener {

    /**
     * Character keys in the order of KEY_CHARS; the first ten form the top row.
     */
    private static final int[] KEY_IDS = {IdResources.q, IdResources.w, IdResources.e, IdResources.r,
            IdResources.t, IdResources.y, IdResources.u, IdResources.i, IdResources.o, IdResources.p,
            IdResources.a, IdResources.s, IdResources.d, IdResources.f, IdResources.g, IdResources.h,
            IdResources.j, IdResources.k, IdResources.l, IdResources.z, IdResources.x, IdResources.c,
            IdResources.v, IdResources.b, IdResources.n, IdResources.m, IdResources.comma,
            IdResources.underline, IdResources.sub, IdResources.space, IdResources.dot, IdResources.mail};
    /**
     * Has the same length and order as KEY_IDS: index i of KEY_IDS types character i.
     */
    private static final String KEY_CHARS = "qwertyuiopasdfghjklzxcvbnm,_- .@";
    /**
     * Only the first ten keys have digits. With number mode on, q types 1 and p types 0.
     */
    private static final String DIGITS = "1234567890";
    /**
     * Erase, confirm, the two shift keys and the two number keys. These are handled by id in
     * onClick, not through KEY_CHARS.
     */
    private static final int[] CONTROL_IDS = {IdResources.erase, IdResources.confirm, IdResources.upleft,
            IdResources.upright, IdResources.numleft, IdResources.numright};

    private TextView text;
    private OnSearchListener searchListener;
    /**
     * Both modes stay on until their key is pressed again or resetDialpad runs.
     */
    private boolean upperCase = false;
    private boolean numbers = false;

    public void setSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text = (TextView) view.findViewById(IdResources.text);
        for (int id : KEY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        for (int id : CONTROL_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String typed = text.getText().toString();
        if (id == IdResources.erase) {
            if (typed.length() > 0) {
                text.setText(typed.substring(0, typed.length() - 1));
            }
        } else if (id == IdResources.confirm) {
            // Confirm does not clear the field, and empty text is passed on as it is.
            if (searchListener != null) {
                searchListener.onSearch(typed);
            }
        } else if (id == IdResources.upleft || id == IdResources.upright) {
            upperCase = !upperCase;
        } else if (id == IdResources.numleft || id == IdResources.numright) {
            numbers = !numbers;
        } else {
            for (int i = 0; i < KEY_IDS.length; i++) {
                if (KEY_IDS[i] == id) {
                    // Upper case also applies to digits and signs, which toUpperCase leaves
                    // unchanged.
                    char c = numbers && i < DIGITS.length() ? DIGITS.charAt(i) : KEY_CHARS.charAt(i);
                    text.setText(typed + (upperCase ? Character.toUpperCase(c) : c));
                }
            }
        }
    }

    /**
     * Needs the view, as text is only set in onViewCreated.
     */
    public void resetDialpad() {
        text.setText("");
        upperCase = false;
        numbers = false;
    }
}
