package unnamed;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.modolabs.kurogo.core.activity.ErrorActivity;
import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.activity.StartUpActivity;
import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.error.KurogoError;

/**
 * Handles setting the content view in response to a navigation event
 *
 */
public final class Navigation {

    /**
     * Parent for the next navigateToParent call. Empty means the previous fragment, "none"
     * finishes the activity, "site" shows the site's home page, and any other value is a url to
     * show. navigateToParent reads it and clears it, so each value applies to one navigation.
     */
    public static String pendingParent = "";
    /**
     * Only checkFragmentState reads this. It is reset to false at the end of each check, and also
     * when popFragment restores a non-web fragment, so one setting affects a single return.
     */
    public static boolean forceReload = false;

    /**
     * Shows a system UI to pick from a list of installed apps that
     * can handle the given url
     *
     * @param context calling context
     * @param uri uri to handle
     */
    public static void openUriChooser(Context context, Uri uri) {
        String title = context.getResources().getString(R.string.dialog_choose_application);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shows the error only while the app is in the foreground; otherwise it is dropped. A context
     * that is not a KGOCallbacksSuperActivity falls back to the static current activity, which
     * must then be non-null.
     */
    public static void showError(Context context, KurogoError error) {

        // Start error activity

        if (KurogoApplication.isInForeground()) {
            Intent errorIntent = ErrorActivity.createIntent(context, error);
            if (context instanceof KGOCallbacksSuperActivity) {
                context.startActivity(errorIntent);
            } else {
                KGOCallbacksSuperActivity.currentActivity.startActivity(errorIntent);
            }
        }
    }

    /**
     * Part of the startup flow for site switching
     *
     * @param activity initiating Activity
     */
    public static void switchSite(final AppCompatActivity activity, KgoUrl target) {
        // On success, StartUpActivity restarts the startup flow and the current activity finishes,
        // so it is not left on the back stack under the new site. On failure, only an alert is
        // shown and the activity stays.
        if (Site.selectSite(target)) {
            activity.startActivity(StartUpActivity.createIntent(activity));
            activity.finish();
        }

        else {
            final Resources resources = activity.getResources();

            AlertHelper.showAlert(activity,
                    resources.getString(R.string.error_site_switch_failed),
                    resources.getString(R.string.error_site_switch_failed_description),
                    null);
        }
    }

    /**
     * Shows Fragment in activity
     *
     * @param activity which fragment is being shown in
     */
    public static void restoreFragment(ModuleActivity activity) {
        FragmentStack fragmentManager = activity.getFragmentStack();

        // A restored fragment in the content frame becomes the content; a web page then gets its
        // state check, while an in-app browser is kept as it is.
        if (fragmentManager.hasRestoredFragment()) {
            activity.contentFragment = (BaseWebFragment) fragmentManager.findById(R.id.content_frame);
            if (activity.contentFragment instanceof WebPageFragment) {
                checkFragmentState(activity, (WebPageFragment) activity.contentFragment);
            }
        } else {
            // A null target makes showUrl load the current site's home url.
            activity.contentFragment = Navigation.showUrl(activity, null, true);
            activity.onContentFragmentChanged();
        }
    }

    /**
     * Shows the given page as it is, or reloads it if
     *      - the site state hash is different
     *      - the last request had a max age of zero
     *      - the page options ask to refresh on return
     *
     * @param activity which fragment is being applied to
     * @param page fragment held by the WebActivity
     */
    private static void checkFragmentState(ModuleActivity activity, WebPageFragment page) {
        // Options are applied before the checks below because the reload decision reads
        // pageOptions.refreshOnReturn.
        if (page.pageOptions != null) {
            page.applyPageOptions(page.pageOptions);
        }

        // The page becomes the content fragment in every case.
        activity.contentFragment = page;
        activity.onContentFragmentChanged();

        // Either condition shows the page as it is, and none of the reload checks below run.
        if ((forceReload && !page.isSameSection()) || !page.reloadOnReturn) {
            page.showLoading(true);

        // if stack hash is different, get most current version
        // if last request maxAge is zero
        // if page options refresh on return is set
        } else if (!Site.current().getStateHash().equals(page.stateHash) ||
                (page.pageRequest.maxAge == 0) ||
                (page.pageOptions != null && page.pageOptions.refreshOnReturn)) {
            // Reloads with the page's own last request, so the url and parameters stay the same.
            page.loadRequest(page.pageRequest);

        } else {
            page.showLoading(true);
        }

        // Cleared on every path, so a forced state affects only one fragment check.
        Navigation.forceReload = false;
    }

    /**
     * Pops the fragment stack back to the given target
     * @param activity activity holding the fragments
     * @param newTarget url to go back to
     */
    public static void popToUrl(ModuleActivity activity, KgoUrl newTarget) {
        FragmentStack fragmentManager = activity.getFragmentStack();

        // With a single back stack entry, popFragment handles it and the target is ignored.
        if (fragmentManager.backStackSize() == 1) {
            Navigation.popFragment(activity);
            return;
        }

        String urlString = newTarget != null ? newTarget.url : null;
        if ((newTarget != null) &&
                (fragmentManager.findByTag(urlString) != null)) {

            activity.toolbar.setTitle("");

            // switch to fragment
            if (fragmentManager.popToTag(urlString)) {
                // The fragment in the content frame becomes the content. A BrowserFragment there
                // is kept as is, with no state check or load.
                activity.contentFragment = (BaseWebFragment) fragmentManager.findById(R.id.content_frame);

                if (activity.contentFragment instanceof BrowserFragment) {
                    return;
                }

                WebPageFragment newFragment = (WebPageFragment) activity.contentFragment;

                // Same url as the fragment's last request: only a state check runs, which may or
                // may not reload. A different url is loaded into that fragment.
                if (newFragment.pageRequest != null &&
                        KgoUrl.sameTarget(newTarget, newFragment.pageRequest)) {
                    checkFragmentState(activity, newFragment);
                } else {
                    newFragment.loadRequest(newTarget);
                }
            }
            // show in a browser fragment
            else if ("external".equals(newTarget.type)) {
                activity.contentFragment = Navigation.showUrl(activity, newTarget, false);

            // load in the current fragment
            } else {
                ((WebPageFragment)activity.contentFragment).pageRequest = newTarget;
                ((WebPageFragment)activity.contentFragment).loadRequest(newTarget);
            }

        } else {
            activity.contentFragment = Navigation.showUrl(activity, newTarget, true);
            activity.onContentFragmentChanged();
        }
    }

    /**
     * Used for URLs with "external" type
     * @param oldFragmentWasWeb whether the current content fragment is a web page
     * @param newTarget url to open
     */
    public static void handleExternal(ModuleActivity activity, KgoUrl newTarget, boolean oldFragmentWasWeb) {

        // ( old fragment is webpage && host is equal ) ||
        // 1 in "external browser" param

        // force external to open internally
        if (oldFragmentWasWeb && ((WebPageFragment)activity.contentFragment).pageRequest != null) {
            // The old and new hosts are compared. A same-host url of type "external" opens as an
            // internal web page instead of in a browser.
            String oldHost = Uri.parse(((WebPageFragment)activity.contentFragment).pageRequest.url).getHost();
            Uri newUri = Uri.parse(newTarget.url);
            if (newUri.getHost() != null && newUri.getHost().equals(oldHost)) {
                activity.contentFragment = Navigation.showUrl(activity, newTarget, true);
                return;
            }
        }

        // The system browser is used when the url carries _kgourl_externalbrowser=1 or
        // ExternalBrowser claims its path. Otherwise the url goes into a BrowserFragment.
        if ("1".equals(newTarget.params.get("_kgourl_externalbrowser")) || ExternalBrowser.isDownloadable(newTarget.getPath())) {
            ExternalBrowser.launchExternal(activity, newTarget.url);

        // Load external in a web fragment
        } else {
            activity.contentFragment = showUrl(activity, newTarget, false);
        }
    }

    /**
     * Loads the given url
     *
     * @param activity parent activity
     * @param target url to show
     * @return new content fragment
     */
    public static BaseWebFragment showUrl(ModuleActivity activity, KgoUrl target, boolean isWebPage) {
        BaseWebFragment newFragment = null;
        if (target == null) {
            target = KgoUrl.forUrl(Site.current().homeUrl);
        }

        // Special urls leave the fragment stack untouched, so the current content fragment is
        // returned unchanged.
        if (handleSpecialUrl(activity, target)) {
            return activity.contentFragment;
        }

        // target is another fragment in this activity
        // manipulate the fragment manager with a transaction
        FragmentStack fragmentManager = activity.getFragmentStack();
        FragmentTx transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_out);

        // The pending parent must be read from the current content before that fragment is hidden
        // below.
        if("current".equals(target.getNavigationParent())) {
            Navigation.updatePendingParent(activity);
        }

        // Here "web" means a content fragment exists and is shown, not that it is a
        // WebPageFragment.
        boolean oldFragmentWasWeb = (activity.contentFragment != null && activity.contentFragment.isVisible());

        // update ui
        if (oldFragmentWasWeb) {
            activity.toolbar.setTitle("");
            activity.contentFragment.loader.setVisibility(View.VISIBLE);
            transaction.hide(activity.contentFragment);
        }

        String urlString = target.url;
        // Fragments are tagged by url, so reopening a url reuses its fragment instead of adding a
        // second one.
        newFragment = (BaseWebFragment) fragmentManager.findByTag(urlString);

        if (newFragment != null) {
            transaction.show(newFragment).commit();

            // For a reused web page, contentFragment is not assigned here. It still holds the old
            // fragment, which is why referrerUrl can be read from it; callers assign the return
            // value.
            if (isWebPage) {
                if (oldFragmentWasWeb) {
                    ((WebPageFragment)newFragment).referrerUrl = activity.contentFragment.getTag();
                    checkFragmentState(activity, (WebPageFragment) newFragment);
                }
            } else {
                // not a web page: the found fragment becomes the content fragment
                activity.contentFragment = newFragment;
            }

        } else {
            if (isWebPage) {
                newFragment = WebPageFragment.newInstance(target.toUrlWithParams());
                if (oldFragmentWasWeb) {
                    ((WebPageFragment) newFragment).referrerUrl = activity.contentFragment.getTag();
                }
            } else {
                // A BrowserFragment gets the bare url, while a WebPageFragment gets the url with
                // parameters.
                newFragment = BrowserFragment.newInstance(urlString);
                activity.contentFragment = newFragment;
            }
            // The url serves as both the tag and the back stack name, so findByTag and
            // popBackStack(url) can locate this entry later.
            transaction.add(R.id.content_frame, newFragment, urlString)
                    .addToBackStack(urlString).commit();
        }

        // Runs the transaction now, so the fragment is attached before callers use the returned
        // value.
        fragmentManager.executePendingTransactions();

        return newFragment;
    }

