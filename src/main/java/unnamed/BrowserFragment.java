/*
 * Shows a page in a WebView with back, forward, refresh and open-externally buttons. loadPage
 * checks the scheme and, for web URLs, runs LoadUrlTask, which opens the connection through
 * ExternalBrowser.openUrl. Its callback wraps the connection in an HttpRequest answered by this
 * fragment: processResponse loads the decoded body into the WebView, and onError loads an error
 * page or hands the URL to a download. The static currentUrl is the state all of these share:
 * newInstance, button clicks, onResult and the task set it, and it serves as base URL for every
 * loaded page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.views.FullScreenLoader;
import com.modolabs.kurogo.core.webview.DefaultWebChromeClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BrowserFragment extends BaseWebFragment implements ResponseHandler {
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton externalButton;
    /**
     * Static, so it belongs to the class rather than one fragment: the last value written by any
     * instance is what the next onViewCreated loads.
     */
    public static String currentUrl;

    /**
     * Each click disables the pressed button to stop repeated taps. Refresh enables itself again,
     * external does so when it has a URL to open, and back and forward are enabled again only
     * through updateNavButtons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            v.setEnabled(false);
            int id = v.getId();
            if(id == R.id.urla_action_back) {
                if(webView.canGoBack()) {
                    webView.goBack();
                    currentUrl = webView.getUrl();
                    updateNavButtons();
                }
            }else if(id == R.id.urla_action_forward) {
                if(webView.canGoForward()) {
                    webView.goForward();
                    currentUrl = webView.getUrl();
                    updateNavButtons();
                }
            }else if(id == R.id.urla_action_refresh) {
                if(webView.getUrl() != null) {
                    // Clearing the cache, disk files included, and reloading through loadPage
                    // fetches the page again rather than serving the cached copy.
                    webView.clearCache(true);
                    loadPage(webView.getUrl());
                }
                v.setEnabled(true);
            }else if(id == R.id.urla_action_external) {
                // Prefers the WebView's own URL, falling back to the last known currentUrl.
                if (webView.getUrl() != null) {
                    currentUrl = webView.getUrl();
                }
                if (currentUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(currentUrl));
                    // start the activity through the fragment's host
                    startActivity(intent);
                    v.setEnabled(true);
                }
            }
        }
    };

    /**
     * MULTIPLY multiplies the icon's pixels by color, so a white icon comes out in that color;
     * dark picks the darker button background.
     */
    private static void tintButton(ImageButton btn, int color, boolean dark) {
        if(dark) {
            btn.setBackgroundResource(R.drawable.bg_browser_btn_dk);
        }else {
            btn.setBackgroundResource(R.drawable.bg_browser_btn);
        }
        Drawable drawable = btn.getDrawable();
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    /**
     * The URL goes into the static currentUrl, not the fragment's arguments, so it must be set
     * before onViewCreated runs.
     */
    public static BrowserFragment newInstance(String url) {
        BrowserFragment fragment = new BrowserFragment();
        currentUrl = url;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        webView = (WebView) view.findViewById(R.id.urla_WebView);
        loader = (FullScreenLoader) view.findViewById(R.id.urla_Loader);
        return view;
    }

    @Override
    public final String processResponse(HttpRequest request, final ApiResponse response) {
        // Decoded on the calling thread, then loaded on the WebView's thread; currentUrl as base
        // and history URL lets relative links in the HTML resolve against the fetched page.
        final String html = ContentDecoder.readStream(response.body, response.charset);
        webView.post(new Runnable() {
            @Override
            public final void run() {
                webView.loadDataWithBaseURL(currentUrl, html, response.contentType, response.charset, currentUrl);
            }
        });
        return html;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader.setVisibility(View.VISIBLE);
        DefaultWebChromeClient.attach(getActivity(), webView);
        this.webView.setWebViewClient(new FragmentWebViewClient(this));
        // Without a URL nothing is loaded and Navigation.restoreFragment is handed the activity
        // instead.
        if(currentUrl == null) {
            Log.e("KurogoActivity", "Fragment has no url, exit? return home?");
            Navigation.restoreFragment((ModuleActivity) getActivity());
        }else {
            loadPage(currentUrl);
        }
        // Navigation buttons start disabled; updateNavButtons enables them once the WebView has
        // history and a URL. They are found even without a URL, since onResume tints them.
        this.backButton = (ImageButton) view.findViewById(R.id.urla_action_back);
        this.backButton.setEnabled(false);
        this.forwardButton = (ImageButton) view.findViewById(R.id.urla_action_forward);
        this.forwardButton.setEnabled(false);
        this.refreshButton = (ImageButton) view.findViewById(R.id.urla_action_refresh);
        this.refreshButton.setEnabled(false);
        this.externalButton = (ImageButton) view.findViewById(R.id.urla_action_external);
        this.refreshButton.setOnClickListener(this.clickListener);
        this.backButton.setOnClickListener(this.clickListener);
        this.forwardButton.setOnClickListener(this.clickListener);
        this.externalButton.setOnClickListener(this.clickListener);
    }

    @Override
    public final void onResult(String qualifier, String result) {
        // A result delivered here becomes the URL that later loads and the external button use.
        currentUrl = result;
    }

    @Override
    public final void onError(HttpRequest request, final KurogoError error) {
        // Only a KurogoConnectionError with code 5938 takes the second branch: currentUrl goes to
        // ExternalBrowser.downloadFile and the WebView is blanked. Any other error shows its
        // description as an HTML page.
        if(error.code != 5938 || !(error instanceof KurogoConnectionError)) {
            webView.post(new Runnable() {
                @Override
                public final void run() {
                    webView.loadDataWithBaseURL(currentUrl, error.getDescription(), "text/html", "utf-8", currentUrl);
                }
            });
        }else {
            ExternalBrowser.downloadFile(webView.getContext(), currentUrl, null, null);
            webView.post(new Runnable() {
                @Override
                public final void run() {
                    webView.loadDataWithBaseURL(currentUrl, "", "text/html", "utf-8", currentUrl);
                }
            });
        }
    }

    @Override
    public final boolean acceptsContentType(String type) {
        // Only types in ExternalBrowser.textMimeTypes are accepted for display in this fragment.
        return ExternalBrowser.textMimeTypes.contains(type);
    }

    public final void updateNavButtons() {
        this.backButton.setEnabled(this.webView.canGoBack());
        this.forwardButton.setEnabled(this.webView.canGoForward());
        // Refresh needs a URL to reload, so it stays off until the WebView has one.
        if(this.webView == null || this.webView.getUrl() ==  null) {
            this.refreshButton.setEnabled(false);
        }else {
            this.refreshButton.setEnabled(true);
        }
    }

    /**
     * Shows the loader first. Empty schemes, http, https and URLs carrying the _kgourl_download
     * parameter go to LoadUrlTask. Any other scheme is logged as unsupported, and a dialable URL
     * is also handed to Navigation.openUrl.
     */
    public final void loadPage(String url) {
        this.loader.setVisibility(View.VISIBLE);

        String referer = null;

        KgoUrl target = KgoUrl.forUrl(url);

        String scheme = Uri.parse(target.url).getScheme();
        // TextUtils.isEmpty comes first, so a null scheme never reaches scheme.equals.
        if(TextUtils.isEmpty(scheme) || target.params.get("_kgourl_download") != null || scheme.equals("http") || scheme.equals("https")) {
            // The page now shown becomes the Referer of the next request.
            if(this.webView != null && this.webView.getUrl() != null) {
                referer = this.webView.getUrl();
            }
            new LoadUrlTask(referer).execute(target);
        }else {
            if(target.isDialable()) {
                Navigation.openUrl(getActivity(), target);
            }

            Log.e("KurogoActivity", "UrlActivity error, scheme is not supported " + url);

            // With a page already shown the user gets an alert and stays; with none, a toast is
            // shown and the activity finishes.
            if (this.webView != null && this.webView.getUrl() != null) {
                AlertHelper.showAlert(getActivity(), getString(R.string.generic_error_page_title), getString(R.string.generic_error_description), null);
            } else {
                Toast.makeText(getActivity(), getString(R.string.generic_error_description), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if(SiteTheme.currentTheme() != null) {
            SiteTheme theme = SiteTheme.currentTheme();
            getView().findViewById(R.id.urla_bottomMenu).setBackgroundColor(theme.navbarBackgroundColor);
            if(theme != null) {
                // A navbarIconStyle containing "dark" in any case, such as "Dark", selects the
                // dark button background.
                boolean dark = !TextUtils.isEmpty(theme.navbarIconStyle) && theme.navbarIconStyle.toLowerCase().contains("dark");
                tintButton(this.backButton, theme.navbarTextColor, dark);
                tintButton(this.forwardButton, theme.navbarTextColor, dark);
                tintButton(this.refreshButton, theme.navbarTextColor, dark);
                tintButton(this.externalButton, theme.navbarTextColor, dark);
            }
        }

        // Runs on every resume so the buttons match the WebView's history.
        this.updateNavButtons();
    }

    /**
     * Fetches the page off the UI thread; the referer is fixed when the task is created.
     */
    final class LoadUrlTask extends AsyncTask<KgoUrl, Void, Void> {
        public LoadUrlTask(String referer) {
            this.referer = referer;
        }
        final String referer;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            BrowserFragment.this.loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected final Void doInBackground(KgoUrl[] params) {
            KgoUrl urlObj = params[0];
            boolean mustDownload = false;
            if(urlObj != null) {
                Context context = getActivity();
                // A download URL is handed to ExternalBrowser.openUrlWithoutNavigation and nothing
                // is loaded in the WebView.
                if(urlObj.params.get("_kgourl_download") != null) {
                    ExternalBrowser.openUrlWithoutNavigation(context, urlObj.url);
                    mustDownload = true;
                }

                if(mustDownload) {
                    return null;
                }
            }

            String url = urlObj.url;

            String scheme = Uri.parse(url).getScheme();
            // Only http and https update currentUrl and open a connection; any other scheme,
            // including none, is shown as a bad address.
            if("http".equals(scheme) || "https".equals(scheme)) {
                currentUrl = url;
                ExternalBrowser.openUrl(BrowserFragment.this.getActivity(), url, loadCallback);
            } else {
                // onError posts its WebView updates to the view, so it can be called from this
                // background thread.
                onError(null, KurogoConnectionError.fromCode(51345, null));
            }

            return null;
        }

        final ExternalBrowser.UrlCallback loadCallback = new ExternalBrowser.UrlCallback() {
            @Override
            public final void onBeforeDownload() {
                // Posted to the UI thread because the loader is a view.
                BrowserFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        BrowserFragment.this.loader.setVisibility(View.GONE);
                        ((ModuleActivity) getActivity()).onWebPageFinished();
                    }
                });
            }

            @Override
            public final void onPage(final KgoUrl kgoUrl, HttpURLConnection connection) {
                try{
                    // On 401 the WebView loads the URL itself and receives the challenge, instead
                    // of this connection being read.
                    if(connection.getResponseCode() == 401) {
                        BrowserFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                BrowserFragment.this.webView.loadUrl(kgoUrl.url);
                            }
                        });
                        return;
                    }

                    // Built from currentUrl, which doInBackground set to this page, with this
                    // fragment as responseHandler, whose processResponse and onError display the
                    // outcome.
                    HttpRequest request = new HttpRequest(new URL(BrowserFragment.currentUrl), connection);
                    request.responseHandler = BrowserFragment.this;

                    if(LoadUrlTask.this.referer != null) {
                        request.addHeader("Referer", LoadUrlTask.this.referer);
                    }
                    request.execute();
                }catch(IOException ex) {
                    Log.e("KurogoActivity", "connection exception: " + ex.getMessage());
                    ex.printStackTrace();
                    // Connection failures are shown through onError; an HttpFlowException is only
                    // printed.
                    BrowserFragment.this.onError(null, KurogoConnectionError.fromException(ex));
                }catch(HttpFlowException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
