// Stand-in for the remote-config service (not served here); no network. Its values come from a local JSON
// file named by the system property remoteconfig.file (e.g. -Dremoteconfig.file=/path/config.json): one key
// each, a string or any JSON value (read as its JSON text). No file, or not a JSON object: every key reads "".
// The file is read on the first read, when the property names another file, and on each fetch().
package remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class RemoteConfigService {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    private static final RemoteConfigService instance = new RemoteConfigService();

    private JSONObject values = new JSONObject();
    private String fetchedFile;

    public static RemoteConfigService getInstance() {
        return instance;
    }

    public synchronized void fetch() {
        fetchedFile = System.getProperty(FILE_PROPERTY);
        values = new JSONObject();
        if (fetchedFile == null) {
            return;
        }
        try {
            values = new JSONObject(new String(Files.readAllBytes(Paths.get(fetchedFile)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getString(String key) {
        if (!Objects.equals(fetchedFile, System.getProperty(FILE_PROPERTY))) {
            fetch();
        }
        return values.optString(key, "");
    }
}
