/*
 * Reloads the application, then sends a hello request with the current location parameters. It
 * asks for site config when the hello request reaches its onFailure path, with or without an
 * error. If a hello request is already in flight, requestHello drops this one and no config
 * request is made here.
 */
package unnamed;

import com.modolabs.kurogo.core.application.KurogoApplication;
import com.modolabs.kurogo.core.error.KurogoError;

public final class SiteStartupRunnable implements Runnable {

    final Site site;

    public SiteStartupRunnable(Site site) {
        this.site = site;
    }

    @Override
    public final void run() {
        KurogoApplication.reload(KurogoApplication.getAppContext());
        Site.requestHello(new ApiRequest.RequestListener() {
            @Override
            public final void onFailure(Object object, KurogoError error) {
                site.requestSiteConfig();
            }

            @Override
            public final void onSuccess(ApiRequest request, String stringResults, String rawResults) {

            }
        }, LocationTracker.getInstance().getLocationParams());
    }
}
