/*
 * Holds the state of one settings row as plain fields and hands it back through getters, with many
 * alias setters that all forward to a small set of real setters. Each display setter stores its
 * value, then ends in changed(), which calls notifyChange() so the whole row rebinds, and returns
 * this so calls chain. The navigation setters (target class, route, extras, request code) return
 * this without notifying, so they change what a tap does but redraw nothing. guideShown is a
 * separate observable and changes without going through notifyChange().
 */
package com.mm.android.devicemodule.devicemanager.p_setting.model;

import android.os.Bundle;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

/**
 * What one settings row shows and where it leads: title, value, icon, switch, the page it opens
 * with its extras. Each change notifies the row's binding, which redraws the row.
 */
public class SettingItemBuilder extends BaseObservable {
    /** Set once the row's guide bubble has been shown. */
    public final ObservableBoolean guideShown = new ObservableBoolean(false);

    /**
     * The text title and titleRes are stored apart; setting one leaves the other as it was, so a
     * row can hold both.
     */
    private String title;
    private String titleIconUrl;
    private boolean topDivider;
    private int titleRes;
    private String value;
    private String hint;
    private String description;
    private int iconRes;
    private int statusBackgroundRes;
    /**
     * A row starts shown, enabled and with its arrow; every other flag starts false.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private boolean unavailable;
    private boolean shared;
    private boolean notOwner;
    private boolean removed;
    private boolean arrowVisible = true;
    /**
     * Turned on by setShowSwitch and also by setChecked and setToggleState; only setShowSwitch and
     * its alias setSwitchVisible can turn it off.
     */
    private boolean showSwitch;
    private boolean checked;
    private boolean showHelp;
    private boolean showOnline;
    private boolean showOffline;
    private Class<?> targetActivity;
    /**
     * Starts as an empty Bundle, so getExtras is non-null until setExtras is given null, which is
     * stored as is.
     */
    private Bundle extras = new Bundle();
    /**
     * Stays -1 until setRequestCode sets another value.
     */
    private int requestCode = -1;

    /**
     * Single exit of every display setter: one notifyChange() per call, so a method that calls two
     * setters, such as setClickable, notifies twice.
     */
    private SettingItemBuilder changed() {
        notifyChange();
        return this;
    }

    public SettingItemBuilder setTitle(String title) {
        this.title = title;
        return changed();
    }

