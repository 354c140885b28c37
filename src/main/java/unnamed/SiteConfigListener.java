/*
 * Callback that Site.setSiteContent invokes when non-null navigation arrives.
 */
package unnamed;

public interface SiteConfigListener {

    public void onSiteContent(SiteNavigation siteNavigation);
}
