/*
 * Covers sending a finished game. Send opens a login dialog, and its nick and password go with the
 * game data to the URL held in the saveUrl system property, normally a SaveServer on a free
 * loopback port. A save shows "Result saved.", hides Send and shows New. A refused or failed send
 * shows its message and opens the dialog again. Closing the dialog without sending enables Send
 * again and leaves New hidden.
 */
package cz.valvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SaveServer;

@RunWith(RobolectricTestRunner.class)
public class SendTest extends AppTest {

    private SaveServer server;

    @After
    public void stopServer() {
        // saveUrl is cleared only when this class started a server and set it, so a saveUrl given
        // from outside stays in place for later tests.
        if (server != null) {
            server.stop();
            System.clearProperty("saveUrl");
        }
    }

    /**
     * Finds one stone between start and end, so the sent data should hold the keys A_start, A_2
     * and A_end.
     */
    private void finishGameAndClickSend() throws Exception {
        launch();
        scan("1,A,start,x");
        scan("1,A,2,x");
        scan("1,A,end,x");
        activity.findViewById(R.id.button_send).performClick();
        // Draining the looper lets the login dialog show before submit looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the open login dialog and presses its OK button; returns that dialog. */
    private Dialog submit(String nick, String password) {
        // This relies on the latest dialog being the login dialog that the last Send click or
        // failed send opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.nick)).setText(nick);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Without a saveUrl given, starts the stand-in in-process; with one, sends there (README). */
    @Test
    public void finishedGameIsSavedOnTheServer() throws Exception {
        // With a saveUrl given from outside, server stays null and the checks on server.saved
        // below are skipped.
        if (System.getProperty("saveUrl") == null) {
            // Port 0 lets the system choose a free port; url() then reads the bound port.
            server = new SaveServer(0, "alice", "secret");
            System.setProperty("saveUrl", server.url());
        }
        finishGameAndClickSend();
        submit("alice", "secret");
        // New becomes visible only after a successful save, so this waits out the network round
        // trip and the post back to the main thread.
        waitFor(() -> visible(R.id.button_new));

        assertEquals("Result saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(R.id.button_send));
        assertFalse(visible(R.id.button_scan));
        if (server != null) {
            assertEquals("alice", server.saved.get("nick"));
            assertEquals("secret", server.saved.get("password"));
            String data = server.saved.get("data");
            // Each scanned code appears in the data as a quoted key made of its letter and its
            // third field, for example "1,A,2,x" gives "A_2".
            assertTrue(data, data.contains("\"A_start\"") && data.contains("\"A_2\"") && data.contains("\"A_end\""));
        }

        activity.findViewById(R.id.button_new).performClick();
        assertFreshGame();
    }

    @Test
    public void failedSendsShowTheirMessageAndTheDialogAgainCancelEnablesSend() throws Exception {
        server = new SaveServer(0, "alice", "secret");
        System.setProperty("saveUrl", server.url());
        finishGameAndClickSend();
        // Send stays disabled while the dialog is open, which blocks a second dialog or a double
        // send.
        assertFalse(activity.findViewById(R.id.button_send).isEnabled());

        Dialog sent = submit("alice", "wrong");
        // The failure handling opens a new dialog, so waiting for a different latest dialog waits
        // for the whole failed round trip.
        waitFor(() -> ShadowDialog.getLatestDialog() != sent);
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());

        // A server whose answer is neither OK nor INCORRECT_PASSWORD.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This server answers every path with the 5-byte body "ERROR" and a declared length of 5.
        // The app must treat any answer other than OK or INCORRECT_PASSWORD as a failure.
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("ERROR".getBytes());
            exchange.close();
        });
        other.start();
        // Changing saveUrl between sends only takes effect if each send reads the property again,
        // which this test relies on.
        System.setProperty("saveUrl", "http://127.0.0.1:" + other.getAddress().getPort() + "/mobile/save");
        Dialog unanswered = submit("alice", "secret");
        waitFor(() -> ShadowDialog.getLatestDialog() != unanswered);
        assertEquals("Sending failed, no data saved.", ShadowToast.getTextOfLatestToast());

        // Once this server is stopped, nothing listens on its port. That gives a connection
        // failure, which must show the same message.
        other.stop(0);
        // Resetting toasts keeps the next assertion from passing on the identical toast left by
        // the previous failure.
        ShadowToast.reset();
        Dialog refused = submit("alice", "secret");
        waitFor(() -> ShadowDialog.getLatestDialog() != refused);
        assertEquals("Sending failed, no data saved.", ShadowToast.getTextOfLatestToast());
        // SaveServer sets saved only for an accepted password, so null proves that none of the
        // three sends was stored.
        assertEquals(null, server.saved);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without sending and must enable Send again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.button_send).isEnabled());

        activity.findViewById(R.id.button_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each Send click builds a new dialog instead of showing the closed one again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.findViewById(R.id.button_send).isEnabled());
        // Cancelling, as by the back key, must also enable Send again, like the negative button.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.button_send).isEnabled());
        assertTrue(visible(R.id.button_send));
        // Nothing was saved, so the game stays finished with Send offered and New still hidden.
        assertFalse(visible(R.id.button_new));
    }
}
