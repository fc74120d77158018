package com.prinodor.ambedkar.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

public class JsonReader {

    public String TAG = getClass().toString();
    LavenderUtility lavenderUtility = new LavenderUtility();

    /**
     * Performs a blocking GET. It returns the body, or an empty string on a non-200 status, a null
     * stream or an IOException.
     */
    public String getData(String stringURL) throws JSONException {
        String result = "";
        // Runs the network call on the current thread, so it must be called off the main thread.
        lavenderUtility.checkStrictModeThread();
        try {
            URL url = new URL(stringURL);
            HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();
            if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpconn.getInputStream();
                if (inputStream != null) {
                    result = convertStreamToString(inputStream);
                } else {
                    Log.i("Input Stream is Null", "Input Stream is Null");
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Exception", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        // The whole response body is logged.
        Log.i("JSON Object as Response", result);
        return result;
    }

    /**
     * Reads the stream line by line and adds "\n" after each line, so the result always ends with
     * a newline unless it is empty. A read that fails partway gives an empty string. The stream is
     * closed on every path.
     */
    private String convertStreamToString(InputStream inputStream) {
        BufferedReader reader;
        StringBuilder sb = new StringBuilder();
        if (inputStream != null) {
            // Uses a 2048-char buffer and the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream), 2048);
            if (reader != null) {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A body cut short is dropped, as getData's other failures are.
                    sb.setLength(0);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i("Input Stream is Null", "Input Stream is Null in convertStreamToString");
        }
        return sb.toString();
    }
}
