/*
 * Finds and runs the modules' start-up steps for one process. findInits scans the config package
 * and sorts the class names it finds. It builds each provider table whose name has the Init
 * prefix, using the table's no-argument constructor, and keeps the steps whose flags include the
 * process flag. init then runs the kept steps in that order and hands async ones to the shared
 * task executor. runInit catches every failure of a step and logs it, so a failing step does not
 * stop the steps after it.
 */
package lib.common.base.startup.process;

import android.app.Application;
import android.util.Log;

import com.lc.lib.dispatch.util.ClassScanner;

import core.framework.startup.init.api.Init;
import core.framework.startup.init.api.InitProvider;
import lib.task.thread.pool.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs the modules' start-up steps: every InitProvider table among the generated configs
 * (com.lc.lf.configs.Lf$$Container$$Init$$*), in name order, each step whose flags hold the process flag.
 */
public final class ProcessInitializer {
    private static final String TAG = "ProcessInitializer";
    private static final String CONFIG_PACKAGE = "com.lc.lf.configs";
    private static final String INIT_PREFIX = CONFIG_PACKAGE + ".Lf$$Container$$Init$$";
    private static final ProcessInitializer INSTANCE = new ProcessInitializer();

    private ProcessInitializer() {
    }

    public static ProcessInitializer getInstance() {
        return INSTANCE;
    }

    public void init(final Application application, int processFlag) {
        for (final Init init : findInits(application, processFlag)) {
            // An async step only starts in order; it may finish after later synchronous steps, so
            // a step that needs another step's result must not be async.
            if (init.isAsyncInit()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        runInit(init, application);
                    }
                });
            } else {
                runInit(init, application);
            }
        }
    }

    private static void runInit(Init init, Application application) {
        try {
            init.startup(application);
        } catch (Throwable e) {
            Log.e(TAG, "init failed: " + init.getClass().getName(), e);
        }
    }

    private static List<Init> findInits(Application application, int processFlag) {
        List<Init> inits = new ArrayList<>();
        Set<String> names;
        try {
            // The TreeSet sorts the names and drops duplicates, which fixes the order the tables
            // run in whatever order the scan returns. A failed scan returns the empty list, so
            // nothing runs.
            names = new TreeSet<>(ClassScanner.getClassNames(application, CONFIG_PACKAGE));
        } catch (Exception e) {
            Log.e(TAG, "scan failed", e);
            return inits;
        }
        for (String name : names) {
            if (!name.startsWith(INIT_PREFIX)) {
                continue;
            }
            try {
                // Any failure here, such as a missing class, a wrong type or no public no-argument
                // constructor, skips only this table.
                InitProvider provider = (InitProvider) Class.forName(name).getConstructor().newInstance();
                for (Init init : provider.provideInits()) {
                    for (int flag : init.getInitFlags()) {
                        // The break keeps a step in the list once, even when its flags hold the
                        // process flag twice.
                        if (flag == processFlag) {
                            inits.add(init);
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "cannot load " + name, e);
            }
        }
        return inits;
    }
}
