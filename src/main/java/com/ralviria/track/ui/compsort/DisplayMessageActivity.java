/*
 * Hosts the carrier-order screen: it sets the layout and places a TabCompSort fragment into
 * R.id.fragment_container.
 */
package com.ralviria.track.ui.compsort;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralviria.packtrack.R;
import com.ralviria.track.ui.NewMainActivity;

public class DisplayMessageActivity extends AppCompatActivity {

    Fragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        String message = intent.getStringExtra(NewMainActivity.EXTRA_MESSAGE);

        addFragment();
    }
    void addFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment saved under this
        // tag. Looking it up first keeps a second copy from being added on top of it.
        fragment = manager.findFragmentByTag("myFragmentTag");

        if (fragment == null) {
            fragment = new TabCompSort();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "myFragmentTag");
            transaction.commit();
        }
    }

}
