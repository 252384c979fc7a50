/* The phone stand-in (test scope). It launches AndroidLauncher under Robolectric on libGDX's real Android backend,
 * with the renderer stand-in (NoopGL) in place of the GPU, runs frames in real time on a 480x800 screen, plays a
 * user's taps, typing, back key, file choices and notifications, and prints what a phone would show. */
package com.lordatia.portalsapp.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.lordatia.portalsapp.AndroidLauncher;
import com.solmeren.app.MyGdxGame;
import com.solmeren.app.tools.DataBase;
import com.solmeren.app.tools.GlobalAssets;
import com.solmeren.app.tools.PrefHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Phone {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    private static final long FRAME_MS = 16;

    /** Every line the phone has shown, in order. */
    public final List<String> shown = new ArrayList<>();
    public AndroidLauncher activity;
    private ActivityController<AndroidLauncher> controller;
    private AndroidGraphics graphics;
    private final GL10 gl10 = NoopGL.gl10();
    private long lastFrame;
    private String screen;
    private int toasts;
    private boolean vibrating;
    private AlertDialog dialog;
    private final Map<Integer, String> notifications = new HashMap<>();
    private Notification latestNotification;

    /** Starts the app from its icon, in a new process: none of the app's static state is set yet. */
    public Phone start() {
        // One JVM keeps the app's statics across runs, so these are nulled by reflection as a
        // fresh process would have them.
        for (String field : new String[]{"vaultRelatedPrefs", "commonUserPrefs", "vaultUpgradeCallback", "exportFileCallback"}) {
            setStatic(AndroidLauncher.class, field);
        }
        setStatic(MyGdxGame.class, "minerScreen");
        setStatic(MyGdxGame.class, "mainScreen");
        PrefHelper.currentBTCFiltersSet = null;
        GlobalAssets.assetManager = null;
        return start(null);
    }

    private Phone start(Intent intent) {
        controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // No surface or GL thread exists: GL20 becomes NoopGL and the harness calls
        // onSurfaceChanged and, in frame(), onDrawFrame itself.
        graphics.setGL20(NoopGL.gl20());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frame();
        return this;
    }

    private static void setStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One frame: the app's posted work, its input, render(); then the main thread's work for the same time. */
    public void frame() {
        // Unlike a phone, render and the main looper take turns on this thread; a sleep keeps
        // frames 16 ms apart, and the looper's clock moves 16 ms each.
        long wait = lastFrame + FRAME_MS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastFrame = System.currentTimeMillis();
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        report();
    }

    public void waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            frame();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs frames until the condition holds or the time is up; says whether it holds. */
    public boolean waitUntil(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            frame();
        }
        return condition.getAsBoolean();
    }

    public String screen() {
        return screen;
    }

    /** A finger's tap at fractions of the screen, measured from its top-left corner. */
    public void tap(float fx, float fy) {
        long time = SystemClock.uptimeMillis();
        // One pointer goes down and up at the same spot, event times 50 ms apart, with no moves
        // between.
        touch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fx * WIDTH, fy * HEIGHT, 0));
        touch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, fx * WIDTH, fy * HEIGHT, 0));
        frame();
    }

    private void touch(MotionEvent event) {
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types into the open text box and presses its Ok. */
    public void type(String text) {
        ((EditText) shadowOf(openDialog()).getView()).setText(text);
        // No keystrokes reach the app: the text was set straight on the box's view before Ok is
        // clicked.
        openDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        frame();
    }

    public void cancel() {
        openDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        frame();
        frame();
    }

    private AlertDialog openDialog() {
        if (dialog == null || !dialog.isShowing()) {
            throw new IllegalStateException("no text box is open");
        }
        return dialog;
    }

    public void back() {
        key(KeyEvent.ACTION_DOWN);
        frame();
        key(KeyEvent.ACTION_UP);
        frame();
        if (activity.isFinishing()) {
            close();
        }
    }

    private void key(int action) {
        long time = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(time, time, action, KeyEvent.KEYCODE_BACK, 0));
    }

    /** Answers the open file chooser or save dialog with this file. */
    public void pick(final File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            throw new IllegalStateException("no file chooser is open");
        }
        Uri uri = Uri.fromFile(file);
        if (Intent.ACTION_CREATE_DOCUMENT.equals(request.intent.getAction())) {
            // Robolectric's resolver gets streams of the real file registered for its file: URI,
            // so the app's reads or writes reach it.
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } else {
            shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        say("picks " + file);
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        frame();
        frame();
    }

    /** Taps the latest notification; with the app running, it opens again in the same process. */
    public void openNotification() {
        if (latestNotification == null) {
            throw new IllegalStateException("no notification");
        }
        Intent intent = shadowOf(latestNotification.contentIntent).getSavedIntent();
        say("opens the notification " + latestNotification.extras.getString(Notification.EXTRA_TITLE));
        if (activity != null) {
            // The running activity is rebuilt from the saved intent; unlike start(), the app's
            // statics are kept.
            close();
            start(intent);
        } else {
            start();
        }
    }

    /** Prints the vault's tables. */
    public void vault() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath(DataBase.database_name).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        for (String table : new String[]{DataBase.table_btcp, DataBase.table_vault_transactions}) {
            say("vault table " + table);
            try (Cursor cursor = db.rawQuery("select * from " + table, null)) {
                while (cursor.moveToNext()) {
                    StringBuilder row = new StringBuilder(" ");
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        row.append(' ').append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                    }
                    say(row.toString());
                }
            }
        }
        db.close();
    }

    /** Closes the app: the activity finishes and libGDX disposes the game. */
    public void close() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        final AtomicBoolean done = new AtomicBoolean();
        // On a device the GL thread's onDrawFrame clears libGDX's pause and destroy flags and
        // wakes the waiting lifecycle calls; none runs here, so this thread draws a frame while a
        // flag is set.
        Thread answer = new Thread(() -> {
            while (!done.get()) {
                if (flag("pause") || flag("destroy")) {
                    graphics.onDrawFrame(gl10);
                } else {
                    Thread.yield();
                }
            }
        });
        answer.setDaemon(true);
        answer.start();
        try {
            controller.pause().stop().destroy();
        } finally {
            done.set(true);
            // the answered frame may still be disposing the game
            try {
                answer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        say("the app has closed");
        activity = null;
    }

    private boolean flag(String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void say(String line) {
        shown.add(line);
        System.out.println("phone: " + line);
    }

    private void report() {
        Screen current = ((Game) activity.getApplicationListener()).getScreen();
        String name = current == null ? "none" : current.getClass().getSimpleName();
        if (!name.equals(screen)) {
            screen = name;
            say("screen " + name);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            String text = notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getString(Notification.EXTRA_TEXT);
            if (!text.equals(notifications.put(posted.getId(), text))) {
                latestNotification = notification;
                say("notification " + text);
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // A chooser intent is shown as the intent it wraps, as no app list appears.
            Intent shownIntent = Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
            say("opens " + shownIntent.getAction() + " " + (shownIntent.getData() != null ? shownIntent.getData() : shownIntent.getStringExtra(Intent.EXTRA_TEXT)));
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (shadowOf(vibrator).isVibrating() && !vibrating) {
            say("vibrates " + shadowOf(vibrator).getMilliseconds() + " ms");
        }
        vibrating = shadowOf(vibrator).isVibrating();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            say("text box " + shadowOf(latest).getTitle());
        }
    }
}
