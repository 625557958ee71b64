/*
 * A background task that fetches settings through PumpSettings off the main thread, then sets
 * ApiKeyProvider.initDone back on the main thread.
 */
package com.dortavex.pump;

import android.content.Context;
import android.os.AsyncTask;

final class InitTask extends AsyncTask<Void, Void, Void>
{

    final Context context;

    InitTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        PumpSettings.getInstance().fetchSettings(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // Set once the task finishes, whatever fetchSettings did.
        ApiKeyProvider.initDone = true;
    }

}
