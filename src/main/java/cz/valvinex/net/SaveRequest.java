/*
 * POSTs the game Data, serialized with Gson, as form parameters together with nick and password.
 * It uses Volley and sends to a URL read from the "saveUrl" system property, with a default. The
 * response body is sorted by its prefix into success, wrong password or failure. A network error
 * also counts as failure.
 */
package cz.valvinex.net;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import android.content.Context;

import cz.valvinex.qr.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Request to save data to server.
 */
public abstract class SaveRequest implements Response.ErrorListener, Response.Listener<String> {

    private final Context context;
    private final Data data;
    private final String nick;
    private final String password;
    private final String url = System.getProperty("saveUrl", "https://www.qr-game.example/mobile/save");

    public SaveRequest(Context context, Data data, String nick, String password) {
        this.context = context;
        this.data = data;
        this.nick = nick;
        this.password = password;
    }

    private boolean hasPrefix(String response, String prefix) {
        // Concatenating with "" turns a null response into "null", so startsWith cannot throw and
        // a null body falls through to onFailure.
        return ("" + response).startsWith(prefix);
    }

    public abstract void onFailure();

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure();
    }

    @Override
    public void onResponse(String response) {
        // The check is a prefix test, so a body such as "OK saved" counts as success.
        if (hasPrefix(response, "OK")) {
            onSuccess();
        } else if (hasPrefix(response, "INCORRECT_PASSWORD")) {
            onWrongPassword();
        } else {
            onFailure();
        }
    }

    public abstract void onSuccess();

    public abstract void onWrongPassword();

    public void send() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, this, this) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the data is serialized at
                // that point rather than when send is called.
                params.put("data", new Gson().toJson(data));
                params.put("nick", nick);
                params.put("password", password);
                return params;
            }

        };
        // A new request queue is created on every send.
        Volley.newRequestQueue(context).add(postRequest);
    }
}
