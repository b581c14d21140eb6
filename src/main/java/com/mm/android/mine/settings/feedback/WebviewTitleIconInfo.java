/*
 * Data holder for an icon string, a visibility string and an untyped function list.
 */
package com.mm.android.mine.settings.feedback;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class WebviewTitleIconInfo extends DataInfo {

    public String  icon;

    public String visible;

    public List<?> functionList;
}
