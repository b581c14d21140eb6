/*
 * Serializable description of a template: an id and version with built-in defaults, restrictions,
 * overlays and pages. It also keeps a lazily built id index that getPage uses.
 */
package com.lc.device.detail.template.model;

import com.lc.device.detail.model.Overlay;
import com.lc.device.detail.model.Page;
import com.lc.device.detail.restriction.Restriction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateData implements Serializable {

    private String id = "tp7-1";

    private String version = "1.0.0";

    private List<Restriction> restriction;

    private List<Page> pages;

    private List<Overlay> overlays;

    /**
     * Built once by the first getPage call from the pages present at that moment; later setPages
     * calls do not rebuild it.
     */
    private Map<String,Page> pageMap;

    public String getId() {

        return id;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Requires pages to be set before the first call. Pages sharing an id resolve to the last one
     * in the list, and an unknown id returns null.
     */
    public Page getPage(String id) {

        if (pageMap == null) {

            pageMap = new HashMap<>();
            for (Page p : this.pages) {

                pageMap.put(p.getId(), p);
            }
        }

        return pageMap.get(id);
    }

    public List<Page> getPages() {

        return pages;
    }

    public List<Restriction> getRestriction() {

        return restriction;
    }

    public String getVersion() {

        return version;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setOverlays(List<Overlay> overlays) {
        this.overlays = overlays;
    }

    public void setPages(List<Page> pages) {

        this.pages = pages;
    }

    public void setRestriction(List<Restriction> restriction) {

        this.restriction = restriction;
    }

    public void setVersion(String version) {

        this.version = version;
    }

}
