package com.jalralor.showcase;

import android.content.Context;

import com.jalralor.showcase.constant.Defines;
import com.jalralor.showcase.webservices.Server;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests show and sync databases from the event web services that client_server names for a
 * client.
 */
public class NewSync {

    /**
     * The client_server answer for this client key: the services URL and each show's public URL.
     */
    public static JSONObject getClientServer(String clientKey) throws IOException, JSONException {
        // Server.run throws IOException for any unsuccessful status, and a body that is not a JSON
        // object throws JSONException.
        return new JSONObject(new Server().run(Defines.INITIAL_WEB_SERVICES + clientKey));
    }

    /**
     * The zipped show database (dbNumber -1) or sync database dbNumber; null when the event
     * services can't be reached.
     */
    public static Response getDbRequest(Context context, String clientKey, String showKey, int dbNumber) throws IOException {
        String servicesUrl;
        try {
            // A failed client_server lookup becomes null rather than an exception, so callers must
            // check for null; the GET below can still throw.
            servicesUrl = getClientServer(clientKey).getString("SERVICES_URL");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
        // The status is not checked here, and the caller owns the response and must close it.
        return Server.get(servicesUrl + "?method=getSQLiteDB&client_key=" + clientKey + "&show_key=" + showKey + "&db_number=" + dbNumber);
    }
}
