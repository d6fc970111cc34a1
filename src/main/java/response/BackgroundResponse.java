/*
 * A parsed reply with a status and a version-plus-URL pair; store writes both into KeyValueStore.
 */
package response;

import com.google.gson.Gson;

import java.util.Collections;

import storage.KeyValueStore;

/** The answer of getHomeBackgroundPic: the home background picture and its version. */
public class BackgroundResponse {
    private String status;
    private DataBean data;

    public static class DataBean {
        private int version;
        private String url;
    }

    public String getStatus() {
        return status;
    }

    /** Stores the new version, and the picture as the list of background pictures. */
    public void store() {
        // data must be non-null here. The version is kept as an Integer, and the URL as a
        // one-element JSON list string.
        KeyValueStore.put("UWtGRFMwZFNUMVZPUkY5V1JWSlRTVTlP", data.version);
        KeyValueStore.put("UWtGRFMwZFNUMVZPUkY5TVNWTlU", new Gson().toJson(Collections.singletonList(data.url)));
    }
}
