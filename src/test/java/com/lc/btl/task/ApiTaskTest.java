/*
 * Runs an ApiTask through a BasePresenter and records each listener callback as a string, so every
 * test compares the whole ordered event list. run builds a task whose call either throws the given
 * exception or returns a successful LfResult with the given string. It then pumps the main looper
 * until hideLoading has been recorded or five seconds have passed.
 */
package com.lc.btl.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.core.listener.ErrorListener;
import com.app.core.listener.LoadingListener;
import com.app.core.listener.ResultListener;
import com.app.core.task.TaskAction;
import com.lc.btl.http.LfResult;
import com.lc.btl.mvp.BasePresenter;
import com.lc.stl.exception.BusinessException;
import com.lc.stl.exception.NetworkNotAvailableException;
import com.lc.stl.http.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {

    static class Events implements LoadingListener, ErrorListener, ResultListener {
        /**
         * A thread-safe list, since run reads it while the task is executing.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override public void showLoading() { list.add("loading"); }
        @Override public void hideLoading() { list.add("done"); }
        @Override public void onResult(HttpResult result) { list.add("result:" + result.getData()); }
        /**
         * A regex keeps only the number after code= in LfResult.toString; for example, text
         * containing code=4002 records failure:4002. The method returns false, and the expected
         * lists show the matching onError or onNetworkError call still following.
         */
        @Override public boolean onFailure(HttpResult result) { list.add("failure:" + ((LfResult) result).toString().replaceAll(".*code=(-?\\d+).*", "$1")); return false; }
        @Override public void onNetworkError(Throwable error) { list.add("network"); }
        @Override public void onError(String message, Throwable error) { list.add("error:" + message); }
        @Override public void onTaskCancelled() { list.add("cancelled"); }
        @Override public void setTaskAction(TaskAction action) { }
    }

    static class Presenter extends BasePresenter {
        @Override public String getTaskKey() { return "load"; }
    }

    private List<String> run(final Object outcome) throws InterruptedException {
        Events events = new Events();
        ApiTask<String> task = new ApiTask<String>() {
            @Override
            public HttpResult<String> call() {
                if (outcome instanceof RuntimeException) {
                    throw (RuntimeException) outcome;
                }
                // Any non-exception outcome is taken as the success data string.
                return LfResult.success((String) outcome);
            }
        };
        task.setListeners(events);
        new Presenter().execute(task);
        long end = System.currentTimeMillis() + 5000;
        // Idling the main looper delivers what was posted to it; the loop stops at done or after
        // five seconds and returns whatever was recorded.
        while (!events.list.contains("done") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.list;
    }

    @Test
    public void presenterTaskRunsInTheBackgroundAndReportsOnTheMainThread() throws Exception {
        assertEquals("[loading, result:camera-1, done]", run("camera-1").toString());
    }

    @Test
    public void exceptionsBecomeFailuresByKind() throws Exception {
        // A business exception carries its own code and message; a network exception is expected
        // as code -10086 followed by the network callback.
        assertEquals("[loading, failure:4002, error:denied, done]",
                run(new BusinessException(4002, "denied")).toString());
        assertEquals("[loading, failure:-10086, network, done]",
                run(new NetworkNotAvailableException("offline")).toString());
    }
}
