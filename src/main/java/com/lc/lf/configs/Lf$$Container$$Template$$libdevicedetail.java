/*
 * Registers the device-detail templates with the template framework. The constructor fills a list
 * of TemplateMeta entries, each pairing a component type name with a numeric view type and a
 * template class. getTemplates hands back that same list.
 */
package com.lc.lf.configs;

import com.lc.device.detail.view.template.LabelBooleanTemplate;
import com.lc.device.detail.view.template.LabelImageTemplate;
import com.lc.device.detail.view.template.LabelSelectTemplate;
import com.lc.device.detail.view.template.LabelTextTemplate;
import com.lc.device.detail.view.template.TextTemplate;

import lib.framework.template.container.TemplateContainer;
import lib.framework.template.meta.TemplateMeta;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The device-detail templates by component type, each with its list view type.
 */
public final class Lf$$Container$$Template$$libdevicedetail implements TemplateContainer {

  private Collection<TemplateMeta> templates = new ArrayList<>();

  public Lf$$Container$$Template$$libdevicedetail() {
    // Each entry has its own view type number, from 1 through 5.
    templates.add(new TemplateMeta("LabelText", 1, LabelTextTemplate.class));
    templates.add(new TemplateMeta("LabelSelect", 2, LabelSelectTemplate.class));
    templates.add(new TemplateMeta("LabelBoolean", 3, LabelBooleanTemplate.class));
    templates.add(new TemplateMeta("LabelImage", 4, LabelImageTemplate.class));
    templates.add(new TemplateMeta("Text", 5, TextTemplate.class));
  }

  @Override
  public Collection<TemplateMeta> getTemplates() {
    // Returns the live list, not a copy, so every caller shares it.
    return templates;
  }

}
