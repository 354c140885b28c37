/*
 * Shows one web page in a fragment: a background RequestTask fetches the page, and
 * responseCallback decodes the body, reads page options from headers or from a JSON block embedded
 * in the body, and updates the site navigation and state hash. It then applies the options to the
 * toolbar and pull-to-refresh, and loads the HTML into the web view on the main thread. onResume
 * chooses between revealing the page already shown and fetching it again, using reloadOnReturn,
 * the page's refreshOnReturn option and a comparison of state hashes. requestInFlight, loading,
 * stateHash and pageOptions are shared by the lifecycle methods, the task and the callback, and
 * showLoading and revealContent swap the page with the loader or splash.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.modolabs.kurogo.core.activity.ErrorActivity;
import com.modolabs.kurogo.core.activity.KGOCallbacksSuperActivity;
import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.views.BottomBarLoader;
import com.modolabs.kurogo.core.views.FullScreenLoader;
import com.modolabs.kurogo.core.webview.DefaultWebChromeClient;
import com.modolabs.kurogo.core.webview.KgouiWebView;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class WebPageFragment extends BaseWebFragment implements SwipeRefreshLayout.OnRefreshListener {

    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * The last value given to showLoading, so the fade animations run only when it changes.
     */
    private boolean loading = false;
    /**
     * Starts true so the first resume fetches the page. onResume clears it after starting a
     * request; a refreshOnReturn option or a cached page with a stale state hash sets it again.
     */
    public boolean reloadOnReturn = true;

    public KurogoWebViewClient webViewClient;
    public SwipeRefreshLayout refreshLayout;
    public PageOptions pageOptions;
    public BottomBarLoader bottomLoader;

    /**
     * Read from the arguments when the view is created; loadRequest fills it only while it is
     * still null.
     */
    public String currentUrl;
    /**
     * When set, it is sent as Referer in preference to pageRequest.url.
     */
    public String referrerUrl;

    /**
     * Built from the url argument in onViewCreated, or from the response's final URL if still null
     * when a page loads. It is used for refreshes, cache lookup and section checks.
     */
    public KgoUrl pageRequest = null;

    /**
     * The URL is kept in the arguments bundle so it survives recreation; onCreateView and
     * onViewCreated both read it back.
     */
    public static WebPageFragment newInstance(String url) {
        WebPageFragment fragment = new WebPageFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        currentUrl = getArguments().getString("url");

        View v = inflater.inflate(R.layout.fragment_kgo_web_view, container, false);

        // The layout must supply a KgouiWebView here, since later code casts webView to that type.
        webView = (KgouiWebView) v.findViewById(R.id.boringWebViewWV);
        loader = (FullScreenLoader) v.findViewById(R.id.boringWebViewLoader);
        fadeInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefreshContainer);
        bottomLoader = (BottomBarLoader) view.findViewById(R.id.bottomBarLoader);

        bottomLoader.setIndicatorMode(BottomBarLoader.IndicatorMode.DEFAULT);

        // While the module splash is still up, keep it under the page until the content is revealed;
        // otherwise show the full screen loader.
        ModuleActivity activity = (ModuleActivity) getActivity();
        if (activity.showingSplash) {
            View splashView = LayoutInflater.from(getContext()).inflate(R.layout.splash_startup, null);
            View splashBusyBox = splashView.findViewById(R.id.splashBusyBox);
            // The background is cast to AnimationDrawable, so a busy box that has a background
            // must use one.
            if (splashBusyBox != null && (splashBusyBox.getBackground() != null)) {
                ((AnimationDrawable) splashBusyBox.getBackground()).start();
            }
            RelativeLayout fragmentContainer =
                    (RelativeLayout) view.findViewById(R.id.kgo_fragment_root);
            // Index 0 puts the splash beneath the other children. revealContent later fades and
            // removes child 0, relying on this position.
            fragmentContainer.addView(splashView, 0);
        }
        else {
            loader.setVisibility(View.VISIBLE);
        }

        refreshLayout.setOnRefreshListener(this);

        // share this fragment's bottom loader through the activity's static field
        KGOCallbacksSuperActivity.bottomBarLoader = bottomLoader;
        // The field is static, so the activity's refresh button refreshes whichever fragment last
        // ran this method.
        KGOCallbacksSuperActivity.bottomBarLoader.setRefreshButtonListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                WebPageFragment.this.onRefresh();
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ((KgouiWebView) webView).setParentSwipeRefreshLayout(refreshLayout);
        DefaultWebChromeClient.attach(getActivity(), webView);

        // URL loads are intercepted by this client
        webViewClient = new KurogoWebViewClient((ModuleActivity) getActivity());

        this.pageRequest = KgoUrl.forUrl(getArguments().getString("url"));

        // Expose URL interception to JavaScript
        this.webView.addJavascriptInterface(new JsBridge(webViewClient), "interception");
        KgouiWebView kgouiWebView = (KgouiWebView) webView;
        if (kgouiWebView.customQuery == null) {
            kgouiWebView.customQuery = new ValueBridge(kgouiWebView, "customQuery");
            kgouiWebView.addJavascriptInterface(kgouiWebView.customQuery, "customQuery");
        }

        // No page is loaded here; the first request comes from onResume.
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Ignored while a request is in flight. Only url.url is fetched: the form with parameters is
     * kept as currentUrl only when none was set, and the true flag bypasses the cache.
     */
    public final void loadRequest(KgoUrl url) {
        if (!this.requestInFlight) {
            if (currentUrl == null) {
                currentUrl = url.toUrlWithParams();
            }
            new RequestTask().execute(url.url, true);
        }
    }

    /**
     * Skipped when the fragment is detached, because the toolbar belongs to the activity.
     * refreshOnReturn can set reloadOnReturn but never clears it, and a missing title shows as an
     * empty one.
     */
    public final void applyPageOptions(PageOptions pageOptions) {
        if (getActivity() != null && isAdded()) {
            ModuleActivity activity = (ModuleActivity) getActivity();
            if (pageOptions != null) {
                if (pageOptions.refreshOnReturn) {
                    reloadOnReturn = true;
                }

                refreshLayout.setEnabled(pageOptions.pullToRefresh);

                SiteTheme theme = Site.current().theme;
                if (theme != null) {
                    activity.toolbar.setBackgroundColor(theme.navbarBackgroundColor);
                    activity.toolbar.setTitleTextColor(theme.navbarTextColor);
                }

                activity.toolbar.setTitle(
                        pageOptions.title != null ? pageOptions.title : ""
                );
            } else {
                Log.e("KurogoActivity", "null options, clearing title");
                activity.toolbar.setTitle("");
                refreshLayout.setEnabled(false);
            }
            // The activity's options menu is rebuilt in both branches.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Options come from the headers when both the title and navigation group headers are present;
     * otherwise they come from the last JSON block between the HTML comment markers in the body. A
     * null body is read from the response stream here. Site navigation is parsed only on the body
     * path, and only when options were found.
     */
    private PageOptions parsePageOptions(ApiResponse response, String body) {
        String encoding = response.charset;
        PageOptions pageOptions = null;
        SiteNavigation siteNavigation = null;

        Map<String, List<String>> headers = response.headers;
        if (headers != null) {
            // Only the title is URL-decoded; the other header values are used as sent.
            if (headers.containsKey("X-Kurogo-Page-Title") && headers.containsKey("X-Kurogo-Page-NavigationGroup")) {
                pageOptions = new PageOptions();
                pageOptions.title = Uri.decode(PageOptions.getFirstValue(headers, "X-Kurogo-Page-Title"));
                pageOptions.stateHash = PageOptions.getFirstValue(headers, "X-Kurogo-Page-StateHash");
                pageOptions.navigationGroupHomeLinkId = PageOptions.getFirstValue(headers, "X-Kurogo-Page-NavigationGroup");
                pageOptions.pullToRefresh = PageOptions.getBooleanValue(headers, "X-Kurogo-Page-PullToRefresh");
                pageOptions.refreshOnReturn = PageOptions.getBooleanValue(headers, "X-Kurogo-Page-RefreshOnReturn");
            }
        }

        if (pageOptions == null) {
            if (body == null) {
                body = ContentDecoder.readStream(response.body, encoding);
            }
            // page options are embedded in the page as a JSON comment block
            int fromIndex = body.lastIndexOf("\nKUROGO_API_JSON_END -->");
            // Both markers are searched from the end, so when a body holds several blocks, the
            // last one is used.
            if (fromIndex != -1) {
                fromIndex = body.lastIndexOf("<!-- KUROGO_API_JSON_START\n", fromIndex);
                if (fromIndex != -1) {
                    // 27 is the length of the start marker with its newline, so a body ending
                    // "<!-- KUROGO_API_JSON_START\n{...}\nKUROGO_API_JSON_END -->" yields the
                    // chunk "{...}".
                    fromIndex += 27;
                    String chunk = body.substring(fromIndex, body.lastIndexOf("\nKUROGO_API_JSON_END -->"));
                    pageOptions = PageOptions.parse(chunk);
                }
            } else {
                pageOptions = null;
            }

            // (try to) get nav too
            if (pageOptions != null) {
                // The same block, found the same way, is parsed a second time as the site menu.
                int fromIndex2 = body.lastIndexOf("\nKUROGO_API_JSON_END -->");
                if (fromIndex2 != -1) {
                    fromIndex2 = body.lastIndexOf("<!-- KUROGO_API_JSON_START\n", fromIndex2);
                    if (fromIndex2 != -1) {
                        String cleanString = body.substring(
                                fromIndex2 + 27,
                                body.lastIndexOf("\nKUROGO_API_JSON_END -->")
                        );
                        siteNavigation = SiteMenuParser.parse(cleanString);
                    }
                }
                Site site = Site.current();
                // Navigation is replaced only when the site has none or its state hash differs
                // from the page's. The site content and the site hash are updated together; this
                // fragment's hash is left to the received page, so that a cached page read on
                // resume does not count as received.
                if (siteNavigation != null && (site.siteContent == null || !site.getStateHash().equals(pageOptions.stateHash))) {
                    site.setSiteContent(siteNavigation);
                    site.setStateHash(pageOptions.stateHash);
                }
            }
        }
        return pageOptions;
    }

    /**
     * Opens the first parameter outside the app's navigation on a background thread; an empty or
     * null URL is only logged.
     */
    public final class DownloadTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            String url = (String) params[0];
            if (TextUtils.isEmpty(url)) {
                Log.e("KurogoActivity", "Download task without url parameter");
            } else {
                ExternalBrowser.openUrlWithoutNavigation(getActivity(), url);
            }
            return null;
        }
    }

    /**
     * For true, it returns at once while a request is in flight; otherwise it stops the
     * pull-to-refresh spinner, hides a default-mode bottom loader and rebuilds the menu on every
     * call. If the flag has changed, it then calls revealContent. For false, the full screen
     * loader fades in and the page is hidden.
     */
    public final void showLoading(boolean loading) {
        if (getActivity() != null && isAdded()) {
            if (loading) {
                // no need to refresh screen with an identical loader if an identical request
                // is in flight....
                if (requestInFlight) {
                    return;
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (bottomLoader.getVisibility() == View.VISIBLE &&
                        bottomLoader.getIndicatorMode() == BottomBarLoader.IndicatorMode.DEFAULT) {
                    bottomLoader.setVisibility(View.GONE);
                }

                ((ModuleActivity) getActivity()).invalidateOptionsMenu();
            }


            if (this.loading != loading) {
                this.loading = loading;
                if (loading) {
                    revealContent();
                } else {
                    loader.startAnimation(fadeInAnimation);
                    refreshLayout.startAnimation(fadeOutAnimation);
                    // The page is made invisible only once the fade has run, timed by the fade-in
                    // duration.
                    refreshLayout.postDelayed(new Runnable() {
                        public final void run() {
                            refreshLayout.setVisibility(View.INVISIBLE);
                            loader.setVisibility(View.VISIBLE);
                        }
                    }, fadeInAnimation.getDuration());
                }
            }
        }
    }


    /**
     * Compares pageRequest's path with the site's home path. It returns false when either is
     * missing.
     */
    public final boolean isSameSection() {
        if (this.pageRequest != null && Site.current().homeUrl != null) {
            Site site = Site.current();

            boolean sameSection = true;
            String requestUrl = pageRequest.url;
            // Cached on the site so the home URL is parsed only once.
            if (site.baseSegments == null) {
                site.baseSegments = Uri.parse(site.homeUrl).getPathSegments();
            }

            List<String> requestSegments = Uri.parse(requestUrl).getPathSegments();

            // Each base segment must appear somewhere in the request path, in any position.
            for (String segment : site.baseSegments) {
                if (!requestSegments.contains(segment)) {
                    sameSection = false;
                    break;
                }
            }

            // For example, home /home/news gives the base [home, news]. A request for
            // /city/home/news passes, since its last two segments are home and news. A request for
            // /home/news/item contains both segments but ends in item, so it fails.
            if (sameSection) {
                // the last two segments must match those of the base URL, as far as it has them
                sameSection = requestSegments.size() >= site.baseSegments.size()
                        && (site.baseSegments.size() < 1 || site.baseSegments.get(site.baseSegments.size() - 1).
                                equals(requestSegments.get(requestSegments.size() - 1)))
                        && (site.baseSegments.size() < 2 || site.baseSegments.get(site.baseSegments.size() - 2).
                                equals(requestSegments.get(requestSegments.size() - 2)));
            }
            if (sameSection) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the URL the web view reports when it is non-empty, valid and not a data URL;
     * otherwise it refreshes pageRequest.url. The cache is bypassed either way.
     */
    @Override
    public final void onRefresh() {
        final String webViewURL = webView.getUrl();
        if (!TextUtils.isEmpty(webViewURL) && URLUtil.isValidUrl(webViewURL) && !URLUtil.isDataUrl(webViewURL)) {
            new RequestTask().execute(webView.getUrl(), true);
        } else {
            new RequestTask().execute(pageRequest.url, true);
        }
    }

    /**
     * Without options, it tries the cached response for pageRequest; otherwise it reapplies the
     * options already held, because the toolbar belongs to the activity and may show another
     * page's title.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (pageOptions == null) {
            try {
                // An IOException from the cache goes to the catch below, while a null entry means
                // nothing is cached.
                ApiResponse cacheEntry = this.pageRequest.toCacheEntry();
                if (cacheEntry != null) {
                    PageOptions cachedOptions = parsePageOptions(cacheEntry, null);
                    if (cachedOptions != null) {
                        pageOptions = cachedOptions;
                        applyPageOptions(pageOptions);
                        // A cached page whose state hash differs from the site's is marked for
                        // reload below.
                        if (pageOptions.stateHash != null && !Site.current().getStateHash().equals(pageOptions.stateHash)) {
                            reloadOnReturn = true;
                        }
                    }
                    else {
                        Log.e("KurogoActivity", "no page options in KGO fragment");
                    }
                }
            }
            catch (IOException e) {
                Log.e("KurogoCache", "onResume Unable to get cached response: " + e.getMessage());
            }
        }
        else {
            applyPageOptions(pageOptions);
        }

        // stateHash is set once the fragment has resumed before or received a page. The page the
        // user returns to is fetched again when marked to reload or when the site's state hash has
        // changed since.
        boolean reload = reloadOnReturn || (pageOptions != null && pageOptions.refreshOnReturn)
                || (stateHash != null && !Site.current().getStateHash().equals(stateHash));
        // For example, on the first resume stateHash is null and reloadOnReturn is true, so a
        // request starts. On a later resume with the site hash unchanged and no reload flags,
        // reload is false, so showLoading(true) reveals the page already shown. A hidden fragment
        // that has resumed before never fetches here.
        if (stateHash != null && (isHidden() || !reload)) {
            showLoading(true);
        }
        else if (!requestInFlight && reload) {
            new RequestTask().execute(pageRequest.url, true);
            reloadOnReturn = false;
        }

        // The fragment's own bottom loader is hidden on each resume.
        bottomLoader.setVisibility(View.GONE);


        // Once content is shown, the shared static loader is hidden only if it is in secondary
        // mode and the activity has asked for it to be hidden.
        if (this.loading) {
            if (KGOCallbacksSuperActivity.bottomBarLoader.getIndicatorMode() == BottomBarLoader.IndicatorMode.SECONDARY
                    && KGOCallbacksSuperActivity.hideBottomBarLoader) {
                KGOCallbacksSuperActivity.bottomBarLoader.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }


        // Record the site's state hash, using "" instead of null. The next resume then takes the
        // showLoading branch unless a reload is due, or a response has since stored a null hash.
        stateHash = Site.current().getStateHash();

        if (stateHash == null) {
            stateHash = "";
        }
    }

    /** ================= REQUEST CALLBACK CLASS =================
     *
     */

    boolean requestInFlight = false;
    /**
     * Handles every request this fragment starts. Both outcomes clear requestInFlight first, so a
     * later request can start even if the fragment has been detached meanwhile.
     */
    final ResponseHandler responseCallback = new ResponseHandler () {
        @Override
        public final String processResponse(HttpRequest request, ApiResponse response) {
            requestInFlight = false;

            String body = null;
            // A detached fragment leaves the response unread and returns a null body.
            if (getActivity() != null && isAdded()) {
                String encoding = response.charset;
                body = ContentDecoder.readStream(response.body, encoding);
                final String url = response.finalUrl;

                // Replaced even when null, in which case applying it blanks the title and disables
                // pull-to-refresh.
                pageOptions = parsePageOptions(response, body);
                if (pageOptions == null) {
                    Log.e("KurogoNavigation", "Setting page options to null");
                }
                else {
                    // The site hash and the fragment hash are set to the same value, so the next
                    // onResume sees no change and does not fetch again unless flagged.
                    Site.current().setStateHash(pageOptions.stateHash);
                    WebPageFragment.this.stateHash = pageOptions.stateHash;
                    Log.e("KurogoNavigation", "Set state hash");
                }


                final String decodedBody = body;
                // Options are applied before the page is loaded, on the main thread: a post to the
                // web view from this thread is lost when it races the view's attach to the window.
                // response.finalUrl serves as both the base URL and the history URL, so relative
                // links resolve against it.
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        applyPageOptions(pageOptions);
                        webView.loadDataWithBaseURL(url, decodedBody, response.contentType, encoding, url);

                        if (WebPageFragment.this.pageRequest == null) {
                            WebPageFragment.this.pageRequest = KgoUrl.forUrl(url);
                        }
                    }
                });
            }
            else {
                Log.e("KurogoActivity", "fragment did not process response");
            }

            // Returns the decoded body, or null when the fragment was detached.
            return body;
        }

        @Override
        public final void onResult(String key, String result) { }

        @Override
        public final void onError(HttpRequest request, final KurogoError error) {
            requestInFlight = false;

            // Errors are shown only when the fragment is visible; otherwise clearing
            // requestInFlight is the only effect.
            if (getActivity() != null && isVisible()) {
                // also call back to make sure refresh wheel stops in case of error
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.post(new Runnable() {
                        public final void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }

                // Checked in order: errors the error screen can handle go there, code 5938 opens
                // the request URL externally and reveals the current content, and anything else is
                // rendered as HTML in the web view.
                if (ErrorActivity.canHandle(error)) {
                    Navigation.showError(webView.getContext(), error);
                }
                else if (error.code == 5938) {
                    ExternalBrowser.openUrlWithoutNavigation(getActivity(), request.url.toString());
                    getActivity().runOnUiThread(new Runnable() {
                        public final void run() {
                            revealContent();
                        }
                    });
                }
                else if (error == null || webView == null) {
                    Log.e("KurogoConnection", "activity not ready to display error:" + error.message);
                }
                else {
                    WebPageFragment.this.webView.post(new Runnable() {
                        public final void run() {
                            // With the url argument as base and history URL, links in the error
                            // page resolve against the page that failed; without it, loadData is
                            // used.
                            String baseUrl = getArguments().getString("url");
                            if (baseUrl != null) {
                                webView.loadDataWithBaseURL(baseUrl, error.toHtml(), "text/html", "utf-8", baseUrl);
                            } else {
                                webView.loadData(error.toHtml(), "text/html", "utf-8");
                            }

                            // Pull-to-refresh is turned back on so the user can retry even when
                            // page options had disabled it.
                            refreshLayout.setEnabled(true);
                            refreshLayout.setOnRefreshListener(WebPageFragment.this);
                        }
                    });
                }
            }
        }

        @Override
        public final boolean acceptsContentType(String contentType) {
            // Accepts only the text MIME types listed in ExternalBrowser.
            return ExternalBrowser.textMimeTypes.contains(contentType);
        }
    };

    /**
     * Takes the URL string and a Boolean cache-reload flag as parameters, and runs the request in
     * doInBackground.
     */
    final class RequestTask extends AsyncTask {

        private RequestTask() {
        }

        private Void performRequest(Object... params) {

            String url = (String) params[0];
            boolean reloadCache = (Boolean) params[1];

            try {
                // pages that refresh on return always bypass the cache
                if (!reloadCache && pageOptions != null && pageOptions.refreshOnReturn) {
                    reloadCache = true;
                }

                HttpRequest request = new HttpRequest(new URL(url), reloadCache);

                // referrerUrl takes precedence over pageRequest.url, and neither is sent when the
                // target URL already contains it, as when refreshing pageRequest.url itself.
                if (referrerUrl != null && !url.contains(referrerUrl)) {
                    request.addHeader("Referer", referrerUrl);
                }
                else if (pageRequest != null && !url.contains(pageRequest.url)) {
                    request.addHeader("Referer", pageRequest.url);
                }

                // requestInFlight is set just before execute, so it stays set until the callback
                // clears it.
                if (!isCancelled() && url != null) {
                    request.responseHandler = responseCallback;
                    requestInFlight = true;
                    request.execute();
                }
            }
            catch (IOException | HttpFlowException e) {
                // Failures before the request starts, such as a malformed URL from new URL, reach
                // the same error path as network errors, with no request object.
                responseCallback.onError(null, KurogoConnectionError.fromException(e));
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            // Record this fragment as the activity's active one once the request task finishes,
            // unless Back has left the page for good meanwhile.
            if (!isCancelled() && getActivity() != null) {
                ((ModuleActivity) getActivity()).contentFragment = WebPageFragment.this;
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return performRequest(params);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (getActivity() != null) {
                ((ModuleActivity) getActivity()).getFragmentManager().beginTransaction().commit();
            }
        }
    }

    /**
     * Fades the page in and fades out whichever cover is showing: the full screen loader, or the
     * splash at child 0. The splash is removed after the fade, and showingSplash is cleared so
     * later reveals use the loader.
     */
    public final void revealContent() {
        refreshLayout.startAnimation(fadeInAnimation);
        // Captured before showingSplash is cleared, so the delayed runnable takes the same branch
        // as the code here.
        final boolean splashHadShown = ((ModuleActivity) getActivity()).showingSplash;
        if (!splashHadShown) {
            loader.startAnimation(fadeOutAnimation);
        }
        else {
            ((ModuleActivity) getActivity()).showingSplash = false;
            RelativeLayout fragmentContainer = (RelativeLayout)
                    getView().findViewById(R.id.kgo_fragment_root);
            fragmentContainer.getChildAt(0).startAnimation(fadeOutAnimation);
        }
        refreshLayout.postDelayed(new Runnable() {
            public final void run() {
                refreshLayout.setVisibility(View.VISIBLE);
                if (!splashHadShown) {
                    loader.setVisibility(View.INVISIBLE);
                }
                else {
                    RelativeLayout fragmentContainer = (RelativeLayout)
                            getView().findViewById(R.id.kgo_fragment_root);
                    fragmentContainer.removeViewAt(0);
                }
            }
        }, fadeInAnimation.getDuration());
    }

    /**
     * Stops a spinner left running, so it does not show when the fragment returns.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Undoes the link made in onViewCreated, which sets it again when the view is created anew.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (webView != null) {
            ((KgouiWebView) webView).setParentSwipeRefreshLayout(null);
        }
    }
}
