/*
 * Streams a JSON response envelope with Jackson one top-level field at a time. It keeps what it
 * finds in package-visible fields that ApiRequest reads afterwards: stateHash, deployHash, the
 * decoded "response" value and any error. The "response" value goes to a ValueParser supplied by
 * the caller, and any other field is skipped whole. Fields are not reset between calls, so a
 * second parse on the same instance keeps earlier values that it does not overwrite.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.modolabs.kurogo.core.error.KurogoConnectionError;
import com.modolabs.kurogo.core.error.KurogoError;
import com.modolabs.kurogo.core.error.KurogoServerError;

import java.io.IOException;
import java.util.HashMap;

public final class ResponseParser {

    /**
     * Advances one token and returns true only for a JSON true; false, null, strings and numbers
     * all give false.
     */
    public static final class BooleanParser implements ValueParser {
        @Override
        public final Object parse(JsonParser jsonParser) throws IOException {
            return jsonParser.nextToken() == JsonToken.VALUE_TRUE;
        }
    }

    /**
     * Called with the parser on the "response" field name; it must consume the whole value so that
     * the outer loop resumes at the next field.
     */
    public static interface ValueParser {
        public Object parse(JsonParser jsonParser) throws IOException;
    }

    /**
     * Stay empty until the payload supplies them, and ApiRequest ignores an empty deployHash.
     */
    String stateHash = "";
    String deployHash = "";
    Object result;
    KurogoError error;

    /**
     * Returns true when error is set after a readable parse, that is, from an "error" object or
     * from a ValueParser that threw IOException. Unreadable input sets error but returns false.
     * Input that is not a JSON object leaves every field as it was.
     */
    public final boolean parseResponse(String data, ValueParser parser) {

        JsonFactory jfactory = new JsonFactory();
        boolean hasError;
        try {
            JsonParser jParser = jfactory.createParser(data);
            if (jParser.nextToken() == JsonToken.START_OBJECT) {
                // rootNode

                while (jParser.nextToken() != JsonToken.END_OBJECT) {
                    // The parser sits on a FIELD_NAME token, so getCurrentName gives the key, and
                    // each branch below must consume that key's value.
                    String fieldName = jParser.getCurrentName();
                    if (fieldName.equals("stateHash")) {
                        stateHash = JsonStringReader.readStringValue(jParser);
                    } else if (fieldName.equals("deployHash")) {
                        deployHash = JsonStringReader.readStringValue(jParser);
                    } else if (fieldName.equals("error")) {
                        KurogoServerError parsedError = null;

                        // A null error value leaves error null.
                        if ((jParser.nextToken()) == JsonToken.START_OBJECT) {
                            HashMap<String, String> errorData = null;
                            String title = null;
                            String message = null;
                            int code = 0;

                            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                                String errorField = jParser.getCurrentName();
                                if (errorField.equals("code")) {
                                    // nextIntValue returns the current code, 0, when the value is
                                    // not an integer token.
                                    code = jParser.nextIntValue(code);
                                } else if (errorField.equals("title")) {
                                    title = JsonStringReader.readStringValue(jParser);
                                } else if (errorField.equals("message")) {
                                    message = JsonStringReader.readStringValue(jParser);
                                } else if (errorField.equals("data")) {
                                    if (jParser.nextToken() == JsonToken.START_OBJECT) {
                                        errorData = new HashMap<>();
                                        while (jParser.nextToken() != JsonToken.END_OBJECT) {
                                            String dataKey = jParser.getCurrentName();
                                            // A member is kept only when readStringValue gives a
                                            // non-null string.
                                            String dataValue = JsonStringReader.readStringValue(jParser);
                                            if (dataValue != null) {
                                                errorData.put(dataKey, dataValue);
                                            }
                                        }
                                    }
                                } else {
                                    jParser.skipChildren();
                                }
                            }

                            // A missing title or message stays null, and a missing code stays 0.
                            parsedError = new KurogoServerError(code, title, message);
                            if (errorData != null) {
                                parsedError.data = errorData;
                            }
                        }
                        error = parsedError;

                    } else if (fieldName.equals("response")) {
                        if (parser != null) {
                            try {
                                result = parser.parse(jParser);
                            } catch (IOException e) {
                                // A failing ValueParser records a connection error, and parsing
                                // continues with the next field.
                                error = KurogoConnectionError.fromException(e);
                            }
                        } else {
                            jParser.skipChildren();
                        }
                    } else {
                        jParser.skipChildren();
                    }
                }


            }
            hasError = error != null;
        } catch (IOException e) {
            error = KurogoConnectionError.fromException(e);
            hasError = false;
        }
        return hasError;
    }
}
