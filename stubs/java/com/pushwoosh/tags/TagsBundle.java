// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsBundle {
    private final Map<String, Object> tags;

    TagsBundle(Map<String, Object> tags) { this.tags = tags; }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key) {
        Object value = tags.get(key);
        return value instanceof List ? new ArrayList<>((List<String>) value) : null;
    }

    public String getString(String key) {
        Object value = tags.get(key);
        return value == null ? null : value.toString();
    }

    public Map<String, Object> getMap() { return new HashMap<>(tags); }

    public static class Builder {
        private final Map<String, Object> tags = new HashMap<>();

        public Builder putString(String key, String value) { tags.put(key, value); return this; }

        public Builder putList(String key, List<String> value) { tags.put(key, new ArrayList<>(value)); return this; }

        public Builder putAll(Map<String, Object> values) { tags.putAll(values); return this; }

        public TagsBundle build() { return new TagsBundle(new HashMap<>(tags)); }
    }
}
