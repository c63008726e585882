/*
 * Contract for choosing which hotspots are visible at a play time and which displayed ones should
 * be removed.
 */
package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public interface IHotSpotDisplayingFilter {

    public List<HotSpotData> getRelevantOnlyForCurrentPlayTime(List<HotSpotData> list, long playTime);
    public List<HotSpotData> getToRemove(List<HotSpotData> alreadyDisplayed, List<HotSpotData> toDisplay);
}
