/*
 * Eight page kinds; declaration order fixes each constant's ordinal value.
 */
package app.playlist.mapper;

public enum PageType {
    HOME,
    HOME_BOTTOM_NAVI,
    LOCATION,
    COMMON_RESSORT,
    TICKER,
    SEARCH,
    WEBVIEW,
    TICKER_BOTTOM_NAVI
}
