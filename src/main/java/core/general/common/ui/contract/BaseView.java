package core.general.common.ui.contract;

/**
 * Base of the views of an MVP screen. getOwnerKey names the owner its tasks run under; by default the
 * class name.
 */
public interface BaseView {
    default String getOwnerKey() {
        return getClass().getName();
    }
}
