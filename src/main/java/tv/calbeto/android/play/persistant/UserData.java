/*
 * Reads and writes the player's saved user choices in one private shared preferences file: audio
 * language and caption language, each with an int flag, plus playback speed and an A/B test
 * version. Each method fetches the SharedPreferences instance again from the stored Context, so
 * the Context is the only state held. Getters return fixed defaults for keys that were never
 * written. Setters write with apply, which updates the in-memory values at once and persists them
 * in the background.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

public class UserData {
    /**
     * Public because DomainSecretRepository opens the same file. Changing the value makes both
     * classes read a new, empty file, and values saved under the old name are no longer read.
     */
    public static final String NEXX_PREFS_NAME = "NEXX_TV_PLAYER_ANDROID";

    private static final String NEXX_AUDIO_LANGUAGE_KEY = "NEXX_AUDIO_LANGUAGE_KEY";

    private static final String NEXX_PLAYBACK_SPEED_KEY = "NEXX_PLAYBACK_SPEED_KEY";

    private static final String NEXX_AB_TEST_VERSION_KEY = "NEXX_AB_TEST_VERSION_KEY";

    private static final String NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY = "NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY";

    private static final String NEXX_CAPTION_LANGUAGE_KEY = "NEXX_CAPTION_LANGUAGE_KEY";

    private static final String NEXX_CAPTION_AUDIO_DESCRIPTION_KEY = "NEXX_CAPTION_AUDIO_DESCRIPTION_KEY";

    private Context context;

    public UserData(Context context) {
        this.context = context;
    }

    /**
     * Returns -1 when no version has been saved.
     */
    public int getABTestVersion() {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        return repo.getInt(NEXX_AB_TEST_VERSION_KEY, -1);
    }

    /**
     * Returns the language paired with its int flag. Unset keys come back as an empty string and
     * 0.
     */
    public Pair<String, Integer> getSelectedAudioLanguage() {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        String language = repo.getString(NEXX_AUDIO_LANGUAGE_KEY, "");
        int audioDescr = repo.getInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, 0);
        return new Pair<String, Integer>(language, audioDescr);
    }

    /**
     * Reads the two keys written by saveSelectedTextTrackLanguage and uses the same empty-string
     * and 0 defaults.
     */
    public Pair<String, Integer> getSelectedCaptionLanguage() {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        String language = repo.getString(NEXX_CAPTION_LANGUAGE_KEY, "");
        int audioDescr = repo.getInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, 0);
        return new Pair<String, Integer>(language, audioDescr);
    }

    /**
     * Falls back to 1.0f when no speed has been saved.
     */
    public float getSelectedPlaybackSpeed() {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        return repo.getFloat(NEXX_PLAYBACK_SPEED_KEY, 1.0f);
    }

    public void saveABTestVersion(int abTestVersion) {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = repo.edit();
        editor.putInt(NEXX_AB_TEST_VERSION_KEY, abTestVersion);
        editor.apply();
    }

    /**
     * Both values go through one editor, so a single apply stores them together.
     */
    public void saveSelectedAudioLanguage(String language, int audioDescription) {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = repo.edit();
        editor.putString(NEXX_AUDIO_LANGUAGE_KEY, language);
        editor.putInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, audioDescription);
        editor.apply();
    }

    public void saveSelectedPlaybackSpeed(float playbackSpeed) {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = repo.edit();
        editor.putFloat(NEXX_PLAYBACK_SPEED_KEY, playbackSpeed);
        editor.apply();
    }

    /**
     * Writes the caption keys that getSelectedCaptionLanguage reads. The int goes to the caption
     * description key.
     */
    public void saveSelectedTextTrackLanguage(String language, int audioDescription) {
        final SharedPreferences repo =
            context.getSharedPreferences(NEXX_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = repo.edit();
        editor.putString(NEXX_CAPTION_LANGUAGE_KEY, language);
        editor.putInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, audioDescription);
        editor.apply();
    }

}
