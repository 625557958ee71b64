// Stand-in for the support library's LocalBroadcastManager (shrunk name l): in-process broadcasts
// matched with the platform's IntentFilter and delivered on the main thread.
package android.support.v4.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class l {

    private static l instance;

    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Entry(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private l(Context app) {
        this.app = app;
    }

    public static synchronized l a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike the library, which makes one instance and keeps it for the whole process, this
        // stub replaces it with a new instance that has no receivers whenever a different
        // application context is passed.
        if (instance == null || instance.app != app) {
            instance = new l(app);
        }
        return instance;
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (entries) {
            entries.add(new Entry(receiver, filter));
        }
    }

    public void a(BroadcastReceiver receiver) {
        synchronized (entries) {
            entries.removeIf(e -> e.receiver == receiver);
        }
    }

    public void a(Intent intent) {
        String type = intent.resolveTypeIfNeeded(app.getContentResolver());
        List<Entry> targets = new ArrayList<>();
        synchronized (entries) {
            for (Entry e : entries) {
                if (e.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "l") >= 0) {
                    targets.add(e);
                }
            }
        }
        for (Entry e : targets) {
            main.post(() -> {
                synchronized (entries) {
                    if (!entries.contains(e)) {
                        return;
                    }
                }
                e.receiver.onReceive(app, intent);
            });
        }
    }
}
