package core.common.base.widget;

/**
 * A button of a status page: its text and what a click does.
 */
public abstract class ActionButton {
    public abstract String getText();

    public abstract void onClick();
}
