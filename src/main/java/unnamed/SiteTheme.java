/*
 * Holds the site's theme colors and sizes, which start from resource defaults and are overridden
 * by a flat JSON object through loadFromJson. currentTheme returns the theme cached on
 * Site.current(), or rebuilds it from the "SiteTheme" preference, caches it and notifies
 * listeners. When loadFromJson saves, it writes the accepted scalar pairs back to that preference,
 * which is what a later rebuild reads. Listeners are held weakly in a static list and are called
 * on the main thread.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.modolabs.kurogo.core.application.KurogoApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SiteTheme
{
    public static interface ThemeListener
    {
	public void onThemeChanged();
    }
    
    /**
     * Weak references keep registration from holding listeners in memory. Cleared entries stay in
     * the list and are skipped when notifying.
     */
    private static final ArrayList<WeakReference<ThemeListener>> listeners = new ArrayList<WeakReference<ThemeListener>>();
	
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public int navbarBackgroundColor;
    public int navbarTextColor;
    public int navbarTextSize;
    public String navbarIconStyle;
    public int navmenuBackgroundColor;
    public int navmenuBorderColor;
    public int navmenuFooterTextColor;
    public int navmenuLinkColor;
    public int navmenuLinkSelectedColor;
    public int navmenuListBackgroundColor;
    public int navmenuTextColor;
    public int navmenuSecondaryTextColor;
    public int fullscreenLoaderBackgroundColor;
    public int fullscreenLoaderForegroundColor;
    public int baseFontSize;
    public int standardPadding;
    
    /**
     * navbarTextColor, navbarTextSize, navmenuFooterTextColor and navbarIconStyle get no default
     * here and stay 0 or null until JSON sets them. The list background reuses the menu background
     * default.
     */
    public SiteTheme()
    {
	Resources resources = KurogoApplication.getInstance().getResources();

	navbarBackgroundColor = resources.getColor(R.color.defaultNavbarBackgroundColor);
	navmenuBackgroundColor = resources.getColor(R.color.defaultNavmenuBackgroundColor);
	navmenuBorderColor = resources.getColor(R.color.defaultNavmenuBorderColor);
	navmenuLinkColor = resources.getColor(R.color.defaultNavmenuLinkColor);
	navmenuLinkSelectedColor = resources.getColor(R.color.defaultNavmenuLinkSelectedColor);
	navmenuListBackgroundColor = resources.getColor(R.color.defaultNavmenuBackgroundColor);
	navmenuTextColor = resources.getColor(R.color.defaultNavmenuTextColor);
	navmenuSecondaryTextColor = resources.getColor(R.color.defaultNavmenuSecondaryTextColor);
	fullscreenLoaderBackgroundColor = resources.getColor(R.color.defaultFullScreenLoaderBackgroundColor);
	fullscreenLoaderForegroundColor = resources.getColor(R.color.boldBlack);
	baseFontSize = 16;
	standardPadding = 12;
    }


    /**
     * Accepts an optional "#" followed by hex digits, in ARGB order when alpha is present. Three-
     * or four-digit forms use one digit per channel, doubled, so "f80" gives 0xFFFF8800. Six- or
     * eight-digit forms use two digits per channel: "#80336699" gives 0x80336699, and "#336699"
     * gives 0xFF336699, with alpha defaulting to 0xFF. Anything else returns defaultValue.
     */
    private static int parseColor(String colorSpec, int defaultValue) 
    {
	if (colorSpec.length() > 0 && colorSpec.matches("#?[[A-F][a-f][0-9]]{3,8}")) {
	    if (colorSpec.charAt(0) == '#') {
		colorSpec = colorSpec.substring(1);
	    }
	    
	    int factor = colorSpec.length() >= 6 ? 2 : 1;
	    int a = 0xff;
	    int r, g, b;

	    if (colorSpec.length() == 4 || colorSpec.length() == 8) {
		a = Integer.parseInt(colorSpec.substring(0, factor), 16);
		colorSpec = colorSpec.substring(factor);
	    }

	    r = Integer.parseInt(colorSpec.substring(0, factor), 16);
	    g = Integer.parseInt(colorSpec.substring(factor, factor * 2), 16);
	    b = Integer.parseInt(colorSpec.substring(factor * 2, factor * 3), 16);
	    
	    if (factor == 1) {
		a = (a << 4) | a;
		r = (r << 4) | r;
		g = (g << 4) | g;
		b = (b << 4) | b;
	    }
	    
	    return a << 24 | r << 16 | g << 8 | b;

	}

	return defaultValue;
    }

    /**
     * Reads the first number-and-unit pair. px and pt are taken as they are, em and rem multiply
     * by defaultDimension, and % takes that percentage of it; with 16 this makes "12px" 12,
     * "1.5em" 24 and "75%" 12. Results are truncated to int. A number of zero or less, an unknown
     * unit or no match returns defaultSpec.
     */
    private static int parseDimension(String dimensionSpec, int defaultSpec, int defaultDimension) 
    {
	if (dimensionSpec.length() > 0) {
	    
	    Matcher matcher = Pattern.compile("([\\d\\.\\-]+)(\\w+|%)").matcher(dimensionSpec);
	    
	    if (matcher.find()) {
		float number = Float.valueOf(matcher.group(1));
		
		if (number > 0) {
		    String unit = matcher.group(2);
		
		    if (unit.equals("px") || unit.equals("pt")) {
			return (int) number;
		    } else if (unit.equals("em") || unit.equals("rem")) {
			return (int) (number * defaultDimension);
		    } else if (unit.equals("%")) {
			return (int) (number * defaultDimension / 100);
		    }
		}
	    }
	}
	return defaultSpec;
    }    
    
    /**
     * Returns null when no theme is cached and the preference is missing or fails to parse,
     * because the cached field is read again after the attempt.
     */
    public static SiteTheme currentTheme() 
    {
	SiteTheme theme;
	
	if (Site.current().theme != null) {
	    theme = Site.current().theme;
	} else {
	    String json = Site.current().getPref("SiteTheme", null);	        
	    
	    if (json != null) {
		try {
		    theme = new SiteTheme();
		    JsonFactory factory = new JsonFactory();
		    JsonParser jsonParser = factory.createParser(json);
		    // skipSave is true so that loading from the preference does not write it back.
		    theme.loadFromJson(jsonParser, true);
		    
		    Site.current().theme = theme;
		    // Notifies after caching, so listeners, which run later on the main thread, find the
		    // new theme through Site.current().
		    theme.notifyListeners();
		    
		} catch (JsonProcessingException e) {
		    Log.e("KurogoActivity", "JSON error loading theme: " + e.getMessage());
		} catch (IOException e) {
		    Log.e("KurogoActivity", "I/O error loading theme: " + e.getMessage());
		}
	    }

	    theme = Site.current().theme;
	}
	
	return theme;
    }
    
    /**
     * Registration is by identity: a listener already present is not added again.
     */
    public static void addListener(ThemeListener listener)
    {
	WeakReference<ThemeListener> listenerRef = new WeakReference<ThemeListener>(listener);
	boolean registered = false;
	for (WeakReference<ThemeListener> existing : listeners) {
	    if (existing.get() == listener) {
		registered = true;
		break;
	    }
	}
	if (!registered) {
	    listeners.add(listenerRef);
	}
    }
    
    /**
     * The parser must sit just before the object; a non-object value is skipped and nothing
     * changes. Only scalar members are read; nested values are skipped and not saved, while
     * unknown scalar keys are still saved when skipSave is false. An IOException in the middle of
     * the object stops reading, keeps the fields already set and skips saving.
     */
    public void loadFromJson(JsonParser parser, boolean skipSave) throws IOException
    {
	ObjectNode tree = null;
	
	if (!(skipSave)) {
	    ObjectMapper mapper = new ObjectMapper(new JsonFactory());
	    tree = mapper.createObjectNode();
	}

	if (parser.nextToken() != JsonToken.START_OBJECT) {
	    parser.skipChildren();
	} else {

	    try {
		String key;
		String value;
		while (parser.nextToken() != JsonToken.END_OBJECT) {
		    key = parser.getCurrentName();
		    if (parser.nextToken().isScalarValue()) {
			value = parser.getText();
			
			if (key.equals("navbar_background_color")) {
			    navbarBackgroundColor = parseColor(value, navbarBackgroundColor);
			} else if (key.equals("navbar_text_color")) {
			    navbarTextColor = parseColor(value, navbarTextColor);
			} else if (key.equals("navbar_icon_style")) {
			    // A JSON null here yields "light".
			    navbarIconStyle = parser.getValueAsString("light");
			} else if (key.equals("navmenu_background_color")) {
			    navmenuBackgroundColor = parseColor(value, navmenuBackgroundColor);
			} else if (key.equals("navmenu_border_color")) {
			    navmenuBorderColor = parseColor(value, navmenuBorderColor);
			} else if (key.equals("navmenu_footer_text_color")) {
			    navmenuFooterTextColor = parseColor(value, navmenuFooterTextColor);
			} else if (key.equals("navmenu_link_color")) {
			    navmenuLinkColor = parseColor(value, navmenuLinkColor);
			} else if (key.equals("navmenu_link_selected_color")) {
			    navmenuLinkSelectedColor = parseColor(value, navmenuLinkSelectedColor);
			} else if (key.equals("navmenu_list_background_color")) {
			    navmenuListBackgroundColor = parseColor(value, navmenuListBackgroundColor);
			} else if (key.equals("navmenu_text_color")) {
			    navmenuTextColor = parseColor(value, navmenuTextColor);
			} else if (key.equals("navmenu_secondary_text_color")) {
			    navmenuSecondaryTextColor = parseColor(value, navmenuSecondaryTextColor);
			} else if (key.equals("fullscreen_loader_background_color")) {
			    fullscreenLoaderBackgroundColor = parseColor(value, fullscreenLoaderBackgroundColor);
			} else if (key.equals("fullscreen_loader_foreground_color")) {
			    fullscreenLoaderForegroundColor = parseColor(value, fullscreenLoaderForegroundColor);
			} else if (key.equals("base_font_size")) {
			    baseFontSize = parseDimension(value, baseFontSize, baseFontSize);
			} else if (key.equals("standard_padding")) {
			    // This and navbar_text_size scale by baseFontSize as it stands when their key is
			    // read, so a base_font_size that comes later in the object does not affect them.
			    standardPadding = parseDimension(value, standardPadding, baseFontSize);
			} else if (key.equals("navbar_text_size")) {
	                    navbarTextSize = parseDimension(value, navbarTextSize, baseFontSize);
	                }
			
		
			if (!(skipSave)) {
			    // Values are saved as text, so numbers come back as strings on reload, which the
			    // parse methods accept.
			    tree.put(key, value);
			}

		    } else {
			parser.skipChildren();
		    }	    
		}
		
		if (!(skipSave)) {
		    Site.current().putPref("SiteTheme", tree.toString());
		}
		
	    } catch (IOException e) {
	    }
	}

    }

    /**
     * Posts one pass over the listeners to the main thread, and only when at least one reference
     * is registered. The call itself returns at once.
     */
    public void notifyListeners()
    {
	if (listeners.size() > 0) {
	    mainHandler.post(new Runnable() {
		public void run() {
		    // Listeners are held weakly; skip any that have been collected
		    for (WeakReference<ThemeListener> listenerRef : listeners) {
			ThemeListener listener = listenerRef.get();
			if (listener != null) {
			    listener.onThemeChanged();
			}
		    }
		}
	    });
	}
    }
}
