package mega.CricketWorldCup2016;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: starts the feed stand-in, runs the app's fetches in place of a background thread,
 * opens screens as the app starts them and reads what they show.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Starts the feed stand-in on its own data file; AsyncTasks then run their work at once, results
     * on the next idle.
     */
    static void feed() {
        System.clearProperty("feed.data");
        feed.FeedServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The stand-in's answer to a feed query, as the app gets it. */
    static JSONObject fetch(String query) throws IOException, JSONException {
        try (InputStream in = new URL("http://www.totalcricinfo.com/cricket/getFeed?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** From now on every fetch gets this body, or fails with an error status when it is null. */
    static void answer(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Opens the screen, lets its fetches and those of the tabs they build finish in {@code rounds}
     * steps, then leaves it while the next ones are still running, checks that no dialog outlives
     * it, and lets those fetches finish. Returns the screen, now destroyed.
     */
    static Activity leaveWhileFetching(Class<? extends Activity> screen, Intent intent, int rounds) {
        List<Runnable> running = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        for (int i = 0; i <= rounds; i++) {
            if (i == rounds) {
                controller.pause().stop().destroy();
                if (dialogShows()) {
                    throw new AssertionError("a dialog outlives " + screen.getSimpleName());
                }
            }
            List<Runnable> now = new ArrayList<>(running);
            running.clear();
            now.forEach(Runnable::run);
            idle();
        }
        return controller.get();
    }

    /** Whether a dialog that the app showed still shows. */
    static boolean dialogShows() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, with its intent. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main thread has queued, then lets a frame pass so lists lay out their rows. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The visible texts of the screen, one a line, then those of the latest dialog if it shows. */
    static String texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return String.join("\n", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
