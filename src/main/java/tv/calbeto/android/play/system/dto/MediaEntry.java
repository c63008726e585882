/*
 * Mutable data holder for one media item, with public fields for the item's values. Nested
 * non-static classes hold the protection data and the per-device restriction data. Callers set the
 * scene and chapter lists through the two add methods, which replace the list rather than append
 * to it. isAudio and isVideo classify the entry by comparing streamType with Streamtype names.
 * Because the nested classes are inner classes, creating one needs an enclosing instance, for
 * example entry.new Restrictions(map, data).
 */
package tv.calbeto.android.play.system.dto;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

public class MediaEntry
{
	public int     ID;
	public int     GID;
	public String  hash;
	public long    uploaded;
	public long    created;
	public String  thumb;
	public String  thumb_abt;
	public String  thumb_action;
	public String  thumb_description;
	public String  thumb_abt_description;
	public String  thumb_action_description;
	public String  streampath;
	public String  qualities;
	public boolean mbr = false;
	public String  cdnhost;
	public int     isPay;
	public String  title;
	public String  subtitle;
	public String  description;
	public String  language;
	public String  teaser;
	public String  preview;
	public String  purpose;
	public String  storage_pattern;
	public String  storage_http_path;
	public String  storage_api_folder;
	public String  storage_hls_path;
	public String  streamid;
	public String  remoteReference;
	public String  connector;
	public int     isinwatch;
	public String  channel;
	public boolean hasAudio;
	public int     rating;
	public int     adMode;
	public int     canrate;
	public int     ageok;
	public int     devok;
	public int     timeok;
	public int     geook;
	public int     commok;
	public int     autoPause;
	public int     isLiked;
	public int     concurrentok;
	public int     inFavourites;
	public String  streamType;
	public String  azurehost;
	public String  azureaccount;
    public Restrictions restrictions;
    public MediaEntry[] suggestedElements;
	public List<Media> sceneMediaList;
	public List<Media> chapterMediaList;
	public MediaResult containerData;
	/**
	 * Marked transient, so default Java serialization skips this field while containerData is
	 * kept.
	 */
	public transient MediaResult originalResult;
	public ProtectionModel protectionmodel;

	public class ProtectionModel {
		public String keyHEVC;
		public String tokenHEVC;
		public String key;
		public String tokenDASH;
		public String token;
		public String tokenReference;
		public String server;
		public String provider;
		public String method;
	}

	/**
	 * Stores the given list reference as is and replaces any earlier list; passing null clears it.
	 * addSceneMediaList works the same way.
	 */
	public void addChapterMediaList(List<Media> chapterMediaList) {
		this.chapterMediaList = chapterMediaList;
	}

	public void addSceneMediaList(List<Media> sceneMediaList) {
		this.sceneMediaList = sceneMediaList;
	}
    /**
     * The match ignores case, so "AUDIO" also counts. A null streamType yields false because
     * equalsIgnoreCase returns false for a null argument. isVideo works the same way against the
     * video name.
     */
    public boolean isAudio(){
        return Streamtype.audio.name().equalsIgnoreCase(streamType);
    }

    public boolean isVideo(){
        return Streamtype.video.name().equalsIgnoreCase(streamType);
    }
    /**
     * Inner class, so it can only be built from a MediaEntry instance. Its constructor stores the
     * given map and gateway data references without copying them.
     */
    public class Restrictions{
        public HashMap<String, String> connectordata;
        public GateWayData gatewaydata;

        public Restrictions(final HashMap<String, String> connectordata, GateWayData gatewaydata) {
            this.connectordata = connectordata;
            this.gatewaydata = gatewaydata;
        }

        /**
         * Each of the four device classes has the same fields: from and until as long, and ready
         * as int.
         */
        public class GateWayData{
            public Car car;
            public Desktop desktop;
            public Mobile mobile;
            public TV tv;

            public class Car {
                public long from;
                public int ready;
                public long until;
            }

            public class Desktop{
                public long from;
                public int ready;
                public long until;
            }

            public class Mobile{
                public long from;
                public int ready;
                public long until;
            }

            public class TV{
                public long from;
                public int ready;
                public long until;
            }
        }
    }
}
