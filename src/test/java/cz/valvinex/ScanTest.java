/*
 * Plays the scan flow through AppTest.scan, which answers the scanner intent with a chosen code,
 * and checks the toast and screen after each step. Codes are comma-separated. The first field is
 * read as a version, and 2 is rejected. The third field is start, end, test or a stone number.
 */
package cz.valvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {

    @Test
    public void wholeGameFromStartToEndCodeWithRunningThenFrozenClock() throws Exception {
        launch();
        assertEquals("Game started.", scan("1,A,start,x"));
        // Waiting for one second on the clock puts stone 3's found time at one second or a little
        // later.
        waitFor(() -> text(R.id.time).equals("00:00:01"));

        assertEquals("First stone found.", scan("1,A,3,x"));
        assertEquals("Stone found.", scan("1,A,5,x"));
        // The range 1 to 3 leaves room for the time that the scans themselves take after the clock
        // showed one second.
        assertTrue(text(3), text(3).matches("Stone 3: found at 00:00:0[1-3]"));
        assertTrue(text(5), text(5).startsWith("Stone 5: found at 00:00:0"));
        assertEquals("Stone 4: searching", text(4));
        assertTrue(visible(R.id.button_scan));

        // The end code hides Scan and shows Send; New appears only after a save.
        assertEquals("Game finished.", scan("1,A,end,x"));
        assertFalse(visible(R.id.button_scan));
        assertTrue(visible(R.id.button_send));
        assertFalse(visible(R.id.button_new));
        String end = text(R.id.time);
        // After the end code, the clock must not move, even after more than a second on the main
        // looper.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(end, text(R.id.time));
    }

    @Test
    public void eachRejectedScanShowsItsMessageAndLeavesTheGameAsItWas() throws Exception {
        launch();
        // A null text answers with RESULT_CANCELED, and QrScanner.getResult turns that into an
        // empty string.
        assertEquals("Nothing was scanned.", scan(null));
        // Before the start code, stone codes are refused and nothing is stored.
        assertEquals("Scan the start code first.", scan("1,A,3,x"));
        assertEquals("Test code scanned, the scanner works.", scan("1,A,test,x"));
        assertEquals("Game started.", scan("1,A,start,x"));
        // A version-2 code is refused even though its stone is valid, so stone 4 stays searching.
        assertEquals("Unknown code version.", scan("2,A,4,x"));
        assertEquals("Stone 4: searching", text(4));
        // Neither the test code nor the bad version was stored: this is still the first stone.
        assertEquals("First stone found.", scan("1,A,3,x"));
        // Scanning the same code twice is refused, and the second scan does not count as a new
        // find.
        assertEquals("This code was already scanned.", scan("1,A,3,x"));
        assertEquals("Stone found.", scan("1,A,4,x"));
        assertEquals("Game finished.", scan("1,A,end,x"));
        // After the end code, stone codes are refused and stone 6 is never marked.
        assertEquals("The game is already finished.", scan("1,A,6,x"));
        assertEquals("Stone 6: searching", text(6));
        assertTrue(visible(R.id.button_send));
    }
}
