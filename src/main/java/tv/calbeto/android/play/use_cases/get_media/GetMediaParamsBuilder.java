/*
 * Assembles the query map for a media-by-id request. build first adds keys common to every
 * request, then optional custom attributes and descriptive fields, then a datasource-specific set,
 * and last writes the collected additionalFields string. The global-id and normal helpers both
 * fill the map and return a suffix that build appends to additionalFields, while the remote helper
 * only adds the provider. The map is an instance field that build returns directly and never
 * clears, so a reused builder keeps keys from earlier calls.
 */
package tv.calbeto.android.play.use_cases.get_media;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class GetMediaParamsBuilder extends ParamsBuilder {

  private final Map<String, String> params = new HashMap<>();
  private final APIManager apiManager;

  public GetMediaParamsBuilder(APIManager apiManager) {
    this.apiManager = apiManager;
  }

  /**
   * Requests every child media type and stream type at once, and returns a suffix adding the
   * season, episode and occurance fields, which build appends.
   */
  private String createGlobalIdGetMediaParams() {
    params.put("addBumpers", "1");
    params.put("addHotSpots", "1");
    params.put("includePremieres", "1");
    params.put("addChildMedia", "scenes,chapters,videos,images,audio");
    params.put("childMediaDetails", "full");
    params.put("selectedStreamtypes", "video,scene,live,audio,radio,playlist,audioalbum,collection,set,rack");

    return ",season,episode,occurance";
  }

  private String createNormalGetMediaParams(PlayMode playmode) {
    boolean list = PlayMode.isList(playmode);
    String additionalFields = "";
    if (list) {
      // The list mode name, with the text "list" removed, is made plural and compared with the
      // plurals of video and audio; a name that matches neither gets only the include flags, and
      // list modes always return an empty suffix.
      String streamtype = Streamtype
        .getPlural(playmode.name().replace("list", "")
        );
      params.put("includeEpisodes", "1");
      params.put("includeTrailers", "1");
      params.put("includeStoryParts", "1");
      params.put("includeLiveRepresentations", "1");
      params.put("includeBonus", "1");
      params.put("includeUGC", "1");

      if (streamtype.equals(Streamtype.getPlural("video"))) {
        // VIDEO
        params.put("addChildMedia", "scenes");
        params.put("childMediaDetails", "full");
      } else if (streamtype.equals(Streamtype.getPlural("audio"))) {
        // Audio
        params.put("addChildMedia", "chapters");
        params.put("childMediaDetails", "full");
      }
    } else {
      // Each single play mode sets its own child-media keys; only video and live extend
      // additionalFields, with ",season,episode" and ",occurance", and modes not listed add
      // nothing.
      switch (playmode) {

        case video:
          // VIDEO
          {
            additionalFields = ",season,episode";
            params.put("addBumpers", "1");
            params.put("addHotSpots", "1");
            params.put("includePremieres", "1");
            params.put("addChildMedia", "scenes");
            params.put("childMediaDetails", "full");
            break;
          }

        case live:
          // Live
          {
            additionalFields = ",occurance";
            params.put("includePremieres", "1");
            break;
          }
        case rack:
        case set:
        case playlist:
        case audioalbum:
          {
            params.put("addChildMedia", "all");
            params.put("childMediaDetails", "full");
            break;
          }
        case collection:
          // collection
          {
            params.put("addChildMedia", "videos,images,audio");
            params.put("childMediaDetails", "full");
            break;
          }

        case audio:
          // Audio
          {
            params.put("addChildMedia", "chapters");
            params.put("childMediaDetails", "full");
            break;
          }
        default:
          break;

      }
    }
    return additionalFields;
  }

  public Map<String, String> build(InitMode datasource,
    PlayMode playMode, RemoteParams remoteParams) {
    params.put("addInteractionOptions", "1");
    params.put("addStatusDetails", "1");
    params.put("addStreamDetails", "1");
    params.put("addFeatures", "1");
    params.put("addTextTracks", "auto");
    params.put("addAuthorDetails", "1");
    params.put("addPodcastDetails", "1");
    params.put("childLimit", "100");
    params.put("addConnectedMedia",
      "persons,studio,files,event,replaceWith,alternativeFor,nextEpisode");
    params.put("addParentMedia", "video,series,season");
    params.put("richTextFormat", "plain,xmlstrict");
    params.put("imageFormat", CodecManager.getInstance().getImageFormat());

    addCashingParams(playMode);

    // apiManager may be null; then neither custom attributes nor the description fields and awards
    // are requested.
    if (apiManager != null && apiManager.isLoadCustomAttributes()) {
      params.put("addCustomAttributes", "1");
    }

    String additionalFields =
      "channel,format,licenseby,slug,fileversion,contentModerationAspects,refnr,podcastURL";
    if (apiManager != null && apiManager.isAllowDescription()) {
      params.put("addAwards", "1");
      // With descriptions allowed, the base list ends in
      // ...,podcastURL,subtitle,teaser,description,releasedate.
      additionalFields =
        additionalFields + "," + "subtitle" + ","
          + "teaser" + ","
          + "description"
          + ","
          + "releasedate";
    }
    // REMOTE appends nothing to additionalFields; GLOBAL_ID with descriptions off yields
    // ...,refnr,podcastURL,season,episode,occurance.
    switch (datasource) {
      case REMOTE:
        // remoteParams must be non-null on this path, since the helper calls getProvider on it;
        // the other datasources ignore it.
        createRemoteGetMediaParams(remoteParams);
        break;
      case GLOBAL_ID:
        additionalFields += createGlobalIdGetMediaParams();
        break;
      case NORMAL:
        additionalFields += createNormalGetMediaParams(playMode);
        break;
      default:
        break;
    }

    params.put("additionalFields", additionalFields);
    return params;
  }

  private void createRemoteGetMediaParams(RemoteParams remoteParams) {
    params.put("provider", remoteParams.getProvider());
  }
}
