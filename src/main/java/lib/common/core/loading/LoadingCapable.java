/*
 * Gives the common UI layer's loading contract a name in this package.
 */
package lib.common.core.loading;

public interface LoadingCapable extends common.ui.loading.view.LoadingCapable {
}
