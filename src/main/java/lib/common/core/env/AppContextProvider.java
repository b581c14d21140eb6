package lib.common.core.env;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static String getString(int resId) {
        return core.global.context.env.AppContextProvider.getContext().getString(resId);
    }

    /** A colour resource as "#AARRGGBB" text, as the map views take it (a colour written as text comes back as written). */
    public static String getColor(int resId) {
        android.util.TypedValue value = new android.util.TypedValue();
        core.global.context.env.AppContextProvider.getContext().getResources().getValue(resId, value, true);
        return value.type == android.util.TypedValue.TYPE_STRING ? value.string.toString() : String.format("#%08X", value.data);
    }
}
