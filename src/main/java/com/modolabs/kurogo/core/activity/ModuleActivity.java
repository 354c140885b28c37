package com.modolabs.kurogo.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toolbar;

import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.webview.KgouiWebView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityPlugin;
import unnamed.BaseWebFragment;
import unnamed.BridgeRequest;
import unnamed.FragmentStack;
import unnamed.KgoUrl;
import unnamed.NavDrawerAdapter;
import unnamed.NavMenu;
import unnamed.Navigation;
import unnamed.PluginManager;
import unnamed.R;
import unnamed.Site;
import unnamed.SiteConfigListener;
import unnamed.SiteNavigation;
import unnamed.SiteTheme;
import unnamed.WebPageFragment;

/**
 * Shows the site's pages as fragments in the content frame, under a toolbar, with the site's
 * navigation menu in a left drawer.
 */
public class ModuleActivity extends KGOCallbacksSuperActivity implements SiteConfigListener, SiteTheme.ThemeListener {

    public Toolbar toolbar;
    public BaseWebFragment contentFragment;

    /**
     * True on a fresh start: the first page keeps the splash under it until it is revealed.
     */
    public boolean showingSplash;

    private ListView drawerList;

    /**
     * Bridge requests waiting for the result of the activity they started, by request code.
     */
    private final SparseArray<BridgeRequest> bridgeRequests = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        showingSplash = savedInstanceState == null;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerList = (ListView) findViewById(R.id.left_drawer_list);

        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(R.string.open_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerList.setVisibility(drawerList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Headings carry no url
                KgoUrl url = (KgoUrl) view.getTag(R.id.left_drawer_list);
                if (url != null) {
                    drawerList.setVisibility(View.GONE);
                    // A plugin activity hands the link back to the activity that started it
                    if (ModuleActivity.this.getClass() == ModuleActivity.class || !ActivityPlugin.menuClick(ModuleActivity.this, url)) {
                        Navigation.openUrl(ModuleActivity.this, url);
                    }
                }
            }
        });

        SiteTheme.addListener(this);
        Navigation.restoreFragment(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Site.current().siteListener = this;
        updateDrawer();
    }

    public FragmentStack getFragmentStack() {
        return new FragmentStack(getFragmentManager());
    }

    /**
     * Navigation calls this when a new content fragment is set; the plugins are told of the page.
     */
    public void onContentFragmentChanged() {
        PluginManager.notifyActivity(this);
    }

    /**
     * A page in the in-app browser has finished: its title becomes the toolbar title.
     */
    public void onWebPageFinished() {
        if (contentFragment != null && contentFragment.webView != null) {
            toolbar.setTitle(contentFragment.webView.getTitle());
        }
    }

    /**
     * Hands a bridge result to the page: runs kurogo.bridgeCallback(statusCallback, error,
     * result) in the content web view, with null for a missing error or result.
     */
    public void sendBridgeResult(int statusCallback, JSONObject result, KurogoError error) {
        JSONObject errorObject = null;
        if (error != null) {
            errorObject = new JSONObject();
            try {
                errorObject.put("code", error.code);
                errorObject.put("title", error.title);
                errorObject.put("message", error.message);
            } catch (JSONException e) {
                // the values are plain strings and numbers
            }
        }

        final String script = "kurogo.bridgeCallback(" + statusCallback + ", " + errorObject + ", " + result + ");";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentFragment != null && contentFragment.webView instanceof KgouiWebView) {
                    ((KgouiWebView) contentFragment.webView).runJavascript(script);
                }
            }
        });
    }

    public void startActivityForBridge(Intent intent, BridgeRequest request, int requestCode) {
        bridgeRequests.put(requestCode, request);
        startActivityForResult(intent, requestCode);
    }

    /**
     * A plugin activity's result 111 carries a url to open here; any other result goes back to
     * the bridge request that started the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BridgeRequest request = bridgeRequests.get(requestCode);
        bridgeRequests.remove(requestCode);

        if (resultCode == 111 && data != null && data.getStringExtra("url") != null) {
            Navigation.openUrl(this, KgoUrl.forUrl(data.getStringExtra("url")));
        } else if (request != null) {
            request.handleActivityResult(resultCode, data);
        }
    }

    /**
     * Goes back to the parent page: the one the shown page declares, else the page under it, whose
     * entry leaves the back stack. With no page under the current one and no parent set, the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        if (contentFragment instanceof WebPageFragment) {
            Navigation.updatePendingParent(this);
        }
        FragmentStack stack = getFragmentStack();
        if ((stack.backStackSize() > 1 && stack.findByTag(stack.getEntry(0).getTag()) != contentFragment)
                || !TextUtils.isEmpty(Navigation.pendingParent)) {
            Navigation.navigateToParent(this);
        } else {
            finish();
        }
    }

    @Override
    public void onSiteContent(SiteNavigation siteNavigation) {
        // Navigation arrives on the request's thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDrawer();
            }
        });
    }

    @Override
    public void onThemeChanged() {
        updateDrawer();
    }

    /**
     * Feeds the drawer with the first menu of the site's navigation, in the current theme.
     */
    private void updateDrawer() {
        SiteNavigation navigation = Site.current().siteContent;
        NavMenu menu = null;
        if (navigation != null && navigation.menus != null && !navigation.menus.isEmpty()) {
            menu = navigation.menus.get(0);
        }
        drawerList.setAdapter(new NavDrawerAdapter(menu, true));
    }
}
