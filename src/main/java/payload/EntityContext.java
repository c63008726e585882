/*
 * Pairs a schema name with a data map and renders both as one JSON object text.
 */
package payload;

import java.util.Map;

import org.json.JSONObject;

/** A self-describing context: schema and data, written as {"schema":..., "data":{...}}. */
public class EntityContext {
    public final String schema;
    public final Map<String, Object> data;

    public EntityContext(String schema, Map<String, Object> data) {
        this.schema = schema;
        this.data = data;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("schema", schema);
            // Wrapping the map in a JSONObject nests it as an object, not as a quoted string; any
            // JSONException yields "{}" rather than a partial object.
            json.put("data", new JSONObject(data));
        } catch (org.json.JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
