/*
 * Copies one hot spot's general settings and image data into final fields, then turns them into a
 * map with string keys. The constructor reads each value once from the two response objects, so
 * later changes to those objects do not show up here. Both arguments are dereferenced directly, so
 * neither may be null. Each toMap call builds a fresh HashMap of sixteen entries.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotGeneral;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotImageData;

public class HotSpotEventData {

    // General
    private final Integer ID;
    private final Integer isAuto;
    private final String type;
    private final Integer validfrom;
    private final Integer validto;
    private final Integer autopos;
    private final Integer showthumb;
    private final String anchor;
    private final String textadd;
    private final String link;
    private final Integer posx;
    private final Integer posy;
    private final Integer maxw;
    private final String text;
    // Image Data
    private final String icon;
    private final String thumb_banner;


    public HotSpotEventData(HotSpotGeneral general, HotSpotImageData imageData){
        ID = general.getId();
        isAuto = general.getIsAuto();
        type = general.getType();
        validfrom = general.getValidfrom();
        validto = general.getValidto();
        autopos = general.getAutopos();
        showthumb = general.getShowthumb();
        anchor = general.getAnchor();
        textadd = general.getTextadd();
        link = general.getLink();
        posx = general.getPosx();
        posy = general.getPosy();
        maxw = general.getMaxw();
        text = general.getText();

        icon = imageData.getIcon();
        thumb_banner = imageData.getThumbBanner();
    }

    /**
     * Keys match the field names except "ID". HashMap accepts null values, so a field that was
     * null is still present as a key, mapped to null. Consumers should therefore test the value
     * rather than whether the key is present.
     */
    public Map<String, Object> toMap(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ID", ID);
        map.put("isAuto", isAuto);
        map.put("type", type);
        map.put("validfrom", validfrom);
        map.put("validto", validto);
        map.put("autopos", autopos);
        map.put("showthumb", showthumb);
        map.put("anchor", anchor);
        map.put("textadd", textadd);
        map.put("link", link);
        map.put("posx", posx);
        map.put("posy", posy);
        map.put("maxw", maxw);
        map.put("text", text);

        map.put("icon", icon);
        map.put("thumb_banner", thumb_banner);
        return map;
    }
}