    /**
     * Navigates to the parent of the current content
     */
    public static void navigateToParent(ModuleActivity activity) {
        String customParent = Navigation.pendingParent;
        Navigation.pendingParent = "";

        if (TextUtils.isEmpty(customParent)) {
            // default parent, the previous fragment
            FragmentStack fragmentManager = activity.getFragmentStack();
            FragmentTx transaction;

            // The entry at size - 2 lies one below the top. With fewer than two entries,
            // popFragment takes over. The top entry is popped, so the page it shows is left for
            // good.
            if (fragmentManager.backStackSize() >= 2) {
                FragmentStack.StackEntry entry = fragmentManager.getEntry(fragmentManager.backStackSize() - 2);

                transaction = fragmentManager.beginTransaction()
                        .setTransition(android.R.anim.fade_out)
                        .hide(activity.contentFragment);
                BaseWebFragment newFragment = (BaseWebFragment) fragmentManager.findByTag(entry.getTag());
                transaction.show(newFragment).commit();
                fragmentManager.executePendingTransactions();
                fragmentManager.popTop();

                if (newFragment instanceof WebPageFragment) {
                    WebPageFragment webPageFragment = (WebPageFragment)newFragment;
                    // A page whose own parent is "current" recomputes pendingParent from itself
                    // once it becomes the content.
                    if ("current".equals(webPageFragment.pageRequest.getNavigationParent())) {
                        activity.contentFragment = webPageFragment;
                        Navigation.updatePendingParent(activity);
                    }

                    checkFragmentState(activity, webPageFragment);
                } else {
                    activity.contentFragment = newFragment;
                }

            } else {
                Navigation.popFragment(activity);
            }
        }

        else {
            if (customParent.equals("none")) {
                // close the activity
                activity.finish();

            } else if (customParent.equals("site")) {
                activity.contentFragment = Navigation.showUrl(activity, null, true);

            } else { // go to current with custom parent
                // A custom parent of type "external" opens in a BrowserFragment; any other custom
                // parent opens as a web page.
                if("external".equals(KgoUrl.forUrl(customParent).type)) {
                    activity.contentFragment = Navigation.showUrl(activity, KgoUrl.forUrl(customParent), false);
                } else {
                    activity.contentFragment = Navigation.showUrl(activity, KgoUrl.forUrl(customParent), true);
                }
            }
        }
    }

