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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs stubs/server.py for the tests and points the app's server hosts at it.
 */
public final class TestShow {

    public static final String SHOW_KEY = "EXPO2026";
    /**
     * Base URL of the stub server; null until start() launches it, then shared by every test in
     * the JVM.
     */
    private static String url;

    /**
     * Starts the stub server once, points the app at it and runs AsyncTasks on the calling thread.
     */
    public static void start() throws Exception {
        // The server starts once per JVM. Later calls only reset the property that answer and
        // unreachable change.
        if (url == null) {
            int port;
            // Binding port 0 picks a free port, which is then released for the stub server to use.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            // The stub server is destroyed when the JVM exits, not after each test.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls until the port accepts a connection, up to 101 tries 100 ms apart (about 10
            // seconds), and then the last connect error is thrown.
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
        // AsyncTask work runs on the calling thread, so only main-looper posts remain after
        // execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Points the app's server hosts at a port of this machine where nothing listens.
     */
    public static void unreachable() {
        // Requests fail to connect, since no listener is expected on port 1.
        System.setProperty("showcase.server", "http://127.0.0.1:1");
    }

    /**
     * Points the app's server hosts at a server on this machine that answers the requests whose
     * query holds match with status and body, and hands the others on to the stub server.
     */
    public static void answer(String match, int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // match is searched for in the raw, still-encoded query.
            boolean matched = exchange.getRequestURI().getRawQuery().contains(match);
            byte[] bytes = matched ? body.getBytes(StandardCharsets.UTF_8)
                    : new URL(url + exchange.getRequestURI()).openStream().readAllBytes();
            // For HttpServer, -1 means no body and 0 would mean chunked, so an empty body must
            // send -1.
            exchange.sendResponseHeaders(matched ? status : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Requests reach this server until start or unreachable sets the property again.
        System.setProperty("showcase.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Runs DownloadShowDbAsyncTask for the stub show and returns what it hands on.
     */
    public static ShowDbResponse download(Context context, boolean shouldDownload) {
        // Stored first, so code that reads the show key from KeyKeeper sees the stub show.
        KeyKeeper.getInstance(context).setShowKey(SHOW_KEY);
        // The one-element array lets the callback lambda hand back the result.
        ShowDbResponse[] response = new ShowDbResponse[1];
        new DownloadShowDbAsyncTask(context, new Event(SHOW_KEY), shouldDownload, () -> {
        }, result -> response[0] = result).execute();
        // The result callback arrives through the main looper, so without idle, response[0] stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return response[0];
    }

    /**
     * Starts the manifest's launcher activity for the stub show, as the launcher would.
     */
    public static ActivityController<? extends Activity> launch(Context context) throws Exception {
        // The launcher activity is taken from the manifest, so the test follows whatever the
        // manifest launches.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra(DOSwitchService.SHOW_KEY, SHOW_KEY);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
