/*
 * Packs one vehicle exit into a JSON object under the server's field names and posts it to
 * vehicle/exit through HelpingLib.request; the server's JSON answer goes to callBack.
 */
package com.alderex.thirdEyeV2.ServerOperation;

import android.app.Activity;
import android.content.Context;

import com.alderex.thirdEyeV2.Utilities.HelpingLib;
import com.alderex.thirdEyeV2.interfaces.VolleyCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VehGetExitOperation {

    /** Sends one vehicle exit to the server; a value that is null is sent as JSON null. */
    public static void sendGetInData(String gpNumber, String isFormatedRegistrationNumber, String vehicleNumber,
                                     String userId, String reason, String loadingStatus, String dateTime,
                                     Activity activity, Context context, VolleyCallBack callBack) {
        Map<String, String> fields = new HashMap<>();
        fields.put("GPNumber", gpNumber);
        fields.put("IsFormatedRegistrationNumber", isFormatedRegistrationNumber);
        fields.put("VehicleNumber", vehicleNumber);
        fields.put("UserId", userId);
        // reason is the reason's id, not its name: the tests expect "2" for Return, the second
        // reason listed.
        fields.put("ExitReason", reason);
        fields.put("LoadingStatus", loadingStatus);
        fields.put("ExitTime", dateTime);
        // A non-null body makes this a POST.
        HelpingLib.request(context, "vehicle/exit", new JSONObject(fields), callBack);
    }
}
