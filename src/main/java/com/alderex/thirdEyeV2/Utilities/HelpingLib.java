package com.alderex.thirdEyeV2.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alderex.thirdEyeV2.R;
import com.alderex.thirdEyeV2.interfaces.VolleyCallBack;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class HelpingLib {
    /**
     * Built once from the application context, so the queue does not keep the first activity
     * alive.
     */
    private static RequestQueue requestQueue;

    public static void showmessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends a request to the server at server_url + path: a GET when body is null, else a POST of
     * body as JSON. The JSON answer goes to the callback; a network error is shown as a message.
     */
    public static void request(final Context context, String path, JSONObject body, final VolleyCallBack callBack) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // path is appended directly, so server_url must end with "/", e.g. base + "exit/utility".
        String url = context.getString(R.string.server_url) + path;
        requestQueue.add(new JsonObjectRequest(url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any 2xx JSON answer lands here, so a failure flag in the body is the callback's
                // to handle.
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // HTTP errors such as 404 or 400 end here too, and the callback is then never
                // called.
                showmessage(context, "Server error: " + error);
            }
        }));
    }
}