    public SettingItemBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return changed();
    }

    /**
     * The aliases from here on only forward, so changing a real setter changes every alias that
     * ends in it.
     */
    public SettingItemBuilder setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public SettingItemBuilder setName(String title) {
        return setTitle(title);
    }

    public SettingItemBuilder setName(int titleRes) {
        return setTitle(titleRes);
    }

    /** A title whose row shows the service picture: the status background of the value. */
    public SettingItemBuilder setTitleAndPic(String title) {
        // Only sets the title; titleIconUrl keeps whatever the two-argument form stored before, so
        // an older picture stays beside the new title.
        return setTitle(title);
    }

    public SettingItemBuilder setTitleWithIcon(String title) {
        return setTitle(title);
    }

    /** A title with the picture of the service it offers beside it. */
    public SettingItemBuilder setTitleAndPic(String title, String picUrl) {
        // The URL is stored before setTitle so that the one notification setTitle sends already
        // sees the new picture.
        this.titleIconUrl = picUrl;
        return setTitle(title);
    }

    public SettingItemBuilder setTitleWithIcon(String title, String iconUrl) {
        return setTitleAndPic(title, iconUrl);
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public SettingItemBuilder setSubtitle(String value) {
        return setValue(value);
    }

    /** A row that is only shown (an arrowless value), not tapped. */
    public SettingItemBuilder setClickable(boolean clickable) {
        // The arrow and enabled both follow the same flag; setClickable(false) hides the arrow and
        // disables the row, notifying once for each.
        setArrowVisible(clickable);
        return setEnabled(clickable);
    }

    public SettingItemBuilder setTopDivider(boolean topDivider) {
        this.topDivider = topDivider;
        return changed();
    }

    public boolean hasTopDivider() {
        return topDivider;
    }

    public SettingItemBuilder setSubTitle(String value) {
        return setValue(value);
    }

    public SettingItemBuilder setItemIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    public SettingItemBuilder setSharedTipVisible(boolean shared) {
        return setShared(shared);
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public SettingItemBuilder setValue(String value) {
        this.value = value;
        return changed();
    }

    public SettingItemBuilder setContent(String value) {
        return setValue(value);
    }

    public String getValue() {
        return value;
    }

    public SettingItemBuilder setHint(String hint) {
        this.hint = hint;
        return changed();
    }

    public String getHint() {
        return hint;
    }

    public SettingItemBuilder setDescription(String description) {
        this.description = description;
        return changed();
    }

    public String getDescription() {
        return description;
    }

    public SettingItemBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return changed();
    }

    public SettingItemBuilder setIcon(int iconRes) {
        return setIconRes(iconRes);
    }

    public int getIconRes() {
        return iconRes;
    }

    public SettingItemBuilder setStatusBackgroundRes(int statusBackgroundRes) {
        this.statusBackgroundRes = statusBackgroundRes;
        return changed();
    }

    public int getStatusBackgroundRes() {
        return statusBackgroundRes;
    }

    /**
     * A hidden row keeps all its other state; isSupported reads this same flag.
     */
    public SettingItemBuilder setVisible(boolean visible) {
        this.visible = visible;
        return changed();
    }

    public SettingItemBuilder setItemVisible(boolean visible) {
        return setVisible(visible);
    }

    /** Whether the device offers what the row sets (the row is shown then). */
    public boolean isSupported() {
        return isVisible();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * setEnable, setEditable, setDisabled and setClickable all end here.
     */
    public SettingItemBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return changed();
    }

    public SettingItemBuilder setEnable(boolean enabled) {
        return setEnabled(enabled);
    }

    public SettingItemBuilder setEditable(boolean editable) {
        return setEnabled(editable);
    }

    public SettingItemBuilder setDisabled(boolean disabled) {
        // Inverted: setDisabled(true) stores enabled as false.
        return setEnabled(!disabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Greyed and not clickable: a shared or restricted row, or one whose state failed to load. */
    public SettingItemBuilder setUnavailable(boolean unavailable) {
        // Kept apart from enabled: setting it leaves enabled and the arrow as they were.
        this.unavailable = unavailable;
        return changed();
    }

    public SettingItemBuilder setReadOnly(boolean readOnly) {
        return setUnavailable(readOnly);
    }

    public SettingItemBuilder setRestricted(boolean restricted) {
        return setUnavailable(restricted);
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public SettingItemBuilder setShared(boolean shared) {
        this.shared = shared;
        return changed();
    }

    public boolean isShared() {
        return shared;
    }

    public SettingItemBuilder setNotOwner(boolean notOwner) {
        this.notOwner = notOwner;
        return changed();
    }

    public boolean isNotOwner() {
        return notOwner;
    }

    public SettingItemBuilder setRemoved(boolean removed) {
        this.removed = removed;
        return changed();
    }

    public boolean isRemoved() {
        return removed;
    }

    public SettingItemBuilder setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        return changed();
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public SettingItemBuilder setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
        return changed();
    }

    public SettingItemBuilder setSwitchVisible(boolean showSwitch) {
        return setShowSwitch(showSwitch);
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    /** A row with a checked state is a switch row: it shows the switch. */
    public SettingItemBuilder setChecked(boolean checked) {
        // showSwitch is forced true but arrowVisible is left untouched, so an arrow shown earlier
        // still shows beside the switch.
        this.showSwitch = true;
        this.checked = checked;
        return changed();
    }

    /** The state of a toggle row: the row shows it as a switch (no arrow) from then on. */
    public SettingItemBuilder setToggleState(boolean checked) {
        // These two fields are set directly, without their setters, so the single notifyChange()
        // comes from setChecked once all three fields hold their new values.
        this.showSwitch = true;
        this.arrowVisible = false;
        return setChecked(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Reads the same field as isChecked; there is no separate toggle state.
     */
    public boolean isToggleChecked() {
        return checked;
    }

    public SettingItemBuilder setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
        return changed();
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    /**
     * Online and offline are independent flags; neither setter clears the other, so both may be
     * true at once.
     */
    public SettingItemBuilder setShowOnline(boolean showOnline) {
        this.showOnline = showOnline;
        return changed();
    }

    public SettingItemBuilder setShowOffline(boolean showOffline) {
        this.showOffline = showOffline;
        return changed();
    }

    public boolean isShowOnline() {
        return showOnline;
    }

    public boolean isShowOffline() {
        return showOffline;
    }

    /**
     * Route and target class are kept apart; either, both or neither may be set.
     */
    private String targetRoute;

    public SettingItemBuilder setTargetActivity(Class<?> targetActivity) {
        // Returns without notifyChange(), so setting a target redraws nothing.
        this.targetActivity = targetActivity;
        return this;
    }

    public SettingItemBuilder setTargetClass(Class<?> targetActivity) {
        return setTargetActivity(targetActivity);
    }

    public Class<?> getTargetActivity() {
        return targetActivity;
    }

    /** A page of another module, opened by its route instead of its class. */
    public SettingItemBuilder setTargetRoute(String targetRoute) {
        this.targetRoute = targetRoute;
        return this;
    }

    public String getTargetRoute() {
        return targetRoute;
    }

    public SettingItemBuilder setExtras(Bundle extras) {
        // Replaces the default Bundle outright; extras put into the old one are dropped, and null
        // is stored as given.
        this.extras = extras;
        return this;
    }

    public SettingItemBuilder setBundle(Bundle extras) {
        return setExtras(extras);
    }

    public SettingItemBuilder setArguments(Bundle extras) {
        return setExtras(extras);
    }

    public Bundle getExtras() {
        return extras;
    }

    public SettingItemBuilder setRequestCode(int requestCode) {
        // Also set without notifying the binding.
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
