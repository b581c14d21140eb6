/*
 * Starts requests as RxJava streams and tracks them so they can be cancelled. submit runs the
 * source on the io scheduler and submitAsync on the shared small executor. Both observe on the
 * main thread and subscribe without callbacks. Both tell a LifecycleHandler behind a
 * ResponseObserver that a request was submitted, and add the subscription to a composite that
 * dispose() cancels in one call. After dispose() the composite is null, so the instance cannot
 * take further submissions.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;
import android.os.Process;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.common.HandlerRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher implements RequestSubmitter {
    /**
     * Shared by every instance: 2 core threads, up to 4, a queue of 5 and DiscardOldestPolicy.
     * Traced with every task blocking, tasks 1–2 start core threads, 3–7 fill the queue, 8–9 start
     * threads 3 and 4, and task 10 drops the oldest queued task (3) to take its place. Threads
     * above the core count stop after 100 ms idle.
     */
    public static Executor executor = new ThreadPoolExecutor(2, 4, 100L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(5), new RequestDispatcher.PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    CompositeDisposable disposables = new CompositeDisposable();

    public RequestDispatcher() {
    }

    @Override
    public Disposable submit(ObservableOnSubscribe observer) {
        // subscribe() with no callbacks starts the work at once; results reach callers only
        // through the observer's own side effects, such as handler messages.
        Disposable disposable = Observable.create(observer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        if (observer != null && observer instanceof ResponseObserver) {
            ResponseObserver responseObserver = (ResponseObserver)observer;
            // The handler is held weakly and may already be collected, in which case no
            // notification is sent.
            if (responseObserver.getHandler() != null) {
                Handler handler = responseObserver.getHandler();
                if (handler instanceof LifecycleHandler) {
                    ((LifecycleHandler)handler).onRequestSubmitted();
                } else if (handler instanceof HandlerRegistry.TrackedHandler) {
                    // TrackedHandler wraps another handler; the notification goes to the wrapped
                    // one when that one is a LifecycleHandler.
                    Handler handler2 = ((HandlerRegistry.TrackedHandler) handler).getTarget();
                    if (handler2 instanceof LifecycleHandler) {
                        ((LifecycleHandler)handler2).onRequestSubmitted();
                    }
                }
            }
        }

        this.disposables.add(disposable);
        return disposable;
    }

    @Override
    public Disposable submitAsync(ObservableOnSubscribe observer) {
        Disposable disposable = Observable.create(observer).subscribeOn(Schedulers.from(executor)).observeOn(AndroidSchedulers.mainThread()).subscribe();
        if (observer != null && observer instanceof ResponseObserver) {
            ResponseObserver responseObserver = (ResponseObserver)observer;
            // Only a handler that is itself a LifecycleHandler is notified here; a TrackedHandler
            // wrapper is not unwrapped as it is in submit.
            if (responseObserver.getHandler() != null && responseObserver.getHandler() instanceof LifecycleHandler) {
                ((LifecycleHandler)responseObserver.getHandler()).onRequestSubmitted();
            }
        }

        this.disposables.add(disposable);
        return disposable;
    }

    public void dispose() {
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
            // The null check above makes a repeated dispose() call do nothing.
            this.disposables.clear();
        }

        this.disposables = null;
    }

    // Runs the wrapped task at background thread priority
    static class PriorityRunnable implements Runnable {
        Runnable delegate;

        public PriorityRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            Process.setThreadPriority(10);
            this.delegate.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(new RequestDispatcher.PriorityRunnable(runnable));
        }
    }
}
