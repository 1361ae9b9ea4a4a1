/*
 * Runs the login-then-save flow for the finished game data. showLoginDialog disables the send
 * button and opens the dialog. Cancelling enables the button again. Submitting sends a
 * SaveRequest. A failure or a wrong password shows a toast and reopens the dialog, and the button
 * stays disabled. Success enables the button, shows a toast and calls the onSaved hook.
 */
package cz.valvinex;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cz.valvinex.net.SaveRequest;
import cz.valvinex.qr.Data;

public abstract class SendHandler {

    private final Activity activity;

    private final Data data;

    public SendHandler(Activity activity, Data data) {
        this.activity = activity;
        this.data = data;
    }

    private void showToast(int string) {
        Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
    }

    private void sendData(String nick, String password) {
        new SaveRequest(activity, data, nick, password) {
            @Override
            public void onFailure() {
                showToast(R.string.netErrorNoDataSaved);
                showLoginDialog();
            }

            @Override
            public void onSuccess() {
                showToast(R.string.netSaved);
                // The button is enabled again before onSaved runs, so the hook sees a usable
                // button.
                setSendEnabled(true);
                onSaved();
            }

            @Override
            public void onWrongPassword() {
                showToast(R.string.netErrorIncorrectPassword);
                showLoginDialog();
            }
        }.send();
    }

    private void setSendEnabled(boolean enabled) {
        View view = activity.findViewById(R.id.button_send);
        view.setEnabled(enabled);
    }

    /**
     * Runs on the main thread after the server accepts the data.
     */
    public abstract void onSaved();

    public void showLoginDialog() {
        setSendEnabled(false);
        new LoginDialog(activity) {
            @Override
            void onCancelled() {
                setSendEnabled(true);
            }

            @Override
            void submit(String nick, String password) {
                sendData(nick, password);
            }
        }.show();
    }
}
