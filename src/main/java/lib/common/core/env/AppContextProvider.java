package lib.common.core.env;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static String getString(int resId) {
        return core.global.context.env.AppContextProvider.getContext().getString(resId);
    }
}
