/*
 * Checks that a started game is cleared only by the new-game menu item and is kept when the
 * activity is recreated. Both tests start the game and find stone 3 before acting.
 */
package cz.valvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest extends AppTest {

    @Test
    public void newGameMenuItemGivesAFreshGame() throws Exception {
        launch();
        scan("1,A,start,x");
        scan("1,A,3,x");
        // Waiting until the clock has left zero means assertFreshGame's check for 00:00:00 proves
        // a reset rather than a clock that never ran.
        waitFor(() -> !text(R.id.time).equals("00:00:00"));
        shadowOf(activity).clickMenuItem(R.id.menu_action_new_game);
        assertFreshGame();
    }

    @Test
    public void gameIsKeptWhenTheActivityIsRecreated() throws Exception {
        MainActivity before = launch();
        scan("1,A,start,x");
        scan("1,A,3,x");
        activity = (MainActivity) controller.recreate().get();
        assertNotSame(before, activity);
        TextView oldTime = (TextView) before.findViewById(R.id.time);
        String frozen = oldTime.getText().toString();
        // Sleeping past one second and then draining the looper would let a still-running clock on
        // the old screen change its text.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the old screen's clock stopped", frozen, oldTime.getText().toString());

        // The new screen shows stone 3 from the kept game, found within the first ten seconds;
        // waitFor covers the new clock's first posts.
        waitFor(() -> text(3).startsWith("Stone 3: found at 00:00:0"));
        assertEquals("Stone 4: searching", text(4));
        assertEquals("Stone found.", scan("1,A,5,x"));
        // A duplicate rejection shows that the found stones themselves were carried over, not just
        // their labels.
        assertEquals("This code was already scanned.", scan("1,A,3,x"));
    }
}
