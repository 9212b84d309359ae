/*
 * Gets the JSON answer of a successful request; network errors never reach it.
 */
package com.alderex.thirdEyeV2.interfaces;

import org.json.JSONObject;

public interface VolleyCallBack {
    void onSuccess(JSONObject response);
}
