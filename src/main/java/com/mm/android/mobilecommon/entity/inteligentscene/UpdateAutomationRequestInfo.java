/*
 * Extends UpdateAutomationEmptyRequestInfo with a primitive long id, which is 0 until setId runs
 * or the public field is written.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import java.util.List;

public class UpdateAutomationRequestInfo extends UpdateAutomationEmptyRequestInfo {
    public long id;

    /**
     * Each override below only forwards to the superclass, so behaviour matches the parent; they
     * add no checks or copies, and the values still live in the inherited public fields.
     */
    @Override
    public List<ActionInfo> getActionList() {
        return super.getActionList();
    }

    @Override
    public List<ConditionInfo> getConditionList() {
        return super.getConditionList();
    }

    @Override
    public String getHomeType() {
        return super.getHomeType();
    }

    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getPicture() {
        return super.getPicture();
    }

    /**
     * The parameter is renamed list but is stored by reference just as in the parent, so null is
     * accepted too.
     */
    @Override
    public void setActionList(List<ActionInfo> list) {
        super.setActionList(list);
    }

    @Override
    public void setConditionList(List<ConditionInfo> list) {
        super.setConditionList(list);
    }

    @Override
    public void setHomeType(String s) {
        super.setHomeType(s);
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setName(String s) {
        super.setName(s);
    }

    @Override
    public void setPicture(String s) {
        super.setPicture(s);
    }
}
