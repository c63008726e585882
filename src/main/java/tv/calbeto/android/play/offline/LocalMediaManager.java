/*
 * Keeps track of media downloaded for offline playback, storing everything in one
 * SharedPreferences file. That file holds a JSON int array of downloaded ids, a JSON map from keys
 * of the form type/clientRef/id to ids, per-entry OfflineMediaEntry JSON, per-id sizes, the cached
 * session init and the domain secret. initForDomainAndUser, or setDomainData and setSessionData,
 * must run before a download, because the download callback reads mDomainData and mSessionData. A
 * download runs getMediaByID, then performPrepareMediaDownload, then
 * AudioDownloadManager.download, and only the final onDone records the id, reference, entry and
 * sizes and calls finishMediaDownload. Deletion and listing resolve a caller's value, which may be
 * an id or a reference, through the same map.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.domain.model.DomainDataBuilder;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.AudioUtils;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

@SuppressWarnings("WeakerAccess,unused")
public class LocalMediaManager {

    private static final String TAG = LocalMediaManager.class.getName();

    /**
     * Name of the single SharedPreferences file that holds every key below, so clearing it in
     * deleteAllData(null) drops all of them at once.
     */
    private static final String SHARED_PREFS_OFFLINE = "SHARED_PREFS_OFFLINE";
    private static final String SHARED_PREFS_INITFLASH = "SHARED_PREFS_INITFLASH";
    private static final String SHARED_PREFS_DOMAIN_SECRET = "SHARED_PREFS_DOMAIN_SECRET";
    private static final String SHARED_PREFS_OFFLINE_DOWNLOADED_IDS = "SHARED_PREFS_OFFLINE_DOWNLOADED_IDS";
    private static final String SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES = "SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES";
    /**
     * Used as a prefix: the entry JSON is stored under this string plus either the media reference
     * or the numeric id, whichever the download chose.
     */
    private static final String SHARED_PREFS_MEDIA_DATA = "SHARED_PREFS_MEDIA_DATA"; // value = OfflineMediaEntry
    /**
     * Used as a prefix with the numeric id appended; together with the next key it feeds
     * getMediaAndMediaEntrySize.
     */
    private static final String SHARED_PREFS_MEDIA_MEDIA_SIZE = "SHARED_PREFS_MEDIA_SIZE_MEDIA_SIZE";
    private static final String SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE = "SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE";
    private static final String SHARED_PREFS_OFFLINE_CONFIG = "SHARED_PREFS_OFFLINE_CONFIG";

    private Context mContext;
    private APIManager mApiManager;
    private AudioDownloadManager audioDownloadManager;
    /**
     * Set on the first fallback to the cached session init, so a later session init failure on the
     * same instance reports onFail instead of reusing the cache again.
     */
    private boolean wasOffline = false;

    /**
     * Filled by initForDomainAndUser or setSessionData; the download checks read it without a null
     * check.
     */
    private General mSessionData;
    /**
     * Filled by initForDomainAndUser or setDomainData; the download checks read its flags and
     * streamingMix without a null check.
     */
    private DomainData mDomainData;

    public LocalMediaManager(Context ctx, APIManager apiManager) {
        audioDownloadManager = new AudioDownloadManager(ctx);
        mContext = ctx;
        mApiManager = apiManager;
    }

    /**
     * Returns true when the value parses to an id in the stored list, when the exact
     * type/reference/id key exists, or when any reference maps to an id whose text equals the
     * value. A non-numeric value such as "abc" skips the list test through the caught
     * NumberFormatException and is checked only against the map.
     */
    private boolean checkDownloadedMediaIdsAndReferences(String mediaID, Streamtype streamType, String mediaReference) {
        try {
            int mediaIdAsInt = Integer.parseInt(mediaID);
            for (int id : getCurrentDownloadedIDs()) {
                if (id == mediaIdAsInt) {
                    return true;
                }
            }
        } catch (NumberFormatException ignore) {
        }
        Map<String, Integer> references = getCurrentDownloadedReferences();
        if (references.get(getMediaPreferenceKey(mediaID, streamType, mediaReference)) != null) {
            return true;
        }
        for (String s : references.keySet()) {
            if (references.get(s).toString().equals(mediaID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns "" when nothing was saved; initForDomainAndUser treats a non-empty result as a
     * secret saved by an earlier session.
     */
    private String getDomainToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        return prefs.getString(SHARED_PREFS_DOMAIN_SECRET, "");
    }

    /**
     * Adds the stored audio size and the stored entry JSON byte length for one id, each defaulting
     * to 0, so an id saved with 5000 and 300 yields 5300 and an unknown id yields 0.
     */
    private int getMediaAndMediaEntrySize(String mediaId) {
        int mediaSize;
        int mediaEntrySize;
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        mediaSize = prefs.getInt(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId, 0);
        mediaEntrySize = prefs.getInt(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId, 0);
        return mediaSize + mediaEntrySize;
    }

    /**
     * deleteMedia calls this with the resolved numeric id string, so diskSpaceUsedForLocalMedia
     * stops counting that id.
     */
    private void removeMediaAndMediaEntrySize(String mediaId) {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId);
        editor.remove(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId);
        editor.apply();
    }

    private void saveDomainSecret(String secret) {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_DOMAIN_SECRET, secret);
        editor.apply();
    }

    /**
     * Keyed by the numeric id string rather than the reference, so size lookups by id work even
     * when the entry JSON was stored under a reference.
     */
    private void saveMediaAndMediaEntrySize(String mediaId, int media_size, int media_entry_size) {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId, media_size);
        editor.putInt(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId, media_entry_size);
        editor.apply();
    }

    /**
     * Replaces the whole stored list with the Gson form of the array; apply() updates the
     * in-memory preferences at once, so the next read in this process sees the new list.
     */
    private void setCurrentDownloadedIDs(int[] ids) {
        String jsonIds = new Gson().toJson(ids);
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_OFFLINE_DOWNLOADED_IDS, jsonIds);
        editor.apply();
    }

    private void setCurrentDownloadedReferences(Map<String, Integer> references) {
        String jsonIds = new Gson().toJson(references);
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES, jsonIds);
        editor.apply();
    }

    public void clearAllLocalMedia() {
        deleteAllData(null);
    }

    public void clearLocalMedia(Streamtype streamType) {
        deleteAllData(streamType);
    }

    /**
     * A null streamtype wipes every stored file and the whole preferences file, including the
     * session cache and domain secret. A non-null streamtype only walks the id list and removes,
     * through deleteMedia, each id that a reference of that type points to.
     */
    public void deleteAllData(Streamtype streamtype) {
        if (streamtype == null) {
            audioDownloadManager.deleteAllFiles(this);
            SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
            prefs.edit().clear().apply();
        } else {
            int[] ids = getCurrentDownloadedIDs();
            Map<String, Integer> typeReferences = getCurrentDownloadedReferences();
            for (int id : ids) {
                for (Map.Entry<String, Integer> entry : typeReferences.entrySet()) {
                    // Keys start with the stream type's string form and "/", so this prefix test
                    // selects that type's references; the stored Integer is unboxed to compare
                    // with the id.
                    if (entry.getKey().startsWith(streamtype + "/") && entry.getValue() != null && entry.getValue() == id) {
                        // deleteMedia re-reads the preferences on each call, while this loop keeps
                        // walking the id array and map read before it.
                        deleteMedia(String.valueOf(id), streamtype, null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the instance, as is the list update in a finished download, so a deletion
     * and an insertion never rewrite the id list and references at the same time. The first
     * argument may be a numeric id or a reference.
     */
    public synchronized void deleteMedia(String mediaIDorReference, Streamtype streamType, String mediaReference) {
        // The entry JSON may be stored under a reference or under an id, so the value is first
        // tried directly as the storage suffix.
        OfflineMediaEntry mediaEntry = getSavedMediaData(mediaIDorReference);
        if (mediaEntry == null) {
            Map<String, Integer> references = getCurrentDownloadedReferences();
            String keyMediaId = null;
            // Without a direct hit, each reference is checked both ways: a map value equal to the
            // given value yields the key's id segment, and a key whose id segment equals it yields
            // the mapped id. There is no break, so the last match decides; with {"T/c/abc": 57},
            // "57" gives "abc" and "abc" gives "57".
            for (Map.Entry<String, Integer> stringIntegerEntry : references.entrySet()) {
                String key = stringIntegerEntry.getKey();
                String mediaIdString = String.valueOf(stringIntegerEntry.getValue());

                if (mediaIdString.equals(mediaIDorReference)) {
                    keyMediaId = getMediaIdFromPreferenceKey(key);
                } else if (getMediaIdFromPreferenceKey(key).equals(mediaIDorReference)) {
                    keyMediaId = mediaIdString;
                }
            }
            if (keyMediaId != null) {
                mediaEntry = getSavedMediaData(keyMediaId);
            }
        }

        // When no entry is found under either form, nothing is deleted and the list, references
        // and sizes stay unchanged.
        if (mediaEntry != null) {
            // A failure to delete the file is only logged; the bookkeeping below still runs.
            try {
                boolean deleted = mContext.deleteFile(mediaEntry.getLocalFilename());
                Utils.log(TAG, "deleteMedia " + mediaEntry.getLocalFilename() + "(" + deleted + ")");
            } catch (Exception e) {
                Utils.log(TAG, "Error on delete media: " + e.getMessage());
            }

            int[] mediaIDs = getCurrentDownloadedIDs();
            Map<String, Integer> references = getCurrentDownloadedReferences();


            // An empty id list leaves nothing to filter, so both stores are simply reset to empty
            // values.
            if (mediaIDs.length == 0) {
                setCurrentDownloadedIDs(new int[0]);
                setCurrentDownloadedReferences(new HashMap<String, Integer>());
            } else {
                // the given value can be part of a reference key or a stored media id
                String midKey = "";
                // If there is no exact key, the first key that either has the given value as a
                // whole reference or id segment or maps to it as an id is removed.
                if (references.get(getMediaPreferenceKey(mediaIDorReference, streamType, mediaReference)) == null) {
                    for (String key : references.keySet()) {
                        if (!key.endsWith("/" + mediaIDorReference) && !key.contains("/" + mediaIDorReference + "/")) {
                            if (references.get(key).toString().equals(mediaIDorReference)) {
                                midKey = key;
                                break;
                            }
                        } else {
                            midKey = key;
                            break;
                        }
                    }
                } else {
                    midKey = getMediaPreferenceKey(mediaIDorReference, streamType, mediaReference);
                }


                // After this, mediaIDorReference holds the numeric id the key mapped to, which the
                // filter and size removal below need. Example: ids [42, 57], references {"T//42":
                // 42, "T/c/abc": 57}, call ("abc", T, "c"): the exact key "T/c/abc" matches, the
                // value becomes "57" and the key is removed.
                if (!midKey.isEmpty()) {
                    mediaIDorReference = references.get(midKey).toString();
                    references.remove(midKey);
                }

                // The new array keeps the old length, so removed slots leave zeros at its end;
                // continuing the example, [42, 57] is stored as [42, 0], and the > 0 test drops
                // such zeros on a later delete.
                int[] new_mediaIDs = new int[mediaIDs.length];
                int offset = 0;
                for (int i = 0; i < mediaIDs.length; ++i) {
                    // A value that names no stored id (a reference no longer in the map) keeps
                    // every id.
                    if (!String.valueOf(mediaIDs[i]).equals(mediaIDorReference) && mediaIDs[i] > 0) {
                        new_mediaIDs[offset] = mediaIDs[i];
                        offset++;
                    }
                }
                // Removes the size keys of the resolved id, or of the caller's value when no key
                // matched.
                removeMediaAndMediaEntrySize(mediaIDorReference);

                setCurrentDownloadedIDs(new_mediaIDs);
                setCurrentDownloadedReferences(references);
            }
        }
    }

    /**
     * Sums the sizes recorded at download time, the audio size plus the entry JSON byte length per
     * id, adding the int values into a long.
     */
    public long diskSpaceUsedForLocalMedia() {
        long diskSpace = 0;

        int[] mediaIDs = getCurrentDownloadedIDs();

        for (int id : mediaIDs) {
            diskSpace += getMediaAndMediaEntrySize(String.valueOf(id));
        }

        return diskSpace;
    }

    /**
     * Defaults to "[]" so a store with no downloads yields an empty array rather than null.
     */
    public int[] getCurrentDownloadedIDs() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        String json = prefs.getString(SHARED_PREFS_OFFLINE_DOWNLOADED_IDS, "[]");

        return new Gson().fromJson(json, int[].class);
    }

    /**
     * Defaults to the JSON of an empty map; the TypeToken makes Gson build Integer values, where a
     * raw Map would hold Doubles.
     */
    public Map<String, Integer> getCurrentDownloadedReferences() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        String json = prefs.getString(SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES, new Gson().toJson(new HashMap<String, Integer>()));

        java.lang.reflect.Type stringIntegerMap = new TypeToken<Map<String, Integer>>() {
        }.getType();
        return new Gson().fromJson(json, stringIntegerMap);
    }

    /**
     * Drops everything through the first two "/" characters, leaving the id segment: "T/c/abc"
     * gives "abc" and "T//42" gives "42". Where no "/" remains, indexOf returns -1 and
     * substring(0) keeps the string unchanged.
     */
    public String getMediaIdFromPreferenceKey(String key) {
        key = key.substring(key.indexOf("/") + 1);
        return key.substring(key.indexOf("/") + 1);
    }


    /**
     * Builds one entry per stored id, looking first under the id itself and then through the
     * reference that maps to that id.
     */
    public List<OfflineMediaEntry> getOfflineMediaEntryList() {
        int[] mediaIDs = getCurrentDownloadedIDs();
        Map<String, Integer> references = getCurrentDownloadedReferences();
        ArrayList<OfflineMediaEntry> resultList = new ArrayList<>();

        for (int id : mediaIDs) {
            OfflineMediaEntry mediaEntry = getSavedMediaData(String.valueOf(id));
            if (mediaEntry == null) {
                // search the reference key pointing to this media id and look up the data by a part of that key
                String oldKey = "";
                for (String oKey : references.keySet()) {
                    Integer mediaId = references.get(oKey);
                    if (mediaId != null && mediaId == id) {
                        oldKey = oKey;
                        break;
                    }
                }
                // Strips through the first two "-" characters of the reference key; when the key
                // has none, indexOf returns -1 and the whole key is used as the suffix, leaving
                // the fallback below to find the entry.
                String restKey = oldKey.substring(oldKey.indexOf("-") + 1);
                mediaEntry = getSavedMediaData(restKey.substring(restKey.indexOf("-") + 1));
                if (mediaEntry != null) {
                    resultList.add(mediaEntry);
                } else {
                    // fall back to the media id part of the reference key
                    mediaEntry = getSavedMediaData(getMediaIdFromPreferenceKey(oldKey));
                    if (mediaEntry != null) {
                        resultList.add(mediaEntry);
                    }
                }
            } else {
                resultList.add(mediaEntry);
            }
        }
        return resultList;
    }

    /**
     * Same lookup as getOfflineMediaEntryList, converted to OfflineMediaResult and optionally
     * limited to one stream type.
     */
    public List<OfflineMediaResult> getOfflineMediaResultList(Streamtype streamType) {
        int[] mediaIDs = getCurrentDownloadedIDs();
        Map<String, Integer> references = getCurrentDownloadedReferences();
        ArrayList<OfflineMediaResult> resultList = new ArrayList<>();

        // Filters only the arrays and map just read: references whose key lacks the type's name
        // are dropped, and their ids become -1 in the local copy. Nothing is written back to the
        // preferences.
        if (streamType != null) {
            String streamKey = streamType.name();
            ArrayList<String> removeKeys = new ArrayList<>();
            for (Map.Entry<String, Integer> oKey : references.entrySet()) {
                if (!oKey.getKey().contains(streamKey)) {
                    removeKeys.add(oKey.getKey());
                    for (int i = 0; i < mediaIDs.length; i++) {
                        if (mediaIDs[i] == oKey.getValue()) {
                            mediaIDs[i] = -1;
                        }
                    }
                }
            }
            for (String removeKey : removeKeys) {
                references.remove(removeKey);
            }
        }

        for (int id : mediaIDs) {
            OfflineMediaResult mediaEntry = OfflineMediaResult.fromOfflineMediaEntry(mContext, getSavedMediaData(String.valueOf(id)));
            if (mediaEntry == null) {
                // search the reference key pointing to this media id and look up the data by a part of that key
                String oldKey = "";
                for (String oKey : references.keySet()) {
                    Integer mediaId = references.get(oKey);
                    if (mediaId != null && mediaId == id) {
                        oldKey = oKey;
                        break;
                    }
                }
                String restKey = oldKey.substring(oldKey.indexOf("-") + 1);
                mediaEntry = OfflineMediaResult.fromOfflineMediaEntry(mContext, getSavedMediaData(restKey.substring(restKey.indexOf("-") + 1)));
                if (mediaEntry != null) {
                    resultList.add(mediaEntry);
                } else {
                    // fall back to the media id part of the reference key
                    mediaEntry = OfflineMediaResult.fromOfflineMediaEntry(mContext, getSavedMediaData(getMediaIdFromPreferenceKey(oldKey)));
                    if (mediaEntry != null) {
                        resultList.add(mediaEntry);
                    }
                }
            } else {
                resultList.add(mediaEntry);
            }
        }
        return resultList;
    }

    /**
     * Appends the given value to the data prefix, so "57" and "abc" read different keys; a missing
     * or empty JSON string gives null.
     */
    public OfflineMediaEntry getSavedMediaData(String mediaIdOrRef) {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        String json = prefs.getString(SHARED_PREFS_MEDIA_DATA + mediaIdOrRef, "");

        if (json.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, OfflineMediaEntry.class);
    }

    /**
     * Returns the session init last stored by saveSessionInit, or null; initForDomainAndUser uses
     * it as its offline fallback.
     */
    public SessionInitResult getSavedSessionInit() {
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        String json = prefs.getString(SHARED_PREFS_INITFLASH, "");

        if (json.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, SessionInitResult.class);
    }

    /**
     * Measures through AudioUtils on the app's files directory, not from the per-id sizes that
     * diskSpaceUsedForLocalMedia sums, and returns its result as a String.
     */
    public String getUsedStorage() {
        return AudioUtils.getFileSize(mContext.getFilesDir());
    }

    /**
     * Needs both a stored entry under exactly the given value and a match in the id list or
     * references. For example, an entry stored under "abc" is not found when the caller passes its
     * id "57".
     */
    public boolean hasDownloadOfLocalMedia(String mediaIDorReference, Streamtype streamType, String mediaReference) {
        return getSavedMediaData(mediaIDorReference) != null && checkDownloadedMediaIdsAndReferences(mediaIDorReference, streamType, mediaReference);
    }

    /**
     * User hash and domain id go to the API manager before the request. The stored secret is read
     * beforehand, so onSuccess can tell whether one was already saved.
     */
    public void initForDomainAndUser(final int domainID, String userHash, final OfflineCallback callback) {
        mApiManager.setUserHash(userHash);
        mApiManager.setDomainID(domainID);

        final String oldDomainSecret = getDomainToken();

        TransactionHandler sessionInitHandler = new TransactionHandler() {
            @Override
            public void onSuccess(ApiResponse apiObject) {
                SessionInitResult initResult = (SessionInitResult) apiObject.getResult();
                saveSessionInit(initResult);
                mSessionData = initResult.getGeneral();
                mDomainData = DomainDataBuilder.createDomainData(initResult.getDomainData());
                // The app's package name must pass the domain's app restriction; otherwise the
                // callback fails before the secret is handled, although the session init has
                // already been saved above.
                if (!InternalUtils.checkRestrictToAppIDs(mDomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                    callback.onFail();
                    return;
                }

                // A previously saved secret is pushed back into the API manager; only when none
                // was saved is the manager's current token stored.
                if (oldDomainSecret.length() > 0) {
                    mApiManager.setDomainToken(oldDomainSecret);
                } else {
                    saveDomainSecret(mApiManager.getDomainToken());
                }
                callback.onSuccess();
            }

            @Override
            public void onFail(APIError apiError) {
                Utils.log(TAG, "Error in retrieving session data");
                apiError.getException().printStackTrace();
                SessionInitResult dataInClient = getSavedSessionInit();
                // Falls back to the cached session init at most once per instance. When the cached
                // domain data is restricted to other apps, or no fallback is possible, the
                // callback's onFail is called.
                if (dataInClient != null && !wasOffline) {
                    wasOffline = true;
                    ApiResponse offlineResponse = new ApiResponse(dataInClient);
                    mSessionData = dataInClient.getGeneral();
                    mDomainData = DomainDataBuilder.createDomainData(dataInClient.getDomainData());
                    if (!InternalUtils.checkRestrictToAppIDs(mDomainData.getRestrictToAppIDs(), InternalUtils.getAppContext().getPackageName())) {
                        callback.onFail();
                        return;
                    }
                    // Reuses the normal success path with the cached data, which saves that data
                    // again and repeats the restriction check.
                    onSuccess(offlineResponse);
                } else {
                    callback.onFail();
                }
            }
        };

        // Don't care about callback of performSessionInit. We did some actions in onSuccess and onFail
        mApiManager.performSessionInit(sessionInitHandler, new TransactionHandler() {
            @Override
            public void onSuccess(ApiResponse apiObject) {

            }

            @Override
            public void onFail(APIError apiError) {

            }
        });
    }

    /**
     * Delegates to deleteMedia, so the first argument may also be a reference.
     */
    public void removeLocalMedia(String mediaID, Streamtype streamType, String mediaReference) {
        deleteMedia(mediaID, streamType, mediaReference);
    }

    /**
     * Stores the whole SessionInitResult as JSON, overwriting the previous one; this is what the
     * offline fallback reads back.
     */
    public void saveSessionInit(SessionInitResult initResult) {
        String json = new Gson().toJson(initResult);
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
        prefs.edit().putString(SHARED_PREFS_INITFLASH, json).apply();
    }

    public void setDomainData(DomainData domainData) {
        mDomainData = domainData;
    }

    public void setSessionData(General sessionData) {
        mSessionData = sessionData;
    }

    /**
     * A non-numeric id becomes -1. The original string is passed on as the media reference and the
     * caller's reference moves to the remote-client slot, with globalID -1, so the recorded id
     * comes from the result's ID.
     */
    public void startDownloadLocalMedia(String mediaID, final Streamtype streamType, final String mediaReference, final SingleDownloadListener listener) {
        int mediaIDAsInt = -1;
        try {
            mediaIDAsInt = Integer.parseInt(mediaID);
        } catch (NumberFormatException ignore) {
        }
        startDownloadLocalMedia(mediaIDAsInt, mediaID, -1, streamType, mediaReference, listener);
    }

    /**
     * mediaReference and mediaRemoteClientReference together form the reference key and the remote
     * params; streamType must be non-null because its name() is read below.
     */
    public void startDownloadLocalMedia(final int mediaID, final String mediaReference, final int globalID, final Streamtype streamType, final String mediaRemoteClientReference,
                                 final SingleDownloadListener listener) {
        Utils.log(TAG, "startDownloadLocalMedia");
        final TransactionHandler mediaHandler = new TransactionHandler() {
            @Override
            public void onSuccess(final ApiResponse mediaResponse) {
                final MediaResult mediaResult = (MediaResult)mediaResponse.getResult();
                //  Check again all settings relevant for offline playing
                if (mDomainData.localMediaSupported != 1) {
                    Utils.log(TAG, "localMediaSupported: false");
                    onFail(new APIError(new RuntimeException("localMediaSupported: false")));
                    return;
                }
                // A uid of 0 or less counts as not logged in; such a download then also needs
                // localMediaAnonymousSupported to be 1.
                if ((!(mSessionData.getUid() > 0)) && mDomainData.localMediaAnonymousSupported != 1) {
                    Utils.log(TAG, "localMediaAnonymousSupported: false, loggedin: false");
                    onFail(new APIError(new RuntimeException("localMediaAnonymousSupported: false, loggedin: false")));
                    return;
                }
                if (mediaResult.getInteractiondata().getCanBePlayedOffline() != 1) {
                    Utils.log(TAG, "getCanBePlayedOffline: false");
                    onFail(new APIError(new RuntimeException("getCanBePlayedOffline: false")));
                    return;
                }

                // The entry is built with the current domain id as a string, and its URL, produced
                // by the builder below, is the one the file download fetches.
                MediaEntry mediaEntry = mediaResult.toMediaEntry(String.valueOf(mApiManager.getDomainID()));

                final AudioUrlBuilder builder = new AudioUrlBuilder(true, mDomainData.streamingMix);
                builder.setMediaEntry(mediaEntry);
                final String pathOGG = builder.getMediaUrl();

                final TransactionHandler saveLocalMedia = new TransactionHandler() {
                    @Override
                    public void onSuccess(final ApiResponse downloadApiResult) {
                        // This runs only after the server has prepared the download, so a media
                        // already stored still goes through getMediaByID and the prepare request
                        // before the listener is told it is done.
                        final int[] mediaIDs = getCurrentDownloadedIDs();
                        Map<String, Integer> references = getCurrentDownloadedReferences();

                        List<Integer> mediaIDList = new ArrayList<Integer>(){{
                            for (int id: mediaIDs) {
                                add(id);
                            }
                        }};

                        // skip the download if the media id or global id is already downloaded
                        try {
                            // The id test applies only to positive ids. For example,
                            // startDownloadLocalMedia("abc", ...) gives mediaID -1 and globalID
                            // -1, so only the reference check below can detect a duplicate.
                            if ((mediaID > 0 || globalID > 0) && (mediaIDList.contains(mediaID) || mediaIDList.contains(globalID))) {
                                Utils.log(TAG, "file exists already");
                                if (listener != null) {
                                    listener.onProgress(100f);
                                    listener.onDone();
                                }
                                return;
                            }
                        } catch (NumberFormatException ignore) {
                        }

                        // we have already an entry with the reference in our map
                        if (references.containsKey(getMediaPreferenceKey(mediaReference, streamType, mediaRemoteClientReference))) {
                            Utils.log(TAG, "file exists already");
                            if (listener != null) {
                                listener.onProgress(100f);
                                listener.onDone();
                            }
                            return;
                        }

                        Utils.log(TAG, "Success in startMediaDownload");
                        final MediaDownloadResult downloadInfo = (MediaDownloadResult) downloadApiResult.getResult();
                        // Progress and errors go straight to the listener; on error no id,
                        // reference or entry is recorded.
                        audioDownloadManager.download(pathOGG, new FileDownload.FileDownloadListener() {
                            public void onDone(String fileName, int mediaSize) {
                                Utils.log(TAG, "Download onDone: filename: " + fileName + ", size: " + mediaSize);
                                int realGId;
                                // Downloads finish on their own threads: the id list and the
                                // references are read and written by one at a time, so none is lost.
                                synchronized (LocalMediaManager.this) {
                                    int[] oldMediaIDs = getCurrentDownloadedIDs();
                                    int[] newMediaIDs = Arrays.copyOf(oldMediaIDs, oldMediaIDs.length + 1);
                                    // With a positive globalID the server's GID is recorded,
                                    // otherwise its ID; the same realGId is then used for the
                                    // list, the reference value, the sizes and
                                    // finishMediaDownload.
                                    if (globalID > 0){
                                        realGId = ((MediaResult) mediaResponse.getResult()).getGeneral().getGID();
                                        newMediaIDs[oldMediaIDs.length] = realGId;
                                    } else {
                                        realGId = ((MediaResult) mediaResponse.getResult()).getGeneral().getID();
                                        newMediaIDs[oldMediaIDs.length] = realGId;
                                    }
                                    setCurrentDownloadedIDs(newMediaIDs);

                                    Map<String, Integer> references = getCurrentDownloadedReferences();
                                    // With neither reference given, the key is built from realGId,
                                    // for example "T//57".
                                    if (mediaReference == null && mediaRemoteClientReference == null) {
                                        references.put(getMediaPreferenceKey(String.valueOf(realGId), streamType, null), realGId);
                                    } else {
                                        references.put(getMediaPreferenceKey(mediaReference, streamType, mediaRemoteClientReference), realGId);
                                    }
                                    setCurrentDownloadedReferences(references);
                                }

                                MediaResult resp = (MediaResult) mediaResponse.getResult();
                                // Fetches the three thumbnails of the result alongside the audio,
                                // with no result checked here.
                                audioDownloadManager.downloadThumb(resp.getImagedata().getThumb());
                                audioDownloadManager.downloadThumb(resp.getImagedata().getThumbABT());
                                audioDownloadManager.downloadThumb(resp.getImagedata().getThumb_action());

                                OfflineMediaEntry entry = new OfflineMediaEntry(downloadInfo, (MediaResult) mediaResponse.getResult(), fileName);
                                String json = new Gson().toJson(entry);
                                SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREFS_OFFLINE, 0);
                                SharedPreferences.Editor editor = prefs.edit();
                                // The entry JSON goes under mediaReference only when both
                                // references are given, otherwise under realGId. For example,
                                // references "abc" and "c" store it under "abc", while the
                                // single-string overload called with "42" and no reference stores
                                // it under the numeric id.
                                String reference = String.valueOf(mediaRemoteClientReference != null && mediaReference != null ? mediaReference : realGId);
                                editor.putString(SHARED_PREFS_MEDIA_DATA + reference, json).apply();
                                // Sizes are keyed by realGId; the second size is the JSON's byte
                                // length in the platform default charset.
                                saveMediaAndMediaEntrySize(String.valueOf(realGId), mediaSize, json.getBytes().length);

                                // Reports completion to the server with the operation id from the
                                // prepare step and the status "ok".
                                mApiManager.finishMediaDownload(realGId, streamType.name(), downloadInfo.getOperationid(), "ok", mediaSize);

                                if (listener != null) {
                                    listener.onDone();
                                }
                            }

                            public void onProgress(float progress) {
                                if (listener != null) {
                                    listener.onProgress(progress);
                                }
                            }

                            public void onError(String errorMsg) {
                                Utils.log(TAG, errorMsg);
                                if (listener != null) {
                                    listener.onFail(errorMsg);
                                }
                            }

                        });
                    }

                    @Override
                    public void onFail(APIError apiError) {
                        Utils.log(TAG, "Error in startMediaDownload");
                        if (listener != null) {
                            listener.onFail(apiError.getException().getMessage());
                        }
                    }
                };
                // The prepare request uses the result's ID even when a global id was asked for.
                mApiManager.performPrepareMediaDownload(mediaResult.getGeneral().getID(), streamType, saveLocalMedia);
            }

            @Override
            public void onFail(APIError apiError) {
                Utils.log(TAG, "Fail in startMediaDownload");
                if (listener != null) {
                    listener.onFail(apiError.getException().getMessage());
                }
            }
        };
        // Remote params are sent only when both the media reference and the remote client
        // reference are present.
        RemoteParams remoteParams = null;
        if (mediaRemoteClientReference != null && mediaReference != null){
            remoteParams = new RemoteParams(mediaReference, mediaRemoteClientReference);
        }

        // The id is sent as a string, "-1" when the single-string overload could not parse it, and
        // the play mode is derived from the stream type's name.
        mApiManager.getMediaByID(String.valueOf(mediaID), globalID, remoteParams, Utils.getPlayMode(streamType.name()), mediaHandler);
    }

    /**
     * Puts an empty middle segment where the reference is null: id "42" gives "T//42", and id
     * "abc" with reference "c" gives "T/c/abc", where T is the stream type's string form.
     */
    private String getMediaPreferenceKey(String mediaID, Streamtype streamType, String mediaReference) {
        return streamType + "/" + (mediaReference == null ? "" : mediaReference) + "/" + mediaID;
    }

}
