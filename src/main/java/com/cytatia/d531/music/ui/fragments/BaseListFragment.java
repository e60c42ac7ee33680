/*
 * Provides the shared list screen for cursor-based fragments. onCreateView inflates fragment_list
 * and finds the list and empty views. onActivityCreated then asks the subclass for its adapter and
 * registers this fragment for item clicks and context menus. Subclasses must start loading only
 * after this onActivityCreated has run, since results go to the adapter created here.
 */
package com.cytatia.d531.music.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.ui.adapter.MusicCursorAdapter;

public abstract class BaseListFragment extends ServiceFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    
    private TextView emptyView;

    protected abstract MusicCursorAdapter createAdapter();

    /**
     * Requires onCreateView to have run. The empty view is attached only here, so no placeholder
     * appears before the first load result.
     */
    protected void setEmptyText(int resId) {
        emptyView.setText(resId);
        listView.setEmptyView(emptyView);
    }

    protected ListView getListView() {
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createAdapter's result is not kept here; each subclass holds its own reference to it.
        listView.setAdapter(createAdapter());
        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(Layout.fragment_list, container, false);
        listView = (ListView) view.findViewById(Id.listview);
        emptyView = (TextView) view.findViewById(Id.tv_empty);
        return view;
    }
}
