package lib.common.core.loading;

/**
 * A loading indicator a screen hands to its tasks.
 */
public interface LoadingView extends LoadingCapable {
}
