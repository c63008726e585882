/*
 * Wraps a player event as a string-keyed body map. The constructor fills a default for every known
 * key, then copies every caller entry over them. Typed getters read single keys back through
 * toString, and the integer getters parse that text, so numbers may arrive as Integer or as digit
 * strings.
 */
package tv.calbeto.android.play;

import java.util.HashMap;
import java.util.Map;

public class PlayerEvent implements NexxPLAYNotification.IPlayerEvent {

    public static final String DATA = "data";
    public static final String EVENT = "event";
    public static final String EXTERNAL_REFERENCE = "externalReference";
    public static final String GLOBAL_ID = "global_id";
    public static final String MEDIA_INDEX = "mediaIndex";
    public static final String MEDIA_ID = "mediaID";
    public static final String STREAMTYPE = "streamtype";
    public static final String PLAYER_MODE = "playerMode";
    public static final String PLAYER_INDEX = "playerIndex";
    public static final String PLAYER_CONTAINER = "playerContainer";
    public static final String REMOTE_DEVICE = "remoteDevice";


    private final Map<String, Object> body;

    public PlayerEvent(Map<String, Object> customEvent) {

        // These defaults make the int getters return 0 and the string getters "" when a key is
        // never supplied; data defaults to null.
        this.body = new HashMap<String, Object>() {{
            put(EVENT, "");
            put(MEDIA_ID, 0);
            put(GLOBAL_ID, 0);
            put(MEDIA_INDEX, 0);
            put(STREAMTYPE, "");
            put(PLAYER_MODE, "");
            put(PLAYER_INDEX, 0);
            put(PLAYER_CONTAINER, "");
            put(REMOTE_DEVICE, "");
            put(DATA, null);
        }};

        // Entries are copied as given, nulls included: a null value replaces the default, after
        // which int getters return 0 and string getters return null. Keys outside the constants
        // are kept too.
        for (Map.Entry<String, Object> entry : customEvent.entrySet() ){
            final String key = entry.getKey();
            final Object value = entry.getValue();
            body.put(key,value);
        }
    }

    @Override
    public Map<Object,Object> getData() {
        final Object data = body.get(DATA);
        if (data != null) {
            try {
                return (Map<Object, Object>) data;
            } catch (Exception e) {
                return new HashMap<>();
            }
        }
        return new HashMap<>();
    }

    @Override
    public String getEvent() {
        final Object event = getBody().get(EVENT);
        if (event != null) {
            return event.toString();
        }
        return null;
    }

    @Override
    public Map<String, Object> getBody() {
        // Returns the live map, not a copy, so changes made through it are seen by every getter.
        return body;
    }

    @Override
    public int getGlobalID() {
        return getBodyIntValue(GLOBAL_ID);
    }

    @Override
    public int getMediaID() {
        return getBodyIntValue(MEDIA_ID);
    }

    @Override
    public int getMediaIndex() {
        return getBodyIntValue(MEDIA_INDEX);
    }

    @Override
    public String getStreamtype() {
        return getBodyStringValue(STREAMTYPE);
    }

    @Override
    public String getPlayerMode() {
        return getBodyStringValue(PLAYER_MODE);
    }

    @Override
    public int getPlayerIndex() {
        return getBodyIntValue(PLAYER_INDEX);
    }

    @Override
    public String getPlayerContainer() {
        return getBodyStringValue(PLAYER_CONTAINER);
    }

    @Override
    public String getRemoteDevice() {
        return getBodyStringValue(REMOTE_DEVICE);
    }

    private int getBodyIntValue(String key){
        int result = 0;
        final Object value = getBody().get(key);
        if (value != null) {
            // Example: Integer 42 or "42" gives 42, while "42.0" or "" throws
            // NumberFormatException.
            result = Integer.parseInt(value.toString());
        }
        return result;
    }

    private String getBodyStringValue(String key) {
        String result = null;
        final Object value = getBody().get(key);
        if (value != null) {
            result = value.toString();
        }
        return result;
    }
}
