/*
 * Shows the menu and opens the exit screen in two ways: the exit button opens it at once, and the
 * scan button first runs SimpleScannerExitActivity and opens it when that returns RESULT_OK. The
 * scanned code reaches the exit screen through the static VehExitFragment.scanresult, which the
 * exit button empties first.
 */
package com.alderex.thirdEyeV2.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alderex.thirdEyeV2.Default.MainActivity;
import com.alderex.thirdEyeV2.Default.SimpleScannerExitActivity;
import com.alderex.thirdEyeV2.R;

public class MenuFragment extends Fragment {
    private static final int SCAN_VEHICLE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        MainActivity.actionBar.setTitle(R.string.app_name);

        rootView.findViewById(R.id.btnvehexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears a code left by an earlier scan, so this opening is a manual entry.
                VehExitFragment.scanresult = "";
                openVehExit();
            }
        });

        rootView.findViewById(R.id.btnscanexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), SimpleScannerExitActivity.class), SCAN_VEHICLE);
            }
        });
        return rootView;
    }

    /** The vehicle scanner has put the code it read in VehExitFragment.scanresult. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scanner closed without reading a code comes back without RESULT_OK and leaves the menu
        // showing.
        if (requestCode == SCAN_VEHICLE && resultCode == Activity.RESULT_OK) {
            openVehExit();
        }
    }

    private void openVehExit() {
        // Added to the back stack, so Back from the exit screen returns to this menu.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, new VehExitFragment())
                .addToBackStack(null)
                .commit();
    }
}
