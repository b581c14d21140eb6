/*
 * Maps template names and numeric ids to TemplateClass descriptors in one shared registry, and
 * turns an id into a live TemplateFactory. register fills both maps from the same descriptor.
 * findTemplate looks up by name, while findViewClass and createView look up by id. createView
 * resolves the view class, then calls its ContextView constructor through reflection. Every static
 * lookup goes through getInstance, which creates the shared instance on first use.
 */
package com.lc.device.detail.cache;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.lib.template.api.TemplateClass;

import com.lc.base.config.DefaultLogChannels;
import com.lc.btl.common.ContextView;
import com.lc.device.detail.view.template.TemplateFactory;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class TemplateRegistry {

    private Map<String, TemplateClass> templatesByName = new HashMap<>();
    private SparseArray<TemplateClass> templatesById = new SparseArray<>();

    private static TemplateRegistry instance;

    /**
     * Any Throwable raised during the lookup is swallowed and returned as null, so a failure looks
     * the same as an unknown name.
     */
    public static TemplateClass findTemplate(String templateName) {
        try {
            return TemplateRegistry.findCachedTemplate(templateName);
        } catch (Throwable e) {
            return null;
        }
    }

    private static TemplateClass findCachedTemplate(String templateName) {
        TemplateClass clazz = getInstance().templatesByName.get(templateName);
        if (clazz != null) {
            return clazz;
        }
        return null;
    }

    public void register(TemplateClass templateClass) {
        if (templateClass == null) {
            return;
        }
        // A later descriptor with the same name or id replaces the earlier one in that map. The
        // two maps are updated separately, so colliding names and ids can leave them pointing at
        // different descriptors.
        templatesByName.put(templateClass.getName(), templateClass);
        templatesById.put(templateClass.getId(), templateClass);
    }

    /**
     * 根据模版获取对应的{@link TemplateFactory}类型.
     */
    @Nullable
    public static Class<? extends TemplateFactory> findViewClass(int tempalateId) {
        TemplateClass templateClass = getInstance().templatesById.get(tempalateId);
        if (templateClass == null) {
            Log.i("template","findViewMaker :"+(tempalateId) );
            return null;
        }
        // The cast is unchecked at runtime; the view class is returned exactly as the descriptor
        // declares it.
        return (Class<? extends TemplateFactory>) templateClass.getViewClass();
    }

    private TemplateRegistry() {

    }

    public static TemplateRegistry getInstance() {
        if (instance == null) {
            instance = new TemplateRegistry();
        }
        return instance;
    }

    /**
     * 创建 TemplateFactory 的实现对象
     * @param templateId 模版id
     */
    @Nullable
    public static TemplateFactory createView(@NonNull ContextView context, int templateId) {
        Class<? extends TemplateFactory> factoryClass = findViewClass(templateId);
        if (factoryClass == null) {
            return null;
        }
        try {
            // Needs a declared constructor taking exactly one ContextView. If it is absent or
            // construction throws, the error is logged and null is returned.
            Constructor<? extends TemplateFactory> constructor =
                    factoryClass.getDeclaredConstructor(ContextView.class);
            return constructor.newInstance(context);
        } catch (Throwable e) {
            DefaultLogChannels.defaultChannel.error(e, "template class (%s) make instance error", factoryClass.getSimpleName());
        }
        return null;
    }
}
