package app.billing;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import f7.e0_2;
import f7.v_2;
import f7.x_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import app.common.LocaleUtils;
import app.files.questions;

/**
 * The settings JSON lives in the app's internal files directory. root is null whenever that file
 * is missing or cannot be parsed.
 */
public final class SettingsFile {

    public JsonObject root = null;
    public Context context;

    public SettingsFile(Context context) {
        this.context = context;
        loadSettings();
    }

    /**
     * Returns the response body, or "" when there is no response or any exception occurs. An empty
     * string therefore means either failure or an empty body.
     */
    public static String sendRequest(String url) {
        try {
            v_2 client = new v_2();

            x_2.a_2 builder = new x_2.a_2();
            builder.e(url);
            x_2 request = (builder).b();

            e0_2 response = new j7.d_2(client, request, false).h().h;
            if (response == null) return "";
            return response.g();
        } catch (Exception e) {
            e.getLocalizedMessage();
            return "";
        }
    }

    /**
     * Returns null unless root holds settings.mapbounds. Once mapbounds exists, all four keys lu,
     * ld, rd and ru must be present, or the lookup throws.
     */
    public HashMap<String, Double> getMapBounds() {
        if (root != null) {
            JsonElement settingsJson = root.get("settings");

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
     * Reports missing when there is no root, data or images, or when img690 is empty. Once images
     * exists, img690 must exist too.
     */
    public boolean isImages690Missing() {
        if (root != null) {
            JsonElement dataJson = root.get("data");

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
        if (root != null) {
            JsonElement dataJson = root.get("data");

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
            File file = new File(context.getFilesDir(), questions.getSettingsFileName());

            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(file_content.getBytes());
                fos.close();
                return true;
            } catch (IOException ignored) {
            }
        }

        return false;
    }

    /**
     * Also runs from the constructor. Any read or parse failure sets root to null, which every
     * getter treats as absent settings.
     */
    public void loadSettings() {
        try {
            root = LocaleUtils.parseJson(new FileReader(new File(context.getFilesDir(), questions.getSettingsFileName()))).getAsJsonObject();
        } catch (Exception e) {
            e.getMessage();
            root = null;
        }
    }

}
