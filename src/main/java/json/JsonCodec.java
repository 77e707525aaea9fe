package json;

import com.google.gson.Gson;

/**
 * Gson with the argument order the app uses: fromJson(class, json).
 */
public class JsonCodec {
    private final Gson gson = new Gson();

    public JsonCodec() {
    }

    public Object fromJson(Class type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