    /**
     * Returns true when the target was handled outside the fragment stack, and false when the
     * caller should go on and load it.
     */
    private static boolean handleSpecialUrl(Context context, KgoUrl target) {
        // external browser intent
        if (target.type.equals("external") && "1".equals(target.params.get("_kgourl_externalbrowser"))) {
            ExternalBrowser.launchExternal(context, target.url);
            return true;

        // Site switch
        } else if (target.isSiteSwitch()) {
            // The static current activity is preferred over the given context. Without either, the
            // site switch is not handled and false is returned.
            if (KGOCallbacksSuperActivity.currentActivity != null) {
                Navigation.switchSite(KGOCallbacksSuperActivity.currentActivity, target);
                return true;

            } else if (context instanceof AppCompatActivity) {
                Navigation.switchSite((AppCompatActivity) context, target);
                return true;

            } else {
                return false;
            }
        }

        else if (target.isDialable()) {
            ExternalBrowser.launchExternal(context, target.url);
            return true;
        }

        // Launches a native app by package name, else views the reference as a uri
        if (target.type.equals("native_app")) {
            String packageName = Uri.decode(target.params.get("_kgourl_nativeappreference"));
            if (packageName != null) {
                PackageManager packageManager = context.getPackageManager();

                Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
                if (appIntent != null) {
                    context.startActivity(appIntent);
                    return true;
                } else {
                    appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
                    if (packageManager.resolveActivity(appIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(appIntent);
                        return true;
                    }
                }
            }
        }

        PluginInfo plugin = target.getNativePlugin();
        if (plugin == null) {
            // there is no plugin so continue loading
            return false;

        } else if (plugin instanceof ActivityPlugin) {
            Intent pluginIntent = new Intent(context, plugin.pluginClass);
            // SINGLE_TOP reuses the plugin activity if it is already on top instead of starting
            // another.
            pluginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity)context)
                        .startActivityForResult(pluginIntent, 45);

            } else if (KGOCallbacksSuperActivity.currentActivity != null) {
                KGOCallbacksSuperActivity.currentActivity.startActivityForResult(
                        pluginIntent, 45);

            } else {
                // With no activity to start from, false lets the caller load the url normally.
                return false;
            }

        } else {
            // A plugin that is not an activity still counts as handled, although nothing is
            // started.
        }

        return true;
    }

    /**
     * Opens the given url in the current module activity
     *
     * @param target url to open
     */
    public static void openUrl(Context context, KgoUrl target) {

        // Return if the application is in the background
    	if (!KurogoApplication.isInForeground()) {
            Log.e("KurogoNavigation",
        			"Navigation parent fell through, error condition, app is not in the foreground");
    		return;
        }

        // Special urls are not shown in a fragment
        if (handleSpecialUrl(context, target)) {
            return;
        }


        // Unlike showUrl, "web" here is a type check on WebPageFragment. The cast assumes the
        // current activity is a ModuleActivity.
        boolean oldFragmentIsWeb = (((ModuleActivity)KGOCallbacksSuperActivity.currentActivity).contentFragment != null && (((ModuleActivity)KGOCallbacksSuperActivity.currentActivity).contentFragment instanceof WebPageFragment));

        boolean alreadyShown = false;
        if (oldFragmentIsWeb) {
            KgoUrl prevRequest = ((WebPageFragment)(((ModuleActivity)KGOCallbacksSuperActivity.currentActivity).contentFragment)).pageRequest;
            // A url equal to what the current page or browser is showing does nothing, so repeated
            // taps do not stack duplicates.
            if (prevRequest.url.equals(target.url)) {
                alreadyShown = true;
            }

        } else if (BrowserFragment.currentUrl != null && BrowserFragment.currentUrl.equals(target.url)) {
            alreadyShown = true;
        }

        if (alreadyShown) {
            new StringBuilder("already showing: ").append(target.toUrlWithParams());
            return;
        }

        ModuleActivity activity;
        if (!(context instanceof ModuleActivity)) {
            activity = (ModuleActivity) KGOCallbacksSuperActivity.currentActivity;
        } else {
            activity = (ModuleActivity)context;
        }

        // Do href/type override behavior
        if (target.url != null) {
            if (target.type.equals("external")) {
                Navigation.handleExternal(activity, target, oldFragmentIsWeb);
                return;
            }
        }

        // a "current" parent takes the parent of the current page
        BaseWebFragment currentFragment = activity.contentFragment;
        String parent = target.getNavigationParent();
        // A "current" parent is replaced by the current page's own parent, so the chain is
        // inherited.
        if (currentFragment != null && parent != null && parent.equals("current")) {
            target.setNavigationParent(((WebPageFragment)currentFragment).pageRequest.getNavigationParent());
        }

        if (parent == null || parent.equals("none") || parent.equals("module") ||
                parent.equals("site") || parent.equals("current")) {

            if(!oldFragmentIsWeb && target.type.equals("external")) {
                activity.contentFragment = Navigation.showUrl(activity, target, false);

            } else {
                activity.contentFragment = Navigation.showUrl(activity, target, true);
            }

        } else {

            // the parent is a url
            KgoUrl urlparent = KgoUrl.forUrl(Uri.decode(parent));

            if (urlparent.isType("web") && oldFragmentIsWeb) {
                FragmentStack fragmentManager = activity.getFragmentStack();
                BaseWebFragment prevFragment = (BaseWebFragment) fragmentManager.findByTag(urlparent.url);

                // If the parent page is already in the stack, the fragment in the content frame
                // becomes the content and the target itself is not shown.
                if (prevFragment != null && fragmentManager.popToTag(urlparent.url)) {
                    activity.contentFragment = (WebPageFragment) fragmentManager.findById(R.id.content_frame);
                    return;

                } else {
                    activity.contentFragment = Navigation.showUrl(activity, target, true);
                }

            } else {
                activity.contentFragment = Navigation.showUrl(activity, target, true);
            }
        }
    }

    /**
     * Set the content fragment for the given target ensuring that a backstack is maintained
     *
     * @param target link to open
     * @return content fragment
     */
    public static BaseWebFragment replaceFragment(ModuleActivity activity, KgoUrl target, boolean canGoBack) {
        if (handleSpecialUrl(activity, target)) {
            return activity.contentFragment;
        }

        // Check back stack
        FragmentStack fragmentManager = activity.getFragmentStack();

        WebPageFragment newFragment = (WebPageFragment) fragmentManager.findByTag(target.url);

        // Reload original fragment
        if (activity.contentFragment.equals(newFragment)) {
            newFragment.referrerUrl = activity.contentFragment.webView.getUrl();
            newFragment.loadRequest(target);

        // Show in new fragment
        } else {
            FragmentTx transaction = fragmentManager.beginTransaction()
                    .hide(activity.contentFragment);

            activity.toolbar.setTitle("");
            activity.contentFragment.loader.setVisibility(View.VISIBLE);

            if (newFragment != null) {
                newFragment.referrerUrl = activity.contentFragment.webView.getUrl();
                transaction.show(newFragment);
                newFragment.loadRequest(target);

            } else {
                newFragment = WebPageFragment.newInstance(target.toUrlWithParams());
                newFragment.referrerUrl = activity.contentFragment.webView.getUrl();

                // The new fragment is added with no transition animation.
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                        .add(R.id.content_frame, newFragment, target.url); // url as id
            }

            // add to back stack
            if (canGoBack) {
                transaction.addToBackStack(target.url).commit();
            } else {
                transaction.commit();
            }

            fragmentManager.executePendingTransactions();
        }

        return newFragment;
    }

    public static void updatePendingParent(ModuleActivity activity) {
        // The content fragment must be a WebPageFragment. The parent is read from the url it
        // currently shows.
        String navigationParent = KgoUrl.forUrl(((WebPageFragment) activity.contentFragment).currentUrl).getNavigationParent();
        if (navigationParent == null) {
            Navigation.pendingParent = "";
        } else {
            switch (navigationParent) {
                case "none":
                    Navigation.pendingParent = "none";
                    break;
                case "site":
                    Navigation.pendingParent = "site";
                    break;
                // Sets a parent only when the page options name a navigation group home link.
                // Otherwise, as with "current", pendingParent keeps its old value.
                case "module":
                    // Detect if a module home page was specified
                    if (((WebPageFragment) activity.contentFragment).pageOptions != null &&
                            !TextUtils.isEmpty(((WebPageFragment) activity.contentFragment).pageOptions.navigationGroupHomeLinkId)) {
                        KgoUrl url = Site.current().lookupTarget(((WebPageFragment) activity.contentFragment).pageOptions.navigationGroupHomeLinkId);
                        Navigation.pendingParent = url.toUrlWithParams();
                    }
                    break;
                case "current":
                    break;
                default:
                    Navigation.pendingParent = navigationParent;
            }
        }
    }

    /**
     * Pops back to the current page's referrer. The loop repeats until the content frame shows
     * that referrer, or an early exit returns.
     */
    public static void popFragment(ModuleActivity activity) {
        while (true) {
            FragmentStack fragmentManager = activity.getFragmentStack();
            int backStackSize = fragmentManager.backStackSize();

            // Non-web content is not popped. The content frame's fragment is restored, or
            // restoreFragment rebuilds one.
            if (!(activity.contentFragment instanceof WebPageFragment)) {

                // restore BrowserFragment
                if (fragmentManager.popTop()) {
                    activity.contentFragment = (BaseWebFragment) fragmentManager.findById(R.id.content_frame);
                    Navigation.forceReload = false;
                } else {
                    Navigation.restoreFragment(activity);
                }

                return;
            }

            // With an empty back stack there is nothing to pop to, so the site home is shown
            // instead.
            if (backStackSize == 0) {
                activity.contentFragment = Navigation.showUrl(activity, null, true);
                activity.onContentFragmentChanged();
                return;
            }

            fragmentManager.popTop();
            BaseWebFragment newFragment = (BaseWebFragment) fragmentManager.findById(R.id.content_frame);
            String currentFragmentUrl = null;

            if (newFragment != null) {
                currentFragmentUrl = ((WebPageFragment)activity.contentFragment).referrerUrl;
            }

            // A pop happens only when the frame does not already show the referrer. popBackStack
            // is called with the referrer's url, which is also its back stack name.
            if (currentFragmentUrl != null && !newFragment.getTag().equals(currentFragmentUrl)) {
                fragmentManager.popBackStack(currentFragmentUrl);
                fragmentManager.executePendingTransactions();
                newFragment = (BaseWebFragment) fragmentManager.findById(R.id.content_frame);
            }

            // Succeeds only if the stack actually shrank and the frame now shows the referrer.
            if (fragmentManager.backStackSize() != backStackSize && newFragment != null &&
                    newFragment.getTag().equals(currentFragmentUrl)) {

                if (newFragment instanceof BrowserFragment) {
                    activity.contentFragment = newFragment;
                    return;

                } else {
                    checkFragmentState(activity, (WebPageFragment) newFragment);
                    break;
                }
            }
        }
    }
}
