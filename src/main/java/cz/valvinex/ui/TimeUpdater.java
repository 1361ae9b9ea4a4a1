/*
 * Shows the elapsed game time in the time view. While there is no end time the clock runs up to
 * now. Before the start it shows zero.
 */
package cz.valvinex.ui;

import android.app.Activity;
import android.widget.TextView;

import cz.valvinex.R;
import cz.valvinex.qr.Data;
import cz.valvinex.util.TimeFormatter;

public class TimeUpdater {

    private final Activity activity;

    private final Data data;

    public TimeUpdater(Activity activity, Data data) {
        this.activity = activity;
        this.data = data;
    }

    public void updateTime() {
        long start = data.getStart();
        long finish = data.getEnd();
        if (finish == 0) {
            finish = System.currentTimeMillis();
        }
        // Before the start, start equals finish, so the formatted span is zero.
        if (start == 0) {
            start = finish;
        }

        ((TextView) activity.findViewById(R.id.time)).setText(TimeFormatter.format(start, finish));
    }
}
