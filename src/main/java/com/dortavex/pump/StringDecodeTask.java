/*
 * Sends one GET request in the background and reads the response body as text. readText, which
 * PumpSettings shares, throws for an error status as the connection does. Failures are reported
 * and not retried.
 */
package com.dortavex.pump;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class StringDecodeTask extends AsyncTask<String, Void, String>
{

    StringDecodeTask(Context context)
    {
    }

    void send(String url)
    {
        execute(url);
    }

    @Override
    protected String doInBackground(String... urls)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try
            {
                return readText(connection);
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.reportException(ex);
            return null;
        }
    }

    static String readText(HttpURLConnection connection) throws IOException
    {
        InputStream in = connection.getInputStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }

}
