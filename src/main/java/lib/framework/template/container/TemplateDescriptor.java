package lib.framework.template.container;

/**
 * What a list needs to know of a template: the view type its items get.
 */
public interface TemplateDescriptor {
    int getViewType();
}
