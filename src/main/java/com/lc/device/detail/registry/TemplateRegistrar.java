/*
 * Registers template metadata with TemplateRegistry, first recording the first two generic type
 * arguments of each template class's superclass.
 */
package com.lc.device.detail.registry;

import com.lc.device.detail.cache.TemplateRegistry;

import lib.framework.template.meta.TemplateMeta;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public class TemplateRegistrar {

    private TemplateRegistrar() { }

    private volatile static TemplateRegistrar instance;

    public static TemplateRegistrar getInstance() {
        if (instance == null) {
            synchronized (TemplateRegistrar.class) {
                if (instance == null) {
                    instance = new TemplateRegistrar();
                }
            }
        }
        return instance;
    }

    public void registerTemplates(Set<TemplateMeta> templates) {
        if (templates == null) return;
        for (TemplateMeta template : templates) {
            // Each template class must directly extend a parameterized class, otherwise this cast
            // throws.
            ParameterizedType genericSuperclass = ((ParameterizedType) template.getTemplateClass().getGenericSuperclass());
            // 获取某个对象的范型参数
            Type[] types = genericSuperclass.getActualTypeArguments();
            // The arguments are cast to Class, so they must be concrete classes; a template with
            // fewer than two arguments is still registered, without them.
            if (types.length >= 2) {
                template.setFirstTypeArgument((Class) types[0]);
                template.setSecondTypeArgument((Class) types[1]);
            }
            TemplateRegistry.getInstance().register(template);
        }
    }
}
