package com.alderex.thirdEyeV2.ServerOperation;

import android.app.Activity;

import com.alderex.thirdEyeV2.Utilities.HelpingLib;
import com.alderex.thirdEyeV2.interfaces.VolleyCallBack;

public class VehExitUtilityOperation {

    /** Asks the server for the exit reasons and loading statuses. */
    public static void getData(Activity activity, VolleyCallBack callBack) {
        // A null body makes this a GET with no request body.
        HelpingLib.request(activity, "exit/utility", null, callBack);
    }
}
