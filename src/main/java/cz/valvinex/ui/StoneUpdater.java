/*
 * Repaints the grid for the stones found so far. Each stored container whose stone is a number
 * turns its text view gray and shows the stone number and the time from game start to the parse
 * time of that container. Start, end and test entries are skipped.
 */
package cz.valvinex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import cz.valvinex.R;
import cz.valvinex.qr.Container;
import cz.valvinex.qr.Data;
import cz.valvinex.util.TimeFormatter;

public class StoneUpdater {

    private final Activity activity;

    private final Data data;

    public StoneUpdater(Activity activity, Data data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Update the text of the stone held by the container.
     *
     * @param container container of the stone
     */
    private void updateStone(Container container) {
        if(container.isStone()) {
            // Stone 3 maps to id 1 - 1 + 3 = 3, the id that StoneGrid gave that stone's view.
            TextView stoneText = activity.findViewById(StoneGrid.firstStoneId - 1 + container.stone());
            // If no view has that id, nothing changes.
            if (stoneText != null) {
                stoneText.setTextColor(Color.parseColor("#6B6B6B"));
                stoneText.setText(String.format(activity.getString(R.string.stoneFound),
                        container.stone(), TimeFormatter.format(data.getStart(), container.getTime())));
            }
        }
    }

    /**
     * Update all the stones scored so far.
     */
    public void updateStones() {
        for (Container container : data.getScanned().values()) {
            updateStone(container);
        }
    }
}
