/*
 * Shows a single playlist fragment with back and home buttons. Back, from the button or the system
 * key, finishes the activity. Home opens the car launcher and leaves this activity running.
 */
package com.cytatia.d531.music.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.cytatia.d531.music.Id;
import com.cytatia.d531.music.Layout;
import com.cytatia.d531.music.ui.fragments.PlaylistFragment;
import com.cytatia.d531.music.ui.fragments.ServiceFragment;
import com.cytatia.d531.music.util.CarLauncher;

public class HsaeMusicPlayListActivity extends Activity implements View.OnClickListener {

    private ServiceFragment playlistFragment;

    /**
     * The fragment is added to the music_content container in its own transaction once the click
     * listeners are set.
     */
    private void setupViews() {
        View viewHome = findViewById(Id.home);
        View viewBack = findViewById(Id.back);
        viewHome.setOnClickListener(this);
        viewBack.setOnClickListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        this.playlistFragment = new PlaylistFragment();
        ft.add(Id.music_content, this.playlistFragment);
        ft.commit();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.back) {
            closeActivity();
        } else if (v.getId() == Id.home) {
            CarLauncher.launchCarActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.playlist_activity);
        setupViews();
    }
}
