/*
 * Advances the parser by one value and returns its text if it is a string. Any other value,
 * including a whole object or array, is skipped and null is returned, as also happens on I/O
 * errors.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStringReader 
{
    public static String readStringValue(JsonParser jsonParser) 
    {
	String value = null;
	try {		
	    if (jsonParser.nextToken() == JsonToken.VALUE_STRING) { 
		value = jsonParser.getText(); 
	    } else { 
		jsonParser.skipChildren();	
	    }
	} catch (IOException e) { e.printStackTrace(); }
	return value;
    }
}
