/*
 * Picks and constructs the concrete HotSpotView for a hot spot from its general type string, with
 * one table for TV devices and one for all others. build asks DeviceManager whether the device is
 * a TV and delegates to buildForTV or buildForMobile. Each of these switches on getType and passes
 * the shared context, the caller's listener, a new HotSpotIconMapper and the autopos value; an
 * unknown type returns null. The TV table is a subset of the mobile one, so the same data can
 * yield a view on a phone and null on a TV.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;


import java.util.Objects;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextCoverHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextTextHotSpotView;
import tv.calbeto.android.play.device.DeviceManager;

public class HotSpotViewBuilder implements IHotSpotViewBuilder{

    /**
     * Handed to every view and icon mapper the builder creates. The builder keeps no other state,
     * so repeated build calls are independent of each other.
     */
    private final Context context;

    /**
     * Values matched against the general type field. String switch matching is exact and
     * case-sensitive, so "Banner" would reach the default branch and produce null.
     */
    public static final String HOT_SPOT_TYPE_BANNER = "banner";
    public static final String HOT_SPOT_TYPE_INTERSTITIAL = "interstitial";
    public static final String HOT_SPOT_TYPE_LINK = "link";
    public static final String HOT_SPOT_TYPE_SCENE = "scene";
    public static final String HOT_SPOT_TYPE_SEEK = "seek";
    public static final String HOT_SPOT_TYPE_TEXT = "text";
    public static final String HOT_SPOT_TYPE_VIDEO = "video";

    /**
     * Type values for the coming-up-next views. Unlike banner, link and interstitial, these three
     * are built on TV as well as on mobile.
     */
    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER = "coming_up_next_cover";
    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR = "coming_up_next_bar";
    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT = "coming_up_next_text";

    public HotSpotViewBuilder(Context context) {
        this.context = context;
    }

    /**
     * Build a HotSpotView element for mobile based on the HotSpotData type.
     * Returns an instance of a HotSpotView object.
     *
     * @param hotSpotEventListener: A callback to return hot spot events
     * @param hotSpotData: An object with all data to build banners, thumbnails and texts for displaying
     * @return a HotSpotView object
     *         or null if the type is not supported
     */
    private HotSpotView buildForMobile(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData) {

        // A null type makes this String switch throw NullPointerException instead of reaching the
        // default branch, so getGeneral() and its type must be set.
        switch (hotSpotData.getGeneral().getType()) {
            case HOT_SPOT_TYPE_BANNER:
                // Every branch passes getAutopos() as the fourth constructor argument, which each
                // view class receives as an int.
                return new BannerHotSpotView(this.context,
                       hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case HOT_SPOT_TYPE_VIDEO:
                // Showthumb picks the variant. A value of 0 builds a TextHotSpotView, which
                // reports itself not clickable; any other value, such as 1, builds a
                // VideoHotSpotView.
                if (hotSpotData.getGeneral().getShowthumb() == 0)
                    return new TextHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());
                else
                    return new VideoHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());

            case HOT_SPOT_TYPE_LINK:
                return new LinkHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case HOT_SPOT_TYPE_SCENE:
                // Scenes follow the same showthumb rule. A value of 0 gives SceneTextHotSpotView,
                // whose click is attached to its title text; any other value gives
                // SceneHotSpotView.
                if (hotSpotData.getGeneral().getShowthumb() == 0)
                    return new SceneTextHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());
                else
                    return new SceneHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());


                // Every case ends in a return, so despite the indentation no case falls through
                // into the next.
                case HOT_SPOT_TYPE_TEXT:
                return new TextHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case HOT_SPOT_TYPE_SEEK:
                return new SeekHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            // Interstitial is built only on mobile; the TV table has no case for it.
            case HOT_SPOT_TYPE_INTERSTITIAL:
                return new InterstitialHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            // The three coming-up-next views take the same constructor arguments as the standard
            // types.
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER:
                return new ComingUpNextCoverHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR:
                return new ComingUpNextBarHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT:
                return new ComingUpNextTextHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            // Unsupported types yield null rather than an exception, so the caller of build must
            // check for null before inflating or binding.
            default:
                return null;
        }
    }

    /**
     * Build a HotSpotView element for tv based on the HotSpotData type.
     * Returns an instance of a HotSpotView object.
     *
     * @param hotSpotEventListener: A callback to return hot spot events
     * @param hotSpotData: An object with all data to build banners, thumbnails and texts for displaying
     * @return a HotSpotView object
     *         or null if the type is not supported
     */
    private HotSpotView buildForTV(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData) {
        // Mirrors buildForMobile without the banner, link and interstitial cases, so those types
        // reach the default and return null here. The remaining cases construct the same classes
        // with the same arguments as on mobile.
        switch (hotSpotData.getGeneral().getType()) {

            case HOT_SPOT_TYPE_VIDEO:
                // As on mobile, showthumb 0 turns a video into a non-clickable TextHotSpotView.
                if (hotSpotData.getGeneral().getShowthumb() == 0)
                    return new TextHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());
                else
                    return new VideoHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());


            case HOT_SPOT_TYPE_SCENE:
                if (hotSpotData.getGeneral().getShowthumb() == 0)
                    return new SceneTextHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());
                else
                    return new SceneHotSpotView(this.context,
                            hotSpotEventListener,
                            new HotSpotIconMapper(context),
                            hotSpotData.getGeneral().getAutopos());


                case HOT_SPOT_TYPE_TEXT:
                return new TextHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case HOT_SPOT_TYPE_SEEK:
                return new SeekHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER:
                return new ComingUpNextCoverHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR:
                return new ComingUpNextBarHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT:
                return new ComingUpNextTextHotSpotView(this.context,
                        hotSpotEventListener,
                        new HotSpotIconMapper(context),
                        hotSpotData.getGeneral().getAutopos());

            // For example, a "banner" type on a TV device lands here and returns null.
            default:
                return null;
        }
    }

    @Override
    public HotSpotView build(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData){
        // The device check runs on every call, so the table used follows whatever DeviceManager
        // reports at that moment. Both arguments are passed on unchanged.
        if (DeviceManager.getInstance().isTV()) {
            return buildForTV(hotSpotEventListener, hotSpotData);
        }else{
            return buildForMobile(hotSpotEventListener, hotSpotData);
        }
    }

}
