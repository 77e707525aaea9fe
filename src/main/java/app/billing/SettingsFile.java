package app.billing;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import files.FileNames;

/**
 * The settings JSON lives in the app's internal files directory. json is null whenever that file
 * is missing or cannot be parsed.
 */
public final class SettingsFile {

    public JsonObject json = null;
    public Context context;

    public SettingsFile(Context context) {
        this.context = context;
        reload();
    }

    /**
     * Returns the response body, or "" when there is no response or any exception occurs. An empty
     * string therefore means either failure or an empty body.
     */
    public static String sendRequest(String url) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = (builder).build();

            ResponseBody response = client.newCall(request).execute().body();
            if (response == null) return "";
            return response.string();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null unless json holds settings.mapbounds. Once mapbounds exists, all four keys lu,
     * ld, rd and ru must be present, or the lookup throws.
     */
    public HashMap<String, Double> getBounds() {
        if (json != null) {
            JsonElement settingsJson = json.get("settings");

            if (settingsJson != null) {
                JsonElement mapbounds = settingsJson.getAsJsonObject().get("mapbounds");

                if (mapbounds == null) return null;

                HashMap<String, Double> bounds = new HashMap<>();
                bounds.put("lu", mapbounds.getAsJsonObject().get("lu").getAsDouble());
                bounds.put("ld", mapbounds.getAsJsonObject().get("ld").getAsDouble());
                bounds.put("rd", mapbounds.getAsJsonObject().get("rd").getAsDouble());
                bounds.put("ru", mapbounds.getAsJsonObject().get("ru").getAsDouble());

                return bounds;
            }
        }

        return null;
    }

    /**
     * Reports missing when there is no json, data or images, or when img690 is empty. Once images
     * exists, img690 must exist too.
     */
    public boolean isImages690Missing() {
        if (json != null) {
            JsonElement dataJson = json.get("data");

            if (dataJson != null) {
                JsonElement imagesJson = dataJson.getAsJsonObject().get("images");
                if (imagesJson != null) {
                    return imagesJson.getAsJsonObject().get("img690").getAsJsonObject().size() <= 0;
                }
            }
        }

        return true;
    }

    /**
     * Same rules as isImages690Missing, applied to img204.
     */
    public boolean isImages204Missing() {
        if (json != null) {
            JsonElement dataJson = json.get("data");

            if (dataJson != null) {
                JsonElement imagesJson = dataJson.getAsJsonObject().get("images");
                if (imagesJson != null) {
                    return imagesJson.getAsJsonObject().get("img204").getAsJsonObject().size() <= 0;
                }
            }
        }

        return true;
    }

    /**
     * Empty content is never written and returns false. Otherwise the file is replaced, and a
     * write failure also returns false.
     */
    public boolean saveSettings(String file_content) {
        if (!file_content.isEmpty()) {
            File file = new File(context.getFilesDir(), FileNames.getSettingsFileName());

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(file_content.getBytes());
                return true;
            } catch (IOException ignored) {
            }
        }

        return false;
    }

    /**
     * Also runs from the constructor. Any read or parse failure sets json to null, which every
     * getter treats as absent settings.
     */
    public void reload() {
        try (FileReader reader = new FileReader(new File(context.getFilesDir(), FileNames.getSettingsFileName()))) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            json = null;
        }
    }

}
