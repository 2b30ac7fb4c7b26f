/*
 * Hosts one TabBox fragment inside the activity_display_message layout. The fragment is added
 * under a fixed tag only when the fragment manager does not already hold one, so a recreated
 * activity reuses the restored fragment instead of adding a second copy.
 */
package com.ralviria.track.ui.box;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralviria.packtrack.R;
import com.ralviria.track.ui.NewMainActivity;

public class BoxActivity extends AppCompatActivity {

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

    void addFragment(){

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment under this tag, so
        // this lookup finds it and the add below is skipped.
        fragment = fragmentManager.findFragmentByTag("myFragmentTag");

        if (fragment == null) {
            // Add the fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = new TabBox();
            // The tag used here must match the lookup above, or the duplicate check never finds
            // the fragment.
            transaction.add(R.id.fragment_container,fragment,"myFragmentTag");
            transaction.commit();
        }
    }
}
