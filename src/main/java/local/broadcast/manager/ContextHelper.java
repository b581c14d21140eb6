/*
 * A process-wide broadcast hub. registerReceiver stores a receiver with its filter. sendBroadcast
 * collects the matching receivers under the lock, then posts one task to the main thread that
 * calls each of them in turn with the application context. When none match, it returns false
 * without posting anything. unregisterReceiver removes every entry for that receiver. The entry
 * list is read and changed only under the instance lock.
 */
package local.broadcast.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts: receivers registered here get the intents sent here (matched by their
 * filter), on the main thread; nothing leaves the app.
 */
public class ContextHelper {
    private static ContextHelper instance;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();

    private static class Entry {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Entry(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private ContextHelper(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any screen.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ContextHelper getInstance(Context context) {
        // Only the first call's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ContextHelper(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        entries.add(new Entry(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walking backward keeps the indexes valid while entries are removed. A receiver
        // registered with several filters loses all of them.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).receiver == receiver) {
                entries.remove(i);
            }
        }
    }

    /** Delivers the intent to every matching receiver; false when none matches. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        // The receivers are copied under the lock and delivered to outside it, so a receiver may
        // register or unregister during onReceive. A receiver removed after sending still gets
        // this intent.
        synchronized (this) {
            for (Entry e : entries) {
                if (e.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "ContextHelper") >= 0) {
                    targets.add(e.receiver);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver r : targets) {
                    r.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
