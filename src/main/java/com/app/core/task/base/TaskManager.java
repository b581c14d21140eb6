/*
 * One shared instance submits tasks to a cached thread pool and tracks them in a running list,
 * guarded by the manager's own lock. Tasks are grouped by owner string: cancel(owner) and
 * cancelByKey select tasks by null-aware equality. Pausing or resuming an owner decides whether
 * deliver sends a task's callback steps to the main thread now or appends them to that owner's
 * held list. resume sends the held steps in the order they were added.
 */
package com.app.core.task.base;

import com.app.core.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on worker threads and keeps them by owner. While an owner is paused, its tasks' results
 * wait and reach their callbacks on resume.
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Task<?>> running = new ArrayList<>();
    private final Set<String> paused = new HashSet<>();
    private final Map<String, List<Runnable>> held = new HashMap<>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void submit(final Task<?> task) {
        // Earlier tasks with the same key and owner are cancelled before this one joins the
        // running list, so the new task never cancels itself.
        if (task.isExclusive()) {
            cancelByKey(task.getKey(), task.getOwner());
        }
        synchronized (this) {
            running.add(task);
        }
        // before() is posted or run ahead of the pool submit, so onBeforeCall precedes every step
        // the worker delivers.
        task.before();
        task.future = pool.submit(() -> task.run(this));
    }

    public void cancelTask(Task<?> task) {
        task.cancel();
        // Removing here covers tasks cancelled before their worker started, whose finish step
        // never runs to remove them.
        remove(task);
    }

    public void cancel(String owner) {
        // Iterates a copy, because cancelTask removes entries from the running list.
        for (Task<?> task : snapshot()) {
            if (equal(owner, task.getOwner())) {
                cancelTask(task);
            }
        }
        synchronized (this) {
            // Drops the steps held for this owner so a later resume does not deliver them; the
            // owner stays in the paused set.
            held.remove(owner);
        }
    }

    public void cancelByKey(String key, String owner) {
        for (Task<?> task : snapshot()) {
            if (equal(key, task.getKey()) && equal(owner, task.getOwner())) {
                cancelTask(task);
            }
        }
    }

    public synchronized void pause(String owner) {
        paused.add(owner);
    }

    public void resume(String owner) {
        List<Runnable> waiting;
        synchronized (this) {
            paused.remove(owner);
            waiting = held.remove(owner);
        }
        if (waiting != null) {
            for (Runnable runnable : waiting) {
                ThreadUtils.runOnMainThread(runnable);
            }
        }
    }

    void deliver(Task<?> task, Runnable step) {
        synchronized (this) {
            // The check and the append hold the same lock as resume, so each step is either held
            // before resume takes the list or sent after it.
            if (paused.contains(task.getOwner())) {
                List<Runnable> list = held.get(task.getOwner());
                if (list == null) {
                    list = new ArrayList<>();
                    held.put(task.getOwner(), list);
                }
                list.add(step);
                return;
            }
        }
        // Runs outside the lock; called from a worker thread, this posts the step to the main
        // thread.
        ThreadUtils.runOnMainThread(step);
    }

    synchronized void remove(Task<?> task) {
        running.remove(task);
    }

    private synchronized List<Task<?>> snapshot() {
        return new ArrayList<>(running);
    }

    private static boolean equal(String a, String b) {
        // Null-aware equality: two nulls count as equal, so cancelByKey(null, null) matches tasks
        // that have neither a key nor an owner.
        return a == null ? b == null : a.equals(b);
    }
}
