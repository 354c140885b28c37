package unnamed;

import com.modolabs.kurogo.core.activity.ModuleActivity;
import com.modolabs.kurogo.core.error.KurogoError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A ModuleActivity that records the bridge results it is handed instead of running them in a page. */
public class RecordingModuleActivity extends ModuleActivity {
    public final List<String> results = new ArrayList<>();

    @Override
    public void sendBridgeResult(int statusCallback, JSONObject result, KurogoError error) {
        results.add(statusCallback + " " + result + " " + (error == null ? "" : error.code));
    }
}
