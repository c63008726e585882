package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

/**
 * Filters hotspots by play time and computes which displayed ones must be removed.
 */
public class HotSpotDisplayingFilter implements IHotSpotDisplayingFilter {

    @Override
    public List<HotSpotData> getRelevantOnlyForCurrentPlayTime(List<HotSpotData> all, long playTime) {
        // Keeps only hotspots whose validity window contains playTime; the input list is not
        // modified.
        List<HotSpotData> toRemain = com.google.common.collect.FluentIterable.from(all).filter(hsdata -> isValidAtPlayTime(playTime, hsdata)).toList();
        return toRemain;
    }

    @Override
    public List<HotSpotData> getToRemove(List<HotSpotData> alreadyDisplayed, List<HotSpotData> toDisplay) {
        // Entries already displayed but absent from toDisplay; membership relies on HotSpotData
        // equals.
        List<HotSpotData> toRemove = com.google.common.collect.FluentIterable.from(alreadyDisplayed).filter(hsdata -> isNotInList(toDisplay, hsdata)).toList();
        return toRemove;
    }


    private static boolean isValidAtPlayTime(long playTime, HotSpotData hsdata) {
        // Validity bounds are narrowed through intValue, so values beyond int range are truncated
        // before comparison.
        long from = hsdata.getGeneral().getValidfrom().intValue();
        long to = hsdata.getGeneral().getValidto().intValue();
        // Both ends are inclusive: with from 10 and to 20, play times 10 and 20 both match.
        return (playTime >= from && playTime <= to);
    }

    private static boolean isNotInList(List toCheck, HotSpotData hsdata) {
        return !toCheck.contains(hsdata);

    }
}
