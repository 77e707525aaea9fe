/*
 * Wraps a map from string keys to string-to-string maps, storing the caller's map itself rather
 * than a copy.
 */
package app.measurement;

import java.util.HashMap;
import java.util.Map;

public final class ParameterMap {
    public final Map<String, Map<String, String>> values;

    public ParameterMap(HashMap values) {
        this.values = values;
    }
}
