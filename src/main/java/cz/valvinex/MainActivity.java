/*
 * Runs the main screen of a QR scanning game and keeps a single Data object as the game state.
 * Each scan result comes back through onActivityResult, where ScanProcessor checks it and stores
 * it, a toast is chosen, and refreshViews redraws the time, the stones and the buttons. A timer
 * calls refreshViews once a second on the UI thread so the clock keeps moving. The send button
 * starts the SendHandler login-and-save flow. A new game replaces Data and rebuilds the grid. Data
 * survives recreation as Gson JSON under the "data" key.
 */
package cz.valvinex;

import com.google.gson.Gson;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cz.valvinex.qr.Container;
import cz.valvinex.qr.ContainerParser;
import cz.valvinex.qr.Data;
import cz.valvinex.qr.QrScanner;
import cz.valvinex.qr.ScanProcessor;
import cz.valvinex.ui.StoneGrid;
import cz.valvinex.ui.StoneUpdater;
import cz.valvinex.ui.TimeUpdater;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * This field is replaced wholesale by startNewGame and onRestoreInstanceState, so code that
     * runs later reads it again instead of keeping a copy.
     */
    private Data data = new Data();

    /**
     * The timer runs its tasks on its own thread and is cancelled in onDestroy.
     */
    private final Timer timer = new Timer();

    private void setViewVisible(final int viewId, boolean visible) {
        View view = findViewById(viewId);
        // INVISIBLE hides the view but keeps its layout space, so the buttons do not shift.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showToast(int string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

    /**
     * The grid is rebuilt because StoneUpdater only repaints found stones and never resets a stone
     * to the search text.
     */
    private void startNewGame() {
        data = new Data();
        new StoneGrid(this, R.id.qrs).buildStoneGrid();
        refreshViews();
    }

    private void refreshViews() {
        new TimeUpdater(this, data).updateTime();
        new StoneUpdater(this, data).updateStones();
        // Exactly one button is visible at a time: scan until the end stone, then send until
        // saved, then new game.
        setViewVisible(R.id.button_scan, !data.isFinished());
        setViewVisible(R.id.button_send, data.isFinished() && !data.isSaved());
        setViewVisible(R.id.button_new, data.isFinished() && data.isSaved());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        String text = QrScanner.getResult(requestCode, resultCode, result);
        ScanProcessor scanProcessor = new ScanProcessor(data, text);

        // A rejected scan stores nothing and shows the error string that isValid recorded.
        if (scanProcessor.isValid()) {

            // save the stone
            scanProcessor.addScannedStone();

            // show some message
            Container container = new ContainerParser(text).parse();
            if (container.isStart()) {
                showToast(R.string.scanStart);
                // Start and end times are taken when the result is handled here, not from the
                // parsed container.
                data.setStart(System.currentTimeMillis());
            } else if (container.isEnd()) {
                showToast(R.string.scanEnd);
                data.setEnd(System.currentTimeMillis());
            } else if (data.isFirstStone()) {
                showToast(R.string.scanFirstStone);
            } else if (data.isAllStones()) {
                showToast(R.string.scanDoneGoToEnd);
            } else {
                showToast(R.string.scanStone);
            }
        } else {
            showToast(scanProcessor.getErrorCode());
        }

        // Views refresh even after a rejected scan.
        refreshViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QrScanner.startScan(MainActivity.this);
            }
        });

        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SendHandler(MainActivity.this, data) {
                    @Override
                    public void onSaved() {
                        // Marking the game saved hides the send button and shows the new-game
                        // button on refresh.
                        data.setSaved(true);
                        refreshViews();
                    }
                }.showLoginDialog();
            }
        });

        findViewById(R.id.button_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewGame();
            }
        });

        new StoneGrid(this, R.id.qrs).buildStoneGrid();

        /**
         * Used to turn timing on.
         */
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs off the UI thread, so the view updates are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshViews();
                            }
                        });
                    }
                },
                0, 1000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_action_new_game) {
            startNewGame();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The JSON written by onSaveInstanceState replaces the fresh Data; the next timer tick
        // repaints the grid that onCreate built.
        data = new Gson().fromJson(savedInstanceState.getString("data"), Data.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("data", new Gson().toJson(data));
    }
}
