package tv.calbeto.android.play.control.hot_spot_view;

/**
 * Resolves an icon name from the API to a resource id for display.
 */
public interface IHotSpotIconMapper {

    /**
     * Implementor of this interface map and returnd an integer value as res for the queried
     * icon based on icon and return this as integer res value.
     *
     * @param icon the value of the requested icon
     * @return an integer value with fontawsome code for the queried icon
     */
    int map(String icon);
}
