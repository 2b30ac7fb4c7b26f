/*
 * Inflates the dashboard layout and shows the ViewModel's text in its text view, updating the view
 * whenever the LiveData changes.
 */
package com.ralviria.newtrack.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralviria.packtrack.R;

/**
 * Shows the text that DashboardViewModel holds.
 */
public class DashboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The provider is keyed to this fragment, so the same ViewModel outlives configuration
        // changes.
        DashboardViewModel dashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        final TextView textView = root.findViewById(R.id.text_dashboard);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, even
        // though the fragment itself may live on.
        dashboardViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }
}
