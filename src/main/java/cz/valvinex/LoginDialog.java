package cz.valvinex;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks for nick and password; submit and onCancelled do nothing unless overridden.
 */
class LoginDialog {

    private final Activity activity;

    private AlertDialog dialog;

    LoginDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only valid after show has created the dialog; reads the fields of the inflated dialog_send
     * layout.
     */
    private String getFieldText(int id) {
        EditText editText = dialog.findViewById(id);
        return editText.getText().toString();
    }

    void onCancelled() {
        // can be overriden
    }

    void submit(String nick, String password) {
        // can be overriden
    }

    void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.netDialogTitle)
                .setMessage(R.string.netDialogMessage)
                .setView(R.layout.dialog_send)
                .setPositiveButton(R.string.netDialogOkButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submit(getFieldText(R.id.nick), getFieldText(R.id.password));
                    }
                })
                .setNegativeButton(R.string.netDialogCancelButton,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                onCancelled();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing without a button also counts as cancelling, so onCancelled runs
                    // for the cancel button and for this path alike.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelled();
                    }
                })
                .create();
        dialog.show();
    }
}
