package core.lib.template.api;

import lib.framework.template.container.TemplateDescriptor;

/**
 * A registered template: its name (the component type in the template JSON), its id (the list
 * view type), the class that makes its views and the model class its JSON is read into.
 */
public class TemplateClass implements TemplateDescriptor {
    private final String name;
    private final int id;
    private final Class<?> viewClass;
    private Class<?> modelClass;

    public TemplateClass(String name, int id, Class<?> viewClass) {
        this.name = name;
        this.id = id;
        this.viewClass = viewClass;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Class<?> getViewClass() {
        return viewClass;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    protected void setModelClass(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public int getViewType() {
        return id;
    }
}
