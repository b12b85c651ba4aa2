package com.jalralor.showcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalralor.showcase.dbdownload.DOSwitchService;
import com.jalralor.showcase.dbdownload.DownloadShowDbAsyncTask;
import com.jalralor.showcase.dbdownload.ShowDbResponse;
import com.jalralor.showcase.events.Event;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs stubs/server.py for the tests and points the app's server hosts at it.
 */
public final class TestShow {

    public static final String SHOW_KEY = "EXPO2026";
    private static String url;

    /**
     * Starts the stub server once, points the app at it and runs AsyncTasks on the calling thread.
     */
    public static void start() throws Exception {
        if (url == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int tries = 0; url == null; tries++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    url = "http://127.0.0.1:" + port;
                } catch (java.io.IOException e) {
                    if (tries == 100) throw e;
                    Thread.sleep(100);
                }
            }
        }
        System.setProperty("showcase.server", url);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Points the app's server hosts at a port of this machine where nothing listens.
     */
    public static void unreachable() {
        System.setProperty("showcase.server", "http://127.0.0.1:1");
    }

    /**
     * Runs DownloadShowDbAsyncTask for the stub show and returns what it hands on.
     */
    public static ShowDbResponse download(Context context, boolean shouldDownload) {
        KeyKeeper.getInstance(context).setShowKey(SHOW_KEY);
        ShowDbResponse[] response = new ShowDbResponse[1];
        new DownloadShowDbAsyncTask(context, new Event(SHOW_KEY), shouldDownload, () -> {
        }, result -> response[0] = result).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return response[0];
    }

    /**
     * Starts the manifest's launcher activity for the stub show, as the launcher would.
     */
    public static Activity launch(Context context) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra(DOSwitchService.SHOW_KEY, SHOW_KEY);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
