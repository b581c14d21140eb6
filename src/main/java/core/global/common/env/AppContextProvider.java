package core.global.common.env;

/**
 * The application context, as set by the application at start (see core.global.context.env.AppContextProvider).
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static android.content.Context getContext() {
        return core.global.context.env.AppContextProvider.getContext();
    }

    public static android.content.Context getAppContext() {
        return core.global.context.env.AppContextProvider.getAppContext();
    }

    /** The versionName of the app's package, "" when the package manager does not know it. */
    public static String getAppVersion() {
        android.content.Context context = getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A colour resource as "#AARRGGBB" text, as the map views take it (a colour written as text comes back as written). */
    public static String getColor(int resId) {
        android.util.TypedValue value = new android.util.TypedValue();
        getContext().getResources().getValue(resId, value, true);
        return value.type == android.util.TypedValue.TYPE_STRING ? value.string.toString() : String.format("#%08X", value.data);
    }
}
