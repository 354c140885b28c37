package unnamed;

import android.content.Context;
import android.content.Intent;

import com.modolabs.kurogo.core.activity.ModuleActivity;

public final class ActivityPlugin extends PluginInfo {

    public ActivityPlugin(String pluginName, String pluginVersion, Class<? extends Context> pluginClass) {
        super(pluginName, pluginVersion, pluginClass);
    }

    /**
     * Closes the activity and hands the url back as its result, unless the
     * url's plugin is this activity.
     * @param activity calling ModuleActivity
     * @param url to check whether it is a ActivityPlugin
     * @return whether it closed the activity
     */
    public static boolean menuClick(ModuleActivity activity, KgoUrl url) {

        // Plugins are matched by simple class name, so classes with the same simple name in
        // different packages count as equal.
        boolean pluginEqualsMenu = false;

        if (url.getNativePlugin() != null) {
            PluginInfo plugin = url.getNativePlugin();
            if (plugin instanceof ActivityPlugin && plugin.pluginClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
                pluginEqualsMenu = true;
            }
        }

        if (!pluginEqualsMenu) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("url", url.toUrlWithParams());

            // Result code 111 returns the clicked url, with its parameters, in the "url" extra.
            activity.setResult(111, resultIntent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();

            return true;
        }

        return false;
    }
}
