/*
 * Checks how SiteTheme reads JSON: colour strings in several hex forms, sizes in px, em and
 * percent against the base font size, and defaults for anything it rejects. The last test saves a
 * theme to the site preference "SiteTheme", reloads it through currentTheme and counts listener
 * calls delivered through the main looper.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteThemeTest {

    /**
     * skipSave true keeps the load from writing the "SiteTheme" preference, so these tests leave
     * no saved theme behind.
     */
    private static SiteTheme load(String json, boolean skipSave) throws IOException {
        SiteTheme theme = new SiteTheme();
        theme.loadFromJson(new JsonFactory().createParser(json), skipSave);
        return theme;
    }

    /**
     * Clears the theme cached on the site so the next test's currentTheme call reloads it.
     */
    @After
    public void tearDown() {
        Site.current().theme = null;
    }

    @Test
    public void coloursAcceptShortLongAndAlphaForms() throws IOException {
        SiteTheme defaults = new SiteTheme();
        SiteTheme t = load("{\"navbar_background_color\":\"#F80\",\"navmenu_text_color\":\"8F00\","
                + "\"navmenu_link_color\":\"00ff00\",\"navmenu_border_color\":\"80FF0000\","
                + "\"navmenu_secondary_text_color\":\"red\",\"navmenu_link_selected_color\":\"#12\"}", true);
        // Three digits double each one and get full alpha: "#F80" gives FF FF 88 00.
        assertEquals(0xFFFF8800, t.navbarBackgroundColor);
        // Four digits are ARGB doubled: "8F00" gives alpha 88, red FF, green 00, blue 00.
        assertEquals(0x88FF0000, t.navmenuTextColor);
        assertEquals(0xFF00FF00, t.navmenuLinkColor);
        // Eight digits are read as AARRGGBB as written.
        assertEquals(0x80FF0000, t.navmenuBorderColor);
        // A colour name such as "red" and a two-digit "#12" are rejected, so the defaults stay.
        assertEquals(defaults.navmenuSecondaryTextColor, t.navmenuSecondaryTextColor);
        assertEquals(defaults.navmenuLinkSelectedColor, t.navmenuLinkSelectedColor);
    }

    @Test
    public void dimensionsUseUnitsAgainstBaseFontSize() throws IOException {
        SiteTheme t = load("{\"base_font_size\":\"20px\",\"standard_padding\":\"1.5em\",\"navbar_text_size\":\"50%\"}", true);
        assertEquals(20, t.baseFontSize);
        assertEquals(30, t.standardPadding);
        assertEquals(10, t.navbarTextSize);

        // Negative, unknown units and bare numbers keep the defaults.
        SiteTheme d = load("{\"standard_padding\":\"-4px\",\"navbar_text_size\":\"3vw\",\"base_font_size\":\"18\"}", true);
        assertEquals(12, d.standardPadding);
        assertEquals(0, d.navbarTextSize);
        // A bare "18" without a unit is rejected, so the base stays 16 and the other sizes are
        // measured against 16.
        assertEquals(16, d.baseFontSize);
    }

    @Test
    public void savedThemeIsReloadedAndListenersAreTold() throws Exception {
        Site.current().theme = null;
        load("{\"navbar_background_color\":\"#F80\",\"custom_key\":\"x\",\"nested\":{\"a\":1}}", false);
        JSONObject saved = new JSONObject(Site.current().getPref("SiteTheme", null));
        assertEquals("#F80", saved.getString("navbar_background_color"));
        assertEquals("x", saved.getString("custom_key"));
        // Unknown string keys are saved along with known ones, but a nested object value is not.
        assertFalse(saved.has("nested"));

        final int[] calls = {0};
        SiteTheme.ThemeListener listener = new SiteTheme.ThemeListener() {
            public void onThemeChanged() {
                calls[0]++;
            }
        };
        SiteTheme.addListener(listener);
        SiteTheme theme = SiteTheme.currentTheme();
        assertEquals(0xFFFF8800, theme.navbarBackgroundColor);
        assertSame(theme, SiteTheme.currentTheme());
        // The change notice is posted to the main looper rather than delivered at once, so the
        // count only moves once the looper is idled, and then by exactly one.
        assertEquals(0, calls[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }
}
