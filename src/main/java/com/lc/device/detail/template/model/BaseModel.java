/*
 * Holds one template entry's type, version, template id and prop list, and resolves the template
 * and title it uses. getBizId indexes the props by name into propMap as a side effect, so getProp
 * and the title lookup depend on it having run. getTemplate looks the type up in TemplateRegistry,
 * and getTitle passes the resolved business id to LanguagePack.
 */
package com.lc.device.detail.template.model;

import core.lib.template.api.TemplateClass;

import com.lc.device.detail.cache.TemplateRegistry;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.view2.Tagged;
import com.lc.device.detail.lang.LanguagePack;
import com.lc.device.detail.view.template.TemplateProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseModel<T extends Tagged> implements TemplateProvider, Serializable {

    /**
     * Filled only by getBizId; getProp returns null for every name until getBizId has run with
     * props set.
     */
    private Map<String,Prop> propMap = new HashMap<>();

    private String type;

    private String version;

    private String templateId;

    private List<Prop> props;

    private boolean async = true;

    /**
     * Starts from templateId and puts each prop into propMap by name, so a later prop with the
     * same name overwrites an earlier one. A non-null abilityId whose text, once trimmed, is not
     * "template" then wins, untrimmed. Example: abilityId "light" gives "light", while abilityId "
     * template " keeps templateId.
     */
    public String getBizId() {

        String bizId = this.templateId;

        if (getProps() == null) return bizId;

        for (Prop p : this.props) {

            propMap.put(p.getName(), p);
        }

        // an "abilityId" prop other than "template" replaces the template id
        if (propMap.get("abilityId") != null && propMap.get("abilityId").getValue() != null && !"template".equals(propMap.get("abilityId").getValue().toString().trim())) {

            bizId = "" + propMap.get("abilityId").getValue().toString();
        }

        return bizId;
    }

    public <T> Prop<T> getProp(String name) {

        return this.propMap.get(name);
    }

    public List<Prop> getProps() {

        return props;
    }

    @Override
    public TemplateClass getTemplate() {

        return TemplateRegistry.findTemplate(getType());
    }
    public String getTemplateId() {

        return templateId;
    }

    public String getTitle() {
        return LanguagePack.getString(getBizId());
    }

    public String getType() {

        return type;
    }
    public String getVersion() {

        return version;
    }


    public boolean isAsync() {
        return async;
    }

    /**
     * Builds a new name-to-prop map from the given list without touching propMap.
     */
    public Map<String, Prop> prop2Map(List<Prop> list) {

        Map<String,Prop> map = new HashMap<>();
        for (Prop p : list) {

            map.put(p.getName(), p);
        }
        return map;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setProps(List<Prop> props) {

        this.props = props;
    }

    public void setTemplateId(String templateId) {

        this.templateId = templateId;
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setVersion(String version) {

        this.version = version;
    }
}
