/*
 * Inflates the fragment_notifications layout as this fragment's view, using the container only for
 * layout parameters and leaving attachment to the fragment system.
 */
package com.ralviria.newtrack.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralviria.packtrack.R;

public class NotificationsFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }
}
