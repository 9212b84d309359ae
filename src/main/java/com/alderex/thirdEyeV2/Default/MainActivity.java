/*
 * Hosts the app's fragment frame, keeping this activity, its action bar and the launch intent's
 * user id in static fields that fragments and server calls read, and puts the menu in the frame on
 * first creation.
 */
package com.alderex.thirdEyeV2.Default;

import android.app.ActionBar;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alderex.thirdEyeV2.Fragments.MenuFragment;
import com.alderex.thirdEyeV2.Fragments.VehExitFragment;
import com.alderex.thirdEyeV2.R;

public class MainActivity extends FragmentActivity implements VehExitFragment.OnFragmentInteractionListener {
    public static ActionBar actionBar;
    // Handed on by the sign-in screen as the launch intent's extra "userid".
    public static String userid;
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        actionBar = getActionBar();
        userid = getIntent().getStringExtra("userid");

        // Skipped on a restore, where the fragment manager brings back the shown fragment itself;
        // adding again would stack a second menu.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, new MenuFragment()).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
