package lib.framework.template.meta;

import core.lib.template.api.TemplateClass;

/**
 * A template as a container lists it; the registrar fills in the type arguments of its template
 * class (model, data).
 */
public class TemplateMeta extends TemplateClass {
    private Class<?> dataClass;

    public TemplateMeta(String name, int id, Class<?> templateClass) {
        super(name, id, templateClass);
    }

    public Class<?> getTemplateClass() {
        return getViewClass();
    }

    public void setFirstTypeArgument(Class<?> modelClass) {
        setModelClass(modelClass);
    }

    public void setSecondTypeArgument(Class<?> dataClass) {
        this.dataClass = dataClass;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }
}
