/*
 * Checks the first screen after a launch through the manifest's launcher intent: a toolbar set as
 * the action bar with a "new game" menu item, a grid of eight stone views, and a fresh game that
 * accepts the start code.
 */
package cz.valvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsToolbarClockSearchingStonesAndOnlyScan() throws Exception {
        launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals("new game", toolbar.getMenu().findItem(R.id.menu_action_new_game).getTitle().toString());

        ViewGroup grid = activity.findViewById(R.id.qrs);
        // The grid holds exactly the eight stones. Each child at position stone - 1 is the view
        // with id stone, so stones use the plain ids 1 to 8, which is why AppTest.text can take a
        // stone number.
        assertEquals(8, grid.getChildCount());
        for (int stone = 1; stone <= 8; stone++) {
            assertSame(grid.getChildAt(stone - 1), activity.findViewById(stone));
        }
        assertFreshGame();
    }
}
