package lib.framework.template.container;

import lib.framework.template.meta.TemplateMeta;

import java.util.Collection;

/**
 * A generated list of a module's templates (Lf$$Container$$Template...).
 */
public interface TemplateContainer {
    Collection<TemplateMeta> getTemplates();
}
