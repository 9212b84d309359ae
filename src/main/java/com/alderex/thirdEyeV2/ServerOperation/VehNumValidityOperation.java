/*
 * Posts the one field VehicleNumber to vehicle/validity through HelpingLib.request; the answer,
 * whose flag says found or not_found, goes to callBack.
 */
package com.alderex.thirdEyeV2.ServerOperation;

import android.app.Activity;
import android.content.Context;

import com.alderex.thirdEyeV2.Utilities.HelpingLib;
import com.alderex.thirdEyeV2.interfaces.VolleyCallBack;

import java.util.Collections;

import org.json.JSONObject;

public class VehNumValidityOperation {

    /** Asks the server whether a scanned vehicle is in its register. */
    public static void getVehData(String vehicleNumber, Activity activity, Context context, VolleyCallBack callBack) {
        // Network errors never call callBack; HelpingLib shows them as a message instead.
        JSONObject body = new JSONObject(Collections.singletonMap("VehicleNumber", vehicleNumber));
        HelpingLib.request(context, "vehicle/validity", body, callBack);
    }
}
