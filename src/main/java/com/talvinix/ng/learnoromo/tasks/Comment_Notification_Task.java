/*
 * Sends one push notification as JSON in an HTTP POST, off the main thread. doInBackground builds
 * a message from its three string parameters and writes it to the configured URL. It returns the
 * HTTP status code, or -1 when building or sending the message fails.
 */
package com.talvinix.ng.learnoromo.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talvinix.ng.learnoromo.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Tells a post's owner that someone commented on it, through the push server named by
 * R.string.push_server_url. Parameters: the commenter's name, the post's id and the owner's
 * notification token.
 */
public class Comment_Notification_Task extends AsyncTask<String, Void, Integer> {

    private final String serverUrl;

    public Comment_Notification_Task(Context context) {
        // The URL is read here, on the creating thread, so the background work needs no Context.
        serverUrl = context.getString(R.string.push_server_url);
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Expects at least three params. Fewer cause an ArrayIndexOutOfBoundsException, which the
        // catch below does not handle.
        try {
            JSONObject notification = new JSONObject();
            notification.put("title", "New comment");
            notification.put("body", params[0] + " commented on your post");
            JSONObject data = new JSONObject();
            data.put("postID", params[1]);
            JSONObject message = new JSONObject();
            // "to" carries the owner's token. The forum test checks that it equals
            // users/<owner>/notificationToken.
            message.put("to", params[2]);
            message.put("notification", notification);
            message.put("data", data);

            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // The stream is closed before the response is requested, which completes the request
            // body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status is what waits for the server's reply. For example, a 200 from the
            // server becomes this task's result.
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            return responseCode;
        } catch (IOException | JSONException e) {
            Log.e("Comment_Notification", "sending failed", e);
            return -1;
        }
    }
}
