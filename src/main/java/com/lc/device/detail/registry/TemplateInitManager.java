/*
 * Collects template metadata from generated container classes and passes it to TemplateRegistrar.
 * On a debug build or a first install it scans the "com.lc.lf.configs" package and stores the
 * class names in shared preferences; otherwise it reads the names back from there. Each name with
 * the container prefix is instantiated by reflection, and its templates are gathered into one set,
 * which init registers.
 */
package com.lc.device.detail.registry;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lc.lib.dispatch.util.ClassScanner;
import com.lc.lib.dispatch.util.InstallChecker;

import lib.framework.template.container.TemplateContainer;
import lib.framework.template.meta.TemplateMeta;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class TemplateInitManager {

    /**
     * Stays null until some container returns templates, so init scans again on a later call if
     * none did.
     */
    private Set<TemplateMeta> templates;

    /**
     * Loaded once per process; later scans reuse these names.
     */
    private Set<String> classNames;

    private void addTemplates(Collection<TemplateMeta> templates) {
        if (templates != null) this.templates.addAll(templates);
    }

    private void loadTemplateClasses(Context context) throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        long start = System.currentTimeMillis();
        if (classNames == null) {
            if (InstallChecker.isDebugOrNewInstall(context)) {           // debug模式和first-time启动
                classNames = ClassScanner.getClassNames(context, "com.lc.lf.configs");
                Log.e("TemplateInitManager", "Run with debug mode or new install, rebuild classes.");

                // 保存classNames到缓存
                if (!classNames.isEmpty()) {
                    context.getSharedPreferences("SP_TEMPLATE_CACHE", Context.MODE_PRIVATE)
                            .edit()
                            .putStringSet("SP_TEMPLATE_MAP", classNames)
                            .apply();
                }

                InstallChecker.markInstalled(context);
            } else {
                Log.e("TemplateInitManager", "Load classes map from cache.");
                // Copied because the set returned by getStringSet must not be modified.
                classNames = new HashSet<>(context
                        .getSharedPreferences("SP_TEMPLATE_CACHE", Context.MODE_PRIVATE)
                        .getStringSet("SP_TEMPLATE_MAP", new HashSet<String>()));
            }
        }
        for (String className : classNames) {
            if (className.startsWith("com.lc.lf.configs.Lf$$Container$$Template")) {
                TemplateContainer iContainer = instantiate(className);
                // A container that fails to load is skipped; the remaining names are still processed.
                if (iContainer == null) continue;
                Collection<TemplateMeta> iTemplates = iContainer.getTemplates();
                if (iTemplates != null) {
                    if (this.templates == null) this.templates = new HashSet<>();
                    addTemplates(iTemplates);
                }
            }
        }
        // Logs the elapsed milliseconds of the whole load, including the scan or cache read.
        Log.e("TemplateInitManager", "template-init time: " + (System.currentTimeMillis() - start));
    }

    private volatile static TemplateInitManager instance;

    public static TemplateInitManager getInstance() {
        if (instance == null) {
            instance = new TemplateInitManager();
        }
        return instance;
    }

    /**
     * Needs a public no-argument constructor; any failure, including a missing class, is printed
     * and gives null.
     */
    private <T> T instantiate(String className) {
        T instance = null;
        try {
            instance = ((Class<T>) Class.forName(className)).getConstructor().newInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (templates == null) {
            try {
                loadTemplateClasses(application);
            } catch (PackageManager.NameNotFoundException | IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Registration runs on every call while templates is set, so calling init twice registers
        // the same set twice.
        if (templates != null) {
            TemplateRegistrar.getInstance().registerTemplates(templates);
        }
    }
}
