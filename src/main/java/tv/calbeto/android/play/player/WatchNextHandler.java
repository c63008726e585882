/*
 * Publishes played media to the Android TV Watch Next list and keeps a local SQLite table that
 * maps each media reference to the program id the system returned. With that mapping, later plays
 * of the same reference update one entry instead of adding another. upsert builds the row with
 * buildProgram, looks up a stored id with getExistingProgramId, and then either inserts through
 * the content resolver and records the new id, or updates the existing program. remove deletes
 * both the system program and the local mapping. setGlobals must supply a non-empty URI template
 * first; otherwise buildProgram returns null and nothing is published.
 */
package tv.calbeto.android.play.player;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import android.media.tv.TvContract;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class WatchNextHandler extends SQLiteOpenHelper {

    private static final String TAG = "WatchNextHandler";

    private static final String DATABASE_NAME = "watch_next_nexx_play.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Names of the mapping table and its columns, shared by onCreate and the query, insert and
     * delete helpers.
     */
    public static class LHEntry implements BaseColumns {
        private static final String TABLE_NAME = "WatchNext";
        private static final String COLUMN_NAME_REF = "ref";
        private static final String COLUMN_NAME_PROGRAM_ID = "programid";
        private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
    }

    /**
     * Templates with placeholders such as {GID} or {startAt}, filled per media item by
     * fillTemplate.
     */
    private String contentIDTemplate;

    private String contentURITemplate;

    /**
     * The name argument is not used; the database file is always DATABASE_NAME.
     */
    public WatchNextHandler(final Context context,
                            final String name,
                            final SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        Utils.log(TAG, "INITING HANDLER");
        // Calling onCreate directly makes sure the table exists even when the file already sits at
        // version 1 and SQLiteOpenHelper skips onCreate. Because of CREATE TABLE IF NOT EXISTS,
        // running it a second time has no effect.
        onCreate(getWritableDatabase());
    }

    /**
     * Both templates are read on every buildProgram call, so they need to be set before upsert can
     * publish anything.
     */
    public void setGlobals(final String templateURI, final String templateID) {
        Utils.log(TAG, "SETTING GLOBALS");
        this.contentURITemplate = templateURI;
        this.contentIDTemplate = templateID;
    }

    /**
     * Returns null when the URI template is unset or empty. Otherwise it returns the values for a
     * Watch Next row whose intent URI is the filled URI template joined to the content id.
     */
    public ContentValues buildProgram(final Media media, final PlayMode mode, final Float timing, final ThumbUrl thumb) {
        // The content id is null when no id template was set.
        String contentId = contentIDTemplate != null && !contentIDTemplate.isEmpty() ? fillTemplate(this.contentIDTemplate, media, timing) : null;
        Uri contentUri = this.contentURITemplate != null && !this.contentURITemplate.isEmpty() ?
                Uri.parse((fillTemplate(this.contentURITemplate, media, timing).endsWith("/"))
                        ? fillTemplate(this.contentURITemplate, media, timing) + contentId
                        : fillTemplate(this.contentURITemplate, media, timing) + "/" + contentId)
                : null;
        if (contentUri != null) {

            Utils.log(TAG, "COMPUTED URI: " + contentUri.toString());

            String title = media.getTitle();
            String subtitle = null;
            String cover = media.getThumb();

            // A supplied thumb overrides the media's own thumbnail.
            if (thumb != null) {
               cover =  thumb.getThumbUrl();
            }

            // The type stays 0 unless the audio or episode branch below changes it.
            int internalType = 0;

            Uri preview = null;
            int episode = 0;
            int season = 0;

            // Audio entries get no preview video and no episode title. Other modes parse the
            // media's preview URL. Episodes also swap in the series title and cover and move the
            // episode's own title into the subtitle.
            if (mode == PlayMode.audio) {
                subtitle = null;
                internalType = 7;
                preview = null;
            } else {
                 preview = Uri.parse(media.getPreview());
                if (media.isEpisode()) {
                    title = media.getOriginalResult().getParentMedia().getSeries().getTitle();
                    cover = media.getOriginalResult().getParentMedia().getSeries().getThumb();
                    subtitle = media.getTitle();
                    episode = media.getOriginalResult().getGeneral().getEpisode();
                    season = media.getOriginalResult().getGeneral().getSeason();
                    internalType = 3;
                }
            }

            // timing is in seconds and is converted to milliseconds, so 12.5f becomes 12500.
            // timing must not be null, because it is unboxed here.
            int timingInt = Math.round(timing * 1000);
            // Live entries get a duration of 0. For other modes, the runtimeToDuration result is
            // multiplied by 1000 and so is treated as seconds.
            int runtime = mode != PlayMode.live ? InternalUtils.runtimeToDuration(media.getRuntime()) * 1000 : 0;

            Utils.log(TAG, "COMPUTED TIMING: " + timingInt + " (" + runtime + ")");
            Utils.log(TAG, "COMPUTED COVER: " + cover);

            // The keys are the TvContract.WatchNextPrograms column names, written as literal
            // strings.
            ContentValues builder = new ContentValues();
            builder.put("type", internalType);
            builder.put("watch_next_type", 0);
            builder.put("last_engagement_time_utc_millis", System.currentTimeMillis());
            builder.put("title", title);
            builder.put("live", mode == PlayMode.live ? 1 : 0);
            builder.put("duration_millis", runtime);
            builder.put("last_playback_position_millis", timingInt);
            builder.put("start_time_utc_millis", 0L);
            builder.put("end_time_utc_millis", 0L);
            builder.put("content_id", contentId);

            // Android N (API 24) and later use the text display-number columns; older releases get
            // the integer number columns. The same split is applied to season below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.put("episode_display_number", String.valueOf(episode));
            } else {
                builder.put("episode_number", episode);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.put("season_display_number", String.valueOf(season));
            } else {
                builder.put("season_number", season);
            }
            builder.put("episode_title", subtitle);

            // The description comes from getDescription's subtitle, teaser and description
            // fallback.
            builder.put("short_description", getDescription(media));

            Uri posterUri = Uri.parse(cover);
            builder.put("poster_art_uri", posterUri == null ? null : posterUri.toString());

            builder.put("preview_video_uri", preview == null ? null : preview.toString());

            // The joined URI built above is stored as the entry's intent URI.
            builder.put("intent_uri", contentUri.toString());

           return builder;

        } else {
            return null;
        }
    }

    /**
     * Tries subtitle, then teaser, then description, skipping values that are null or empty. The
     * last value is returned as is, even when it is null or empty.
     */
    public String getDescription(Media media) {
        String description = media.getSubtitle();
        if (description == null || description.isEmpty()) {
            description = media.getTeaser();
            if (description == null || description.isEmpty()) {
                description = media.getDescription();
            }
        }
       return description;
    }

    /**
     * Publishes or refreshes the Watch Next entry for the media at the given position in seconds.
     * The position is written in milliseconds, as traced in buildProgram.
     */
    public void upsert(final Media media, final PlayMode playmode, final Float timing, ThumbUrl thumbUrl) {
        Utils.log(TAG, "PREPARING WATCH NEXT");

        String internalReference = getInternalReference(media);

        // The reference "0" is treated as missing; getInternalReference produces it when the id it
        // reads is 0.
        if (!internalReference.equals("0")) {
            var program = buildProgram(media, playmode, timing, thumbUrl);
            // A null program means the URI template is unset, so nothing is published.
            if (program != null) {

                var programId = getExistingProgramId(internalReference);
                // getExistingProgramId returns 0 when no mapping exists.
                if (programId == 0L) {
                    Utils.log(TAG,"PROGRAM DOES NOT EXIST YET");
                    var newProgramUri = InternalUtils.getAppContext()
                            .getContentResolver()
                            .insert(TvContract.WatchNextPrograms.CONTENT_URI, program);
                    // The id parsed from the returned URI is stored so that the next call for this
                    // reference updates the entry instead of inserting a new one.
                    var newProgramId = ContentUris.parseId(newProgramUri);
                    insertProgramId(internalReference, newProgramId);
                } else {
                    Utils.log(TAG,"PROGRAM EXISTS, UPDATING");
                    InternalUtils.getAppContext()
                            .getContentResolver()
                            .update(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, programId), program, null, null);
                }
            }
        } else {
            Utils.log(TAG, "REFERENCE CANT BE EMPTY, SKIPPING");
        }
    }

    /**
     * Episodes are keyed by their series GID, so every episode of a series shares, and overwrites,
     * one Watch Next entry. Other media use their own global id.
     */
    public String getInternalReference(final Media media) {
        return media.isEpisode()
                ? "" + media.getOriginalResult().getParentMedia().getSeries().getGID()
                : "" + media.getGlobalId();
    }

    public void remove(final Media media) {

        String internalReference = getInternalReference(media);

        var programId = getExistingProgramId(internalReference);
        // Acts only when a mapping exists. It deletes the system program first and then the local
        // row.
        if (programId > 0L) {
            Utils.log(TAG, "REMOVING PROGAM");
            InternalUtils.getAppContext()
                    .getContentResolver()
                    .delete(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, programId), null, null);
            deleteProgramId(internalReference);
        }
    }

    /**
     * The timestamp is stored in seconds. ref is the primary key, so inserting a ref that already
     * exists fails, and SQLiteDatabase.insert returns -1 instead of throwing. upsert only calls
     * this after finding no mapping.
     */
    public void insertProgramId(final String ref, final long id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LHEntry.COLUMN_NAME_REF, ref);
        values.put(LHEntry.COLUMN_NAME_PROGRAM_ID, id);
        values.put(LHEntry.COLUMN_NAME_TIMESTAMP, System.currentTimeMillis() / 1000L);
        db.insert(LHEntry.TABLE_NAME, null, values);
        db.close();
    }

    public void deleteProgramId(final String ref) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(LHEntry.TABLE_NAME, LHEntry.COLUMN_NAME_REF + " = ?", new String[]{
                ref
        });
        db.close();
    }

    @SuppressLint("Range")
    public long getExistingProgramId(final String ref) {
        long result = 0L;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(LHEntry.TABLE_NAME, new String[]{
                LHEntry.COLUMN_NAME_PROGRAM_ID
        }, LHEntry.COLUMN_NAME_REF + "=?", new String[]{
                ref
        }, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            try {
                result = c.getLong(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Utils.log(TAG, "PROGRAM FOR " + ref + " IS " + result);
        return result;
    }

    /**
     * Replaces placeholders literally. For example, "show/{slug}?t={startAt}" with slug "abc" and
     * timing 30.0f becomes "show/abc?t=30.0". Any null value is written as the text "null".
     */
    public String fillTemplate(final String template, final Media media, final Float timing) {
        var filledTemplate = template.replace("{GID}", "" + media.getGlobalId())
                .replace("{ID}", "" + media.getId())
                .replace("{slug}", "" + media.getSlug())
                .replace("{hash}", "" + media.getHash())
                .replace("{domain}", "" + media.getConnector())
                .replace("{refnr}", "" + media.getRefnr());
        if (media.isEpisode()) {
            filledTemplate = filledTemplate
                    .replace("{episode}", "" + media.getOriginalResult().getGeneral().getEpisode())
                    .replace("{season}", "" + media.getOriginalResult().getGeneral().getSeason());
        } else {
            // For media that are not episodes, the season and episode placeholders are removed so
            // they leave no text behind.
            filledTemplate = filledTemplate.replace("{season}", "").replace("{episode}", "");
        }
        // timing is printed in Float form, so 30 seconds appears as "30.0".
        return filledTemplate.replace("{startAt}", timing + "");
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Utils.log(TAG, "CREATING DATABASE");
        db.execSQL("" +
                "CREATE TABLE IF NOT EXISTS " + LHEntry.TABLE_NAME + " (" +
                LHEntry.COLUMN_NAME_REF + " TEXT PRIMARY KEY, " +
                LHEntry.COLUMN_NAME_PROGRAM_ID + " REAL, " +
                LHEntry.COLUMN_NAME_TIMESTAMP + " INTEGER);");
    }
    
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Utils.log(TAG, "UPDATING DATABASE");
        onCreate(db);
        // When the versions differ, the table is dropped and recreated, which discards every
        // stored mapping. After that, later upserts insert new Watch Next programs instead of
        // updating the old ones.
        if (oldVersion != newVersion) {
            db.execSQL("" +
                    "DROP TABLE IF EXISTS " + LHEntry.TABLE_NAME);
            onCreate(db);
        }
    }

}
