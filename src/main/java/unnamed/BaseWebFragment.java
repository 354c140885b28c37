/*
 * Hosts a web view with a full screen loader in a fragment that is retained across configuration
 * changes, and passes the fragment's resume, pause and stop on to the web view. A subclass must
 * assign webView before onViewCreated runs, because that method installs the chrome client on it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.views.FullScreenLoader;
import com.modolabs.kurogo.core.webview.KgouiWebChromeClient;

public class BaseWebFragment extends android.app.Fragment {

    /**
     * Assigned by a subclass when its view is created; the lifecycle methods below check for null
     * because it is unset before then.
     */
    public WebView webView;

    public FullScreenLoader loader;
    public KgouiWebChromeClient chromeClient;
    /**
     * Null until a subclass records a page state hash.
     */
    public String stateHash = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment across configuration changes
        if (getParentFragment() != null) {
            throw new IllegalStateException("Can't retain fragements that are nested in other fragments");
        }
        // The nested-fragment check above has to come first, since retaining is refused for nested
        // fragments; a retained instance keeps these fields when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        chromeClient = new KgouiWebChromeClient((ModuleActivity) getActivity());
        this.webView.setWebChromeClient(chromeClient);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // if the fragment is no longer visible...

        if (!isVisibleToUser) {
            // A page hidden from the user is scrolled back to the top, so it reappears there. Before
            // its view exists there is nothing to scroll.
            if (webView != null) {
                webView.scrollTo(0, 0);
            }
        }
        else {
            // When the hint turns on before the fragment is visible, the loader is hidden.
            if (!isVisible() && loader != null) {
                loader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (this.webView != null) {
            this.webView.stopLoading();
        }
    }
}
