/*
 * One comparison inside a Condition: expect is compared with the current value of the property
 * named by syntax, using operator.
 */
package com.lc.device.detail.restriction;

import com.lc.device.detail.event.ChangeElement;
import com.lc.device.detail.event.EventValue;
import com.lc.device.detail.model.manager.DataCacheManager;

import java.io.Serializable;
import java.math.BigDecimal;

public class Rule implements Serializable {
    private String operator;
    private String type;
    private String syntax;
    private String expect;

    /**
     * A rule with no expect always passes, and a null event always fails. When the event is for a
     * different property, the value comes from DataCacheManager's cache for syntax, so any event
     * can re-check the rule.
     */
    public boolean check(EventValue ev){
        if(this.expect==null){
            return true;
        }
        if(ev==null){
            return false;
        }
        EventValue toCompare=null;
        if(!syntax.equals(ev.getIdentifier())){
            String currentValue= DataCacheManager.getInstance().get(syntax);
            ChangeElement ce=new ChangeElement(syntax,currentValue);
            toCompare=ce;
        }else{
            toCompare=ev;
        }
        // Numbers are compared by value, other strings in lexicographic String order, with expect
        // on the left. For example, expect "10" against value "9" gives compareTo > 0, so ">" holds.
        // A null value throws NullPointerException.
        int compareTo=compareValues(this.expect,toCompare.getValue());
        // Because expect is on the left, "<" holds when expect is smaller than the value. For
        // example, expect 5 against value 8 gives compareTo < 0, so "<" is true. Any other
        // operator returns false, and a null operator throws NullPointerException.
        switch (operator){
            case "<":
                return compareTo<0;
            case ">":
                return compareTo>0;
            case ">=":
                return compareTo>=0;
            case "<=":
                return compareTo<=0;
            case "==":
            return compareTo==0;
        }

        return false;
    }

    /**
     * BigDecimal.compareTo ignores scale, so "1.0" equals "1". If either side fails to parse as a
     * number, the two strings are compared directly instead.
     */
    private static int compareValues(String expect, String value){
        try{
            return new BigDecimal(expect).compareTo(new BigDecimal(value));
        }catch(NumberFormatException e){
            return expect.compareTo(value);
        }
    }

    public String getExpect() {
        return expect;
    }

    public String getOperator() {
        return operator;
    }

    public String getSyntax() {
        return syntax;
    }

    public String getType() {
        return type;
    }


    public void setExpect(String expect) {
        this.expect = expect;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSyntax(String syntax) {
        this.syntax = syntax;
    }

    public void setType(String type) {
        this.type = type;
    }
}
