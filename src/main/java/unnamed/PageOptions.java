/*
 * Pulls a few page settings out of a JSON response string by walking it with a streaming Jackson
 * parser, keeping values at fixed paths and skipping everything else. stateHash is read at the top
 * level and title under response.fields. navigationGroupHomeLinkId is read under
 * response.fields.navigation.value.kgoDeflatedData.navigationGroupHomeLink.id, and the two flags
 * under response.options. Keys may appear in any order at each level. The two static helpers read
 * the first entry of a multi-valued field map and do not depend on parse.
 */
package unnamed;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * PageOptions include options found in a Kurogo page.
 */
public final class PageOptions {

	public String stateHash;
	public String title;
	/**
	 * False unless options.pullToRefresh is the JSON literal true.
	 */
	public boolean pullToRefresh;
	public String navigationGroupHomeLinkId;
	public boolean refreshOnReturn;
	
	/**
     * Parse the response object provided and retrieve the options that were
     * found.
     * 
     * @param responseObject The JSON string to parse.
     */
    public static PageOptions parse(String responseObject) {
    	PageOptions pageOptions = null;
    	
    	JsonFactory factory = new JsonFactory();
		JsonParser  parser;
    	
		// Example:
		// {"stateHash":"a","response":{"fields":{"title":"T","navigation":{"value":{"kgoDeflatedData":{"navigationGroupHomeLink":{"id":"g"}}}}},"options":{"pullToRefresh":true}}}
		// gives stateHash a, title T, navigationGroupHomeLinkId g, pullToRefresh true and
		// refreshOnReturn false.
		pageOptions = new PageOptions();
		try {
			parser = factory.createParser(responseObject);
			JsonToken currentToken = parser.nextToken();
			
			// A top-level value that is not an object returns null. So does any IOException, and
			// Jackson's parse errors for malformed JSON are IOExceptions.
			if (currentToken == JsonToken.START_OBJECT) {

				while ((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
				{
					// An unhandled key falls to skipChildren, which does nothing on the name
					// token. Its value is then skipped whole on the next loop turn, because the
					// value token reports the same current name and lands in the default case
					// again.
					switch (parser.getCurrentName())
					{	
						case "stateHash":
							pageOptions.stateHash = JsonStringReader.readStringValue(parser);
						    break;
						
						case "response":
							// Each nested level first reads the value token. A scalar where an
							// object is expected is consumed and ignored, and an array is skipped.
							if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
							{
								while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT) 
								{
									switch (parser.getCurrentName())
									{
										case "fields":
											if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
											{
												while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
												{
													switch (parser.getCurrentName()) 
													{
														case "navigation":
															if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
															{
																while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
																{
																	switch (parser.getCurrentName())
																	{
																		case "value":
																			if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
																			{
																				while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
																				{
																					switch (parser.getCurrentName())
																					{
																						case "kgoDeflatedData":
																							if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
																							{
																								while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
																								{
																									switch (parser.getCurrentName())
																									{
																										case "navigationGroupHomeLink":
																											if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
																											{
																												while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
																												{
																													switch (parser.getCurrentName())
																													{
																														case "id":
																															// Only the id inside navigationGroupHomeLink is
																															// kept; its other keys are skipped.
																															pageOptions.navigationGroupHomeLinkId = JsonStringReader.readStringValue(parser);
																											                break;
																													    default:
																														parser.skipChildren();
																														break;
																													}
																												}
																											}
																											parser.skipChildren();
																											break;
																									    default:
																										parser.skipChildren();
																										break;
																									}
																								}
																							}
																							parser.skipChildren();
																							break;
																					    default:
																					    	parser.skipChildren();
																					    	break;
																					}
																				}
																			}
																			parser.skipChildren();
																			break;
																	    default:
																	    	parser.skipChildren();
																	    	break;
																	}
																}
															}
															parser.skipChildren();
															break;
														// title comes from the fields object, a sibling of
														// navigation, not from the top level.
														case "title":
															pageOptions.title = JsonStringReader.readStringValue(parser);
															break;
														default:
															parser.skipChildren();
															break;
													}
												}
											}
											parser.skipChildren();
											break;
										  case "options":
											  if ((currentToken = parser.nextToken()) == JsonToken.START_OBJECT)
											  {
												  while((currentToken = parser.nextToken()) != JsonToken.END_OBJECT)
												  {
													  String optionPropName = parser.getCurrentName();
													  switch (optionPropName)
													  {	
														case "pullToRefresh":
															// nextBooleanValue returns null for a non-boolean
															// token, and Boolean.TRUE.equals turns both that and
															// false into false. So a string "true" or the number
															// 1 leaves the flag false here, unlike
															// getBooleanValue.
															pageOptions.pullToRefresh = Boolean.TRUE.equals(parser.nextBooleanValue());
												            break;
														case "refreshOnReturn":
															pageOptions.refreshOnReturn = Boolean.TRUE.equals(parser.nextBooleanValue());
												            break;
											            default:
														  parser.skipChildren();
														  break;
											          }
												  }
											  }
											  parser.skipChildren();
											  break;
										  default:
											parser.skipChildren();
										    break;
									}
								}
							}
							parser.skipChildren();
							break;
						  default:
							parser.skipChildren();
						
						  break;
					}
				}
				
				// Reached only after the top-level END_OBJECT, once every wanted value has been
				// read.
				parser.close();
			}
			else {
				pageOptions = null;
			}
		} catch (IOException e) {
			pageOptions = null;
			Log.e("KurogoNavigation", "Error parsing page options from json string.");
		}
    	
        return pageOptions;
    }
    
    // Retrieve the first value stored under a name, if it exists.
    public static String getFirstValue(Map<String, List<String>> fields, String name)
    {
    	String value = null;
    	// Returns null when the name is missing or maps to an empty list; fields itself must not
    	// be null.
    	List<String> values = fields.get(name);
    	if (values != null && values.size() > 0)
    	{
    		value = values.get(0);
    	}
    	
    	return value;
    }
    
    // Retrieve the first value stored under a name as a boolean, if it exists.
    public static boolean getBooleanValue(Map<String, List<String>> fields, String name)
    {
    	boolean result = false;
    	List<String> values = fields.get(name);
    	if (values != null && values.size() > 0)
    	{
    		String value = values.get(0);
    		// Only an exact "1" or "true" counts, so "TRUE", "yes" or "0" give false, as does a
    		// missing name or an empty list.
    		result = (value.equals("1") || value.equals("true"));
    	}
    	
    	return result;
    }
}
