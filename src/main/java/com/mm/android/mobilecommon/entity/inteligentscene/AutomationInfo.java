/*
 * Wraps a list of automation entries plus a total-size flag and count, with each entry, its items
 * and their property holder modelled as private static nested classes. An AutomationModel holds
 * two lists of actionInto, one for actions and one for conditions, and each actionInto points to a
 * single properties object carrying one key string. All lists start empty; every other field keeps
 * its Java default until a setter runs.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class AutomationInfo extends DataInfo {
    private List<AutomationModel> automationList = new ArrayList<>();

    /**
     * hasTotalSize and totalSize are separate fields and nothing here keeps them in step, so
     * totalSize reads 0 both when never set and when set to 0.
     */
    private boolean hasTotalSize;

    private int totalSize;

    public List<AutomationModel> getAutomationList() {
        return automationList;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public boolean isHasTotalSize() {
        return hasTotalSize;
    }

    public void setAutomationList(List<AutomationModel> automationList) {
        this.automationList = automationList;
    }

    public void setHasTotalSize(boolean hasTotalSize) {
        this.hasTotalSize = hasTotalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Static nesting means an entry carries no reference to an enclosing AutomationInfo, so
     * entries can be built on their own.
     */
    private static class AutomationModel extends DataInfo {
        private List<actionInto> actionList = new ArrayList<>();

        private String automationName;

        /**
         * Conditions use the same actionInto type as actions, so both lists share one set of
         * fields: apId, entityId, entityName, entityType, productId and propertie.
         */
        private List<actionInto> conditionList = new ArrayList<>();

        private String conditionRule;

        private boolean enable;

        /**
         * Boxed Long, unlike the primitive id fields elsewhere in this package: it is null until
         * set, and unboxing it into a long while null throws NullPointerException.
         */
        private Long id;

        private String matchType;

        public List<actionInto> getActionList() {
            return actionList;
        }

        public String getAutomationName() {
            return automationName;
        }

        public List<actionInto> getConditionList() {
            return conditionList;
        }

        public String getConditionRule() {
            return conditionRule;
        }

        public Long getId() {
            return id;
        }

        public String getMatchType() {
            return matchType;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setActionList(List<actionInto> actionList) {
            this.actionList = actionList;
        }

        public void setAutomationName(String automationName) {
            this.automationName = automationName;
        }

        public void setConditionList(List<actionInto> conditionList) {
            this.conditionList = conditionList;
        }

        public void setConditionRule(String conditionRule) {
            this.conditionRule = conditionRule;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }
    }

    private static class actionInto extends DataInfo {
        private String apId;

        private String entityId;

        private String entityName;

        private String entityType;

        private String productId;

        /**
         * A single properties object, not a list or map; null until setPropertie runs.
         */
        private properties propertie;

        public String getApId() {
            return apId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getEntityType() {
            return entityType;
        }

        public String getProductId() {
            return productId;
        }

        public properties getPropertie() {
            return propertie;
        }

        public void setApId(String apId) {
            this.apId = apId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setPropertie(properties propertie) {
            this.propertie = propertie;
        }
    }

    /**
     * Holds one key string only; it has no field for any other property.
     */
    private static class properties extends DataInfo {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
