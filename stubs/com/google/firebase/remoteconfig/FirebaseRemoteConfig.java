package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Replacement for Firebase Remote Config, whose server can't be reached here. fetch reads a JSON
 * object of string values from the file named by the system property "remoteconfig.file";
 * activateFetched makes the last fetched values the ones that getString returns.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Map<String, String> fetched;
    private Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Every fetch reads the file again, whatever the cache expiration. The task fails when the
     * property is unset or the file can't be read as a JSON object.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(
                    new File(System.getProperty(FILE_PROPERTY)).toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            fetched = values;
            // Unlike Firebase, which fetches over the network, this task is already complete when
            // fetch returns.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated = fetched;
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }
}
