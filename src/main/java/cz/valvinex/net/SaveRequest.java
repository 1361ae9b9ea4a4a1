package cz.valvinex.net;

import a.a.a.a.i;
import a.a.a.a.j;
import a.a.a.m;
import a.a.a.r;
import a.b.a.e;

import android.content.Context;

import cz.valvinex.qr.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Request to save data to server.
 */
public abstract class SaveRequest implements m.a_2, m.b_2<String> {

    private final Context context;
    private final Data data;
    private final String nick;
    private final String password;
    private final String url = "https://www.qr-game.example/mobile/save";

    public SaveRequest(Context context, Data data, String nick, String password) {
        this.context = context;
        this.data = data;
        this.nick = nick;
        this.password = password;
    }

    private boolean hasPrefix(String response, String prefix) {
        return ("" + response).startsWith(prefix);
    }

    public abstract void onFailure();

    /**
     * Every error outcome is treated as a failed save.
     */
    @Override
    public void a(r r) {
        onFailure();
    }

    @Override
    public void a(String response) {
        response = response.substring(0, response.length());

        // Only the start of the body is compared, so "OK" followed by anything is a success; a
        // body matching neither prefix counts as failure.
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
        // method 1 is POST
        i postRequest = new i(1, url, this, this) {

            // Sent as form fields: the game data as a string, plus the nick and password exactly
            // as typed.
            @Override
            protected Map<String, String> l() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", new e().a(data));
                params.put("nick", nick);
                params.put("password", password);
                return params;
            }

        };
        j.a(context).a(postRequest);
    }
}
