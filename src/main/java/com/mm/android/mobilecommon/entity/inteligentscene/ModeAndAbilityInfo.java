/*
 * Holds four independent string lists, actionAbility, actionModel, triggerAbility and
 * triggerModel, each public, starting empty and exposed through getters and setters.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class ModeAndAbilityInfo extends DataInfo {
    /**
     * The fields are public, so code may change them directly as well as through the setters; both
     * routes reach the same list object.
     */
    public List<String> actionAbility = new ArrayList<>();

    public List<String> actionModel = new ArrayList<>();

    public List<String> triggerAbility = new ArrayList<>();

    public List<String> triggerModel = new ArrayList<>();

    public List<String> getActionAbility() {
        return actionAbility;
    }

    public List<String> getActionModel() {
        return actionModel;
    }

    public List<String> getTriggerAbility() {
        return triggerAbility;
    }

    public List<String> getTriggerModel() {
        return triggerModel;
    }

    /**
     * Each setter stores the given reference without copying, so a null argument makes the
     * matching getter return null.
     */
    public void setActionAbility(List<String> actionAbility) {
        this.actionAbility = actionAbility;
    }

    public void setActionModel(List<String> actionModel) {
        this.actionModel = actionModel;
    }

    public void setTriggerAbility(List<String> triggerAbility) {
        this.triggerAbility = triggerAbility;
    }

    public void setTriggerModel(List<String> triggerModel) {
        this.triggerModel = triggerModel;
    }
}
