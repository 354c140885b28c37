/*
 * Pulls cache age, content type, encoding and dates out of a response header map whose names map
 * to lists of values, formats dates for headers, and sets up WebViews. Date handling keeps one
 * SimpleDateFormat per thread in ThreadLocals because that class holds mutable state while it
 * works. mainValue builds on splitHeaderValue.
 */
package unnamed;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpHeaders
{
    private static ThreadLocal<SimpleDateFormat> dateParser = new ThreadLocal<SimpleDateFormat>() {
	protected SimpleDateFormat initialValue() {
	    return new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' 'z", Locale.US);
	}
    };

    /**
     * Always writes the literal "GMT" suffix, so the zone is pinned to GMT to make the printed
     * digits match it.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {
	protected SimpleDateFormat initialValue() {
	    SimpleDateFormat format = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' GMT'", Locale.US);
	    format.setTimeZone(TimeZone.getTimeZone("GMT"));
	    return format;
	}
    };

    private static Pattern maxAgePattern = Pattern.compile("max-age=(\\d+)");

    /**
     * Scans each Cache-Control value, and the last one holding a max-age wins, so "no-cache,
     * max-age=3600" gives 3600. Returns 0 when nothing matches; a number too large for int is
     * ignored and the earlier age is kept.
     */
    public static int maxAge(Map<String, List<String>> headers) 
    {
	int age = 0;
	List<String> control = headers.get("Cache-Control");
	if (control != null) {
	    for (String str : control) {
		Matcher matcher = maxAgePattern.matcher(str);

		if (matcher.find()) {
		    try {
			age = Integer.valueOf(matcher.group(1));
		    } catch (NumberFormatException e) {}
		}
	    }
	}

	return age;
    }

    /**
     * For "text/html; charset=UTF-8" returns "text/html". A value with two or more semicolons
     * comes back unchanged, because splitHeaderValue then leaves both slots null.
     */
    public static String mainValue(String value) 
    {
	if (value != null) {
	    String[] tokens = splitHeaderValue(value);
	    if (tokens[0] != null) {
		value = tokens[0];
	    }
	}

	return value;
    }

    public static String formatDate(Date date) 
    {
	return dateFormatter.get().format(date);
    }

    public static Date parseDate(String header, Map<String, List<String>> headers) 
    {
	Date date = null;
	List<String> dateHeaders = headers.get(header);
	if (dateHeaders != null && dateHeaders.size() > 0) {
	    String dateStr = dateHeaders.get(0);

	    try {
		date = dateParser.get().parse(dateStr);
	    } catch (ParseException e) {
		e.printStackTrace();
	    }
	}
	return date;
    }
    
    public static void configureWebView(WebView webView)
    {
	webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	
	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	
	// identify ourselves
	webView.getSettings().setUserAgentString(AppHelper.getUserAgent());
	webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

	// Every navigation goes to ExternalBrowser.launchExternal, and returning true stops the
	// WebView from loading the URL itself.
	webView.setWebViewClient(new WebViewClient() {
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ExternalBrowser.launchExternal(view.getContext(), url);
		return true;
	    }
	});
    }
    
    public static String contentType(Map<String, List<String>> headers) 
    {
	String type = null;
	List<String> types = headers.get("Content-Type");
	if (types != null && types.size() > 0) {
	    type = types.get(0);
	}
	return type;
    }

    /**
     * Returns {main value, parameter value}. With exactly one ";" both are trimmed, so "text/html;
     * charset=UTF-8" gives {"text/html", "UTF-8"}; the second slot stays null unless the parameter
     * has exactly one "=". With no ";" the whole header is kept untrimmed. "text/html;" falls into
     * that case because split drops trailing empty strings.
     */
    public static String[] splitHeaderValue(String header) 
    {
	String[] values = header.split(";");
	String[] result = new String[2];

	if (values.length == 2) {
	    result[0] = values[0].trim();
	    String[] subValues = values[1].split("=");
	    if (subValues.length == 2) {
		result[1] = subValues[1].trim();
	    }
	} else if (values.length == 1) {
	    result[0] = header;
	}
	return result;
    }

    public static String contentEncoding(Map<String, List<String>> headers) 
    {
	String encoding = null;
	List<String> encodings = headers.get("Content-Encoding");

	if (encodings != null && encodings.size() > 0) {
	    encoding = encodings.get(0);
	}
	
	return encoding;
    }
}
