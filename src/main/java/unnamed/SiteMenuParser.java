package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads the navigation that a page carries in its KUROGO_API_JSON block.
 */
public final class SiteMenuParser {

    /**
     * The navigation is the object at response.fields.navigation.value.kgoDeflatedData. Returns
     * null when the block has none or cannot be read.
     */
    public static SiteNavigation parse(String json) {
        try {
            JsonNode data = new ObjectMapper().readTree(json).path("response").path("fields")
                    .path("navigation").path("value").path("kgoDeflatedData");
            if (data.isObject()) {
                return SiteNavigation.parse(data.traverse());
            }
        } catch (IOException e) {
        }
        return null;
    }
}
