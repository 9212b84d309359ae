package com.alderex.thirdEyeV2.DataHandler;

import com.alderex.thirdEyeV2.Fragments.VehExitFragment;
import com.alderex.thirdEyeV2.Model.VehINReassonDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleExitReasonJsonData {

    /**
     * Fills the exit screen's static lists from the server's answer. The lists outlive the screen,
     * so they are cleared first; the name and loading lists start with the placeholder that the
     * spinners' listeners skip.
     */
    public static void data(JSONObject response) throws JSONException {
        VehExitFragment.vehInReassonDB.clear();
        VehExitFragment.vehInReassonNameDB.clear();
        VehExitFragment.vehInloadingDB.clear();
        VehExitFragment.vehInReassonNameDB.add("সিলেক্ট করুন");
        VehExitFragment.vehInloadingDB.add("সিলেক্ট করুন");

        // A missing array throws JSONException part way, after the clears, so the lists keep only
        // what was added before it.
        JSONArray reasons = response.getJSONArray("reasons");
        for (int i = 0; i < reasons.length(); i++) {
            JSONObject reason = reasons.getJSONObject(i);
            // getString turns a numeric id 1 into "1". Names follow the placeholder, so name i+1
            // belongs to model i.
            VehINReassonDataModel model = new VehINReassonDataModel(reason.getString("id"), reason.getString("name"));
            VehExitFragment.vehInReassonDB.add(model);
            VehExitFragment.vehInReassonNameDB.add(model.reasonName);
        }

        JSONArray loading = response.getJSONArray("loadingstatus");
        for (int i = 0; i < loading.length(); i++) {
            VehExitFragment.vehInloadingDB.add(loading.getString(i));
        }
    }
}
