/*
 * A Runnable that sends one HTTP POST with the given name/value pairs as a URL-encoded form body.
 * The target address is stored Base64-encoded and decoded at run time with Base64.decodeString.
 * TrackingReceiver.sendTracking starts it on its own thread. It sets connect and read timeouts,
 * logs the status code and, on 200, logs the response body. Failures are only logged; nothing is
 * retried or reported back.
 */
package com.evtelin;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class TrackingTask implements Runnable
{

    /**
     * A raw List whose items must be NameValuePair, as UrlEncodedFormEntity expects. The
     * constructor keeps the reference it is given.
     */
    private final List params;

    TrackingTask(List params)
    {
        this.params = params;
    }

    @Override
    public void run()
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Base64.decodeString("aHR0cHM6Ly9hcGkuYWlycHVzaC5jb20vdHJhY2sv"));
            // Building the form entity can throw UnsupportedEncodingException, which the first
            // catch below handles.
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            BasicHttpParams httpParameters = new BasicHttpParams();
            // The params object is attached before the timeouts are set on it; because it is the
            // same object, the later settings still take effect.
            httpPost.setParams(httpParameters);
            // The timeouts are in milliseconds: 15 s to connect and 10 s for socket reads.
            int timeoutConnection = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpResponse response = httpclient.execute(httpPost);
            // A null response is logged as status code 0 and skips the body read.
            int code = response == null ? 0 : response.getStatusLine().getStatusCode();
            Log.i("TrackingReceiver", "Status code: " + code);
            if (code == 200)
            {
                String data = EntityUtils.toString(response.getEntity());
                Log.i("TrackingReceiver", "Data: " + data);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e("TrackingReceiver", "UnsupportedEncodingException: " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.e("TrackingReceiver", "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
