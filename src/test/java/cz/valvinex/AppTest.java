package cz.valvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does and drives it as a player would.
 */
abstract class AppTest {

    ActivityController<? extends Activity> controller;
    MainActivity activity;

    /** Starts the launcher activity that the manifest names and waits for the first clock tick. */
    MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cz.valvinex");
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        activity = (MainActivity) controller.get();
        waitFor(() -> !text(R.id.time).isEmpty());
        return activity;
    }

    /**
     * Clicks Scan and answers the scan intent as the barcode scanner app would: with the text, or
     * cancelled when it is null. Returns the toast that the app showed.
     */
    String scan(String text) {
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "Capture");
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);

        activity.findViewById(R.id.button_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        Intent answer = new Intent().putExtra("SCAN_RESULT", text);
        shadowOf(activity).receiveResult(request, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; the clock and Volley post from their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A fresh game: every stone searching, the clock at zero, only Scan, a start code accepted. */
    void assertFreshGame() {
        for (int stone = 1; stone <= 8; stone++) {
            assertEquals("Stone " + stone + ": searching", text(stone));
        }
        assertEquals("00:00:00", text(R.id.time));
        assertTrue(visible(R.id.button_scan));
        assertFalse(visible(R.id.button_send));
        assertFalse(visible(R.id.button_new));
        assertEquals("Game started.", scan("1,A,start,x"));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
