/*
 * Tagged carrier of one string in the public value field.
 */
package com.lc.device.detail.template.model;

import com.lc.device.detail.view2.Tagged;

public class TextData implements Tagged<String> {

    public String value;
}
