/*
 * Immutable audio metadata for an article, filled either by the constructor or by Gson through the
 * annotated keys.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleAudioMetadata {

    public ArticleAudioMetadata(String dataId, boolean tracking, String title, String secondTitle, String description, int stream, int file, String streamContent, String streamType, String streamSession, float duration) {
        this.dataId = dataId;
        this.tracking = tracking;
        this.title = title;
        this.secondTitle = secondTitle;
        this.description = description;
        this.stream = stream;
        this.file = file;
        this.streamContent = streamContent;
        this.streamType = streamType;
        this.streamSession = streamSession;
        this.duration = duration;
    }

    // <editor-fold defaultstate="collapsed" desc="Config properties">
    @Expose()
    @SerializedName(value = "dataid")
    public final String dataId;

    @Expose()
    @SerializedName(value = "tracking")
    public final boolean tracking;

    @Expose()
    @SerializedName(value = "title")
    public final String title;

    /**
     * The JSON keys dataid, secondtitle and streamsession are fully lower case, unlike the
     * camel-case fields they fill, so renaming a field must keep its annotation value.
     */
    @Expose()
    @SerializedName(value = "secondtitle")
    public final String secondTitle;

    @Expose()
    @SerializedName(value = "description")
    public final String description;

    @Expose()
    @SerializedName(value = "stream")
    public final int stream;

    /**
     * stream and file are ints, so a missing key leaves 0 when Gson builds the object.
     */
    @Expose()
    @SerializedName(value = "file")
    public final int file;

    @Expose()
    @SerializedName(value = "streamContent")
    public final String streamContent;

    @Expose()
    @SerializedName(value = "streamType")
    public final String streamType;

    @Expose()
    @SerializedName(value = "streamsession")
    public final String streamSession;

    /**
     * The vlength key is read into duration, and because duration is a float, fractional lengths
     * are kept.
     */
    @Expose()
    @SerializedName(value = "vlength")
    public final float duration;
    // </editor-fold>
}
