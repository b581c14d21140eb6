/*
 * Holds a group of Rules together with a type and an operator, and looks up a rule by its syntax
 * key.
 */
package com.lc.device.detail.restriction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Condition implements Serializable {
    private String type;
    private String operator;
    private List<Rule> rules;
    private Map<String,Rule> ruleMap=new HashMap<>();
    public String getOperator() {
        return operator;
    }

    /**
     * Builds the syntax-to-rule map on the first call and reuses it afterwards. Rules passed to
     * setRules after the map is filled are not seen, and when two rules share a syntax the last
     * one wins.
     */
    public Rule getRule(String syntax){
        if(ruleMap.isEmpty()){
            List<Rule> rules=getRules();
            for(Rule r:rules){
                ruleMap.put(r.getSyntax(),r);
            }
        }
        return ruleMap.get(syntax);
    }
    public List<Rule> getRules() {
        return rules;
    }

    public String getType() {
        return type;
    }

    public  void setOperator(String operator){
        this.operator=operator;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public void setType(String type) {
        this.type = type;
    }
}
