// Stand-in replacement for WeakHandler of the android-weak-handler library (com.badoo.mobile.util), written for this project from the app's calls.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Posts runnables through a plain Handler, but the queued message only holds the runnable weakly.
 * The strong references live in this object, so once the owner (and this handler with it) is
 * gone, pending runnables no longer keep it alive through the message queue.
 */
public class WeakHandler {
    private final Handler handler;
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<Runnable>());

    public WeakHandler() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        pending.add(r);
        return handler.postDelayed(new WeakRunnable(this, r), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> target;

        WeakRunnable(WeakHandler owner, Runnable target) {
            this.owner = new WeakReference<>(owner);
            this.target = new WeakReference<>(target);
        }

        @Override
        public void run() {
            WeakHandler h = owner.get();
            Runnable r = target.get();
            if (h != null && r != null && h.pending.remove(r)) r.run();
        }
    }
}
