/*
 * Fills the view with the given id with eight centered black text views that show the search text
 * for each stone. Their view ids match the stone numbers, which is how StoneUpdater finds them
 * later.
 */
package cz.valvinex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.valvinex.R;

public class StoneGrid {

    /**
     * First stone id.
     */
    public static int firstStoneId = 1;

    private final Activity activity;

    private final int viewId;

    public StoneGrid(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    /**
     * Build grid containing texts for all the stones.
     */
    public void buildStoneGrid() {
        ViewGroup stoneGrid = activity.findViewById(viewId);
        // Clearing first makes a rebuild on a new game reset every stone.
        stoneGrid.removeAllViews();

        // With firstStoneId 1 this creates stones 1 through 8.
        for (int stone = firstStoneId; stone < firstStoneId + 8; ++stone) {
            TextView stoneText = new TextView(activity);
            // StoneUpdater looks views up by this id.
            stoneText.setId(stone);
            stoneText.setText(String.format(activity.getString(R.string.stoneSearch), stone));
            stoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            stoneText.setTextColor(Color.BLACK);
            stoneText.setGravity(Gravity.CENTER);
            stoneGrid.addView(stoneText);
        }
    }
}
