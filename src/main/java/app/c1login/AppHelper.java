/*
 * Static helpers for an Android news app. They add and replace badges and icons on
 * bottom-navigation items, parse article ids from URLs, and build subtitle text from age, category
 * and reading time. They also search and flatten the config's ressort tree, build query strings
 * for home and ticker requests, and compose support and diagnostic texts. Many methods read
 * process-wide state through App.instance, RemoteSettings and SharedPreferencesModule, so they
 * expect the application component to be set up. buildArticleSubtitle hands reading time to
 * appendReadingTime, and buildTickerQuery uses findRessortById and getFroomleListParam, which
 * checks isFroomleConsentGiven first.
 */
package app.c1login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.ArticleLabel;
import com.pushwoosh.Pushwoosh;

import query.QueryBuilder;
import androidx.core.content.ContextCompat;
import app.dates.DateFormatter;
import logging.Logger;
import steps.PaywallStep;
import app.paywall.flow.PaywallStepBase;
import io.reactivex.Observable;
import settings.RemoteSettings;

import de.svz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppHelper {

    /**
     * Looks up the badge frame inside the item's view and detaches it; if either the item or the
     * badge is absent, nothing happens, so this can be called before any badge was added.
     */
    public static void removeBadge(BottomNavigationView mBottomNavigationView, int itemId) {
        BottomNavigationItemView itemView = mBottomNavigationView.findViewById(itemId);
        if (itemView != null) {
            FrameLayout badgeFrameLayout = itemView.findViewById(R.id.badge_frame_layout);
            if (badgeFrameLayout != null) {
                itemView.removeView(badgeFrameLayout);
            }
        }
    }

    /**
     * Clearing first keeps at most one badge per item when the title changes on repeated calls.
     * The item id must name an existing item view, because the new badge is added to it directly.
     */
    public static void addBadge(Context context, BottomNavigationView mBottomNavigationView, int itemId, String title) {
        removeBadge(mBottomNavigationView, itemId);
        BottomNavigationItemView itemView = mBottomNavigationView.findViewById(itemId);
        // Inflated with the navigation view as parent only for layout params and not attached
        // (false), because it is attached to the item view at the end.
        View badge = LayoutInflater.from(context).inflate(R.layout.layout_news_badge, mBottomNavigationView, false);
        TextView text = badge.findViewById(R.id.badge_text_view);
        text.setText(title);
        itemView.addView(badge);
    }

    /**
     * Tag that marks the custom icon view so a later addMenuIcon call can find and replace it.
     */
    private static final String MENU_ICON_TAG = "custom_menu_icon";

    /**
     * Like addBadge this removes an earlier icon view first, so repeated calls replace the icon on
     * the item.
     */
    public static void addMenuIcon(Context context, BottomNavigationView mBottomNavigationView, int itemId, boolean isChoosen, int iconResource) {
        View badge = LayoutInflater.from(context).inflate(R.layout.custom_menu_item, mBottomNavigationView, false);
        BottomNavigationItemView itemView = mBottomNavigationView.findViewById(itemId);
        View oldIcon = itemView.findViewWithTag(MENU_ICON_TAG);
        if (oldIcon != null) {
            itemView.removeView(oldIcon);
        }
        badge.setTag(MENU_ICON_TAG);
        ImageView iconview = badge.findViewById(R.id.icon_view);
        iconview.setImageResource(iconResource);
        // The tint is applied once at creation, so showing a change of selection takes another
        // call with the other isChoosen value.
        if (isChoosen) {
            ImageViewCompat.setImageTintList(iconview, ContextCompat.getColorStateList(context, R.color.bottom_nav_active_color));
        } else {
            ImageViewCompat.setImageTintList(iconview, ContextCompat.getColorStateList(context, R.color.bottom_nav_inactive_color));
        }
        itemView.addView(badge);
    }

    /**
     * Waits for the config, then tells whether the C1 session check runs (true: it releases the
     * splash when done) or the splash goes on by itself (false).
     */
    public static io.reactivex.Observable<Boolean> startupCheck() {
        // The emitted config is not used; mapping it only delays reading the C1 flag from
        // RemoteSettings until the config use case has emitted.
        return App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase().getConfig()
                .map(config -> RemoteSettings.INSTANCE.getC1Active());
    }

    /**
     * Builds a bundle from alternating keys and values; null keys or values are stored as empty strings.
     */
    public static Bundle createBundle(String... keyValues) {
        Bundle bundle = new Bundle();
        // Steps two at a time, so an odd number of arguments reads past the end for the last value
        // and throws ArrayIndexOutOfBoundsException. A repeated key overwrites the earlier value.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = keyValues[i];
            String value = keyValues[i + 1];
            if (key == null) {
                key = "";
            }
            if (value == null) {
                value = "";
            }
            bundle.putString(key, value);
        }
        return bundle;
    }

    // Uses the last number found before the query string, 0 if there is none
    public static int parseIdFromUrl(String url) {
        String groupEndArticleID = "";
        try {
            // Only the text before the first '?' is searched, and each find overwrites the
            // previous match. For example, "/news/2021/artikel-12345.html?page=2" yields 12345,
            // not 2021 or 2.
            String[] urlScopes = url.split("\\?");
            String articleURL = urlScopes[0];
            final Pattern pattern = Pattern.compile("(\\d+)");
            final Matcher matcher = pattern.matcher(articleURL);
            while (matcher.find()) {
                groupEndArticleID = matcher.group(1);
            }
        } catch (Exception e) {
            // A null url throws here and is logged, which leaves the id string empty, so 0 is
            // returned below.
            Logger.logException(e);
        }
        if (groupEndArticleID.isEmpty()) {
            return 0;
        }
        // A digit run above Integer.MAX_VALUE, such as twelve digits, fails to parse and also
        // yields 0.
        try {
            return Integer.parseInt(groupEndArticleID);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Linear search that returns the first edition with an equal id. It returns null when the
     * config or its edition list is null or nothing matches.
     */
    public static ConfigLocalEdition findLocalEdition(String id, Config config) {
        if (config != null && config.localEditions != null) {
            for (ConfigLocalEdition localEdition : config.localEditions) {
                // Editions with a null id are skipped; a null id argument matches none.
                if (localEdition.id != null && localEdition.id.equals(id)) {
                    return localEdition;
                }
            }
        }
        return null;
    }

    /**
     * Joins up to three parts with " - ": the age of lastModifiedDate, the category and the
     * reading time, each only when its flag is true. It returns null when no part was produced.
     * For example, with both ressort flags set, an article modified 95 minutes ago with category
     * "Sport" gives "vor 2 Std. - Sport".
     */
    public static String buildArticleSubtitle(ConfigMenuRessort menuRessort, Article article, Integer chars_per_minute, Boolean withReadTime) {

        StringBuilder stringBuilder = null;

        // Build last modification date based on ressort config
        if (menuRessort != null && menuRessort.showLastModifiedDate != null && menuRessort.showLastModifiedDate) {
            String strDate = article.lastModifiedDate;
            String strFormatted = null;
            try {
                // The pattern expects a date, a literal 'T', a time and a zone offset.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.GERMANY);
                Date date = null;
                try {
                    // If parsing fails, date stays null and date.getTime() below throws. The outer
                    // catch swallows that, strFormatted stays null and the subtitle gets no age
                    // part.
                    date = format.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date now = new Date();
                // Integer division truncates to whole minutes.
                long minutesPassed = (now.getTime() - date.getTime()) / 60000;
                // Both an age under one minute (0) and a timestamp in the future (negative) show
                // "vor 1 Min.".
                if (minutesPassed <= 0) {
                    strFormatted = "vor 1 Min.";
                } else if (minutesPassed < 60) {
                    strFormatted = "vor " + minutesPassed + " Min.";
                } else if (minutesPassed < 1440) {
                    // Rounds to the nearest hour: 89 minutes gives 1 + 0 = 1 because 29 < 30, 90
                    // minutes gives 1 + 1 = 2, and 1439 minutes gives 23 + 1 = 24.
                    int hours = (int) (minutesPassed / 60) + (minutesPassed % 60 < 30 ? 0 : 1);
                    strFormatted = "vor " + hours + " Std.";
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
                    strFormatted = dateFormat.format(date);
                }
            } catch (Exception e) {
            }
            if (strFormatted != null) {
                stringBuilder = new StringBuilder(strFormatted);
            }
        }
        // The separator is added only when an age part exists; a null category skips this part.
        if (menuRessort != null && menuRessort.showCategory != null && menuRessort.showCategory && article.category != null) {
            if (stringBuilder != null) {
                stringBuilder.append(" - ");
            } else {
                stringBuilder = new StringBuilder();
            }
            stringBuilder.append(article.category);
        }
        // appendReadingTime accepts a null builder and creates one when needed. If it throws, for
        // example on a non-numeric article_length, the subtitle keeps what was built so far.
        if (withReadTime != null && withReadTime) {
            try {
                stringBuilder = appendReadingTime(stringBuilder, article, chars_per_minute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (stringBuilder != null) {
            return stringBuilder.toString();
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    public static String createDeviceId() {
        // A fixed prefix plus the platform's ANDROID_ID. The lint suppression is for the
        // HardwareIds warning that reading this setting raises.
        return "acme_" + Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Depth-first flattening in list order. A ressort is added when its id is "ticker" or its url
     * is non-empty, and its children are visited either way, so entries without a url still
     * contribute their descendants. Output is appended to and not deduplicated, and id and url
     * must be non-null.
     */
    public static void collectRessorts(List<ConfigMenuRessort> output, List<ConfigMenuRessort> ressorts) {
        for (final ConfigMenuRessort ressort : ressorts) {
            if (ressort.id.equals("ticker") || !ressort.url.isEmpty()) {
                output.add(ressort);
            }
            if (ressort.children != null) {
                collectRessorts(output, ressort.children);
            }
        }
    }

    public static String getFroomleListParam(ConfigMenuRessort menuRessort, boolean addPrefix) {
        // Checked before anything else, so without consent the result is "" whatever the ressort
        // holds.
        if (!isFroomleConsentGiven()) {
            return "";
        }
        if (menuRessort != null && menuRessort.froomle != null && !menuRessort.froomle.isEmpty()) {
            // Only the first Froomle entry is used; any later entries are ignored. Every path
            // returns a non-null string.
            ApiRessortFroomleEntry ressortFroomleEntry = menuRessort.froomle.get(0);
            if (ressortFroomleEntry == null) {
                return "";
            }
            String froomleList = ressortFroomleEntry.getList_name();
            if (froomleList == null || froomleList.isEmpty()) {
                return "";
            }

            if (addPrefix) {
                return "list_name=" + froomleList;
            } else {
                return froomleList;
            }
        }
        return "";
    }

    /**
     * Used heap (allocated minus free) and the maximum heap of the Java runtime, in whole
     * megabytes truncated by integer division. For example, it returns "42 / 256".
     */
    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long bytesToMegabytes = 1024 * 1024;
        long currentMemory = (runtime.totalMemory() - runtime.freeMemory()) / bytesToMegabytes;
        long currentMaxMemory = (runtime.maxMemory()) / bytesToMegabytes;
        return "" + currentMemory + " / " + currentMaxMemory;
    }

    public static String buildQueryParams(Config config, LoadState state, String extraParams) {
        // Parts switched off are passed as empty strings rather than skipped.
        QueryBuilder b = new QueryBuilder(9);

        // When localBoxHome is false the localbox part stays empty, whatever the state holds.
        String localbox = config.localBoxHome ? state.getLocalEditionId() : "";
        b.add(!localbox.isEmpty() ? "localbox=" + localbox : "");
        // Both the remote switch and the state must be set for this part.
        b.add(RemoteSettings.alternateHomeEnabled && state.isAlternateHome() ? "alternatehome=true" : "");

        // device_id is sent only together with non-empty extraParams.
        if (extraParams != null && !extraParams.isEmpty()) {
            b.add(extraParams);
            b.add("device_id=" + createDeviceId());
        }

        return b.build();
    }

    /**
     * Returns one string that opens with "-< " and closes with " >-". The build, date, device, OS,
     * last-update and memory entries are separated by " --", a newline and "-- ".
     */
    public static String buildSupportHeader() {
        String utcTime = DateFormatter.formatTimestamp(System.currentTimeMillis());

        StringBuilder builder = new StringBuilder();
        builder.append("Datum: ").append(utcTime);
        String dateInfo = builder.toString();

        builder = new StringBuilder();
        builder.append("Gerät: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL);
        String deviceInfo = builder.toString();

        builder = new StringBuilder();
        builder.append("OS-Version: ").append(Build.VERSION.RELEASE).append(", API ").append(Build.VERSION.SDK_INT);
        String osInfo = builder.toString();

        builder = new StringBuilder();
        builder.append("Speicherbelegung: ").append(AppHelper.getMemoryUsage()).append(" MB");
        String memUsage = builder.toString();

        StringBuilder supportHeader = new StringBuilder();
        supportHeader.append("-< ").append("APK-Version: ZTG-acme-4.4.2_1085-2401101854-release").append(" --\n-- ");
        supportHeader.append(dateInfo);
        supportHeader.append(" --\n-- ").append(deviceInfo).append(" --\n-- ");
        supportHeader.append(osInfo).append(" --\n-- ");
        supportHeader.append("Letztes APK-Update: 10.01.2024, 18:54").append(" --\n-- ");
        supportHeader.append(memUsage).append(" >-");

        return supportHeader.toString();
    }

    /**
     * Returns one "Label: value" line per entry for support use. It reuses findLocalEdition,
     * getMemoryUsage and createDeviceId and reads push, C1, playlist, login and subscription
     * state.
     */
    public static String buildDiagnosticsReport(Config config, LoadState state, SharedPreferencesModule sharedPreferencesModule, C1SessionManager c1SessionManager) {
        StringBuffer stringBuffer = new StringBuffer();

        String utcTime = DateFormatter.formatTimestamp(System.currentTimeMillis());
        String deviceInfo;
        String osInfo;
        String memUsage;
        String debugInfo = "";

        StringBuilder builder = new StringBuilder();
        builder.append("Datum: ").append(utcTime);
        stringBuffer.append(builder.toString());
        stringBuffer.append("\n");

        deviceInfo = "Gerät: " + Build.MANUFACTURER + " " + Build.MODEL;
        stringBuffer.append(deviceInfo);
        stringBuffer.append("\n");

        osInfo = "OS-Version: " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
        stringBuffer.append(osInfo);
        stringBuffer.append("\n");

        String lastUpdate = "Letztes APK-Update: 10.01.2024, 18:54";
        stringBuffer.append(lastUpdate);
        stringBuffer.append("\n");

        String appVersion = "APK-Version: 4.4.2, Code 1085";
        stringBuffer.append(appVersion);
        stringBuffer.append("\n");

        memUsage = "Speicherbelegung: " + AppHelper.getMemoryUsage() + " MB";
        stringBuffer.append(memUsage);
        stringBuffer.append("\n");

        ConfigLocalEdition localEdition = findLocalEdition(state.getLocalEditionId(), config);
        // Prints "null" when no edition matches the state's edition id.
        stringBuffer.append(new StringBuilder().append("Lokaltitel: ").append(localEdition != null ? localEdition.title : "null").toString());
        stringBuffer.append("\n");

        // A missing preference counts as push disabled.
        boolean pushEnabled = sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE);
        String pushToken = "Push-Token: " + Pushwoosh.getInstance().getPushToken();
        String pushHwid = "Push-Hwid: " + Pushwoosh.getInstance().getHwid();
        stringBuffer.append("Push-Status: " + (pushEnabled ? "aktiviert" : "deaktiviert"));
        stringBuffer.append("\n");
        stringBuffer.append(pushToken);
        stringBuffer.append("\n");
        stringBuffer.append(pushHwid);
        stringBuffer.append("\n");

        // The C1 lines appear only when C1 is enabled remotely, so c1SessionManager is
        // dereferenced only in that case.
        if (RemoteSettings.c1Enabled) {
            stringBuffer.append(new StringBuilder().append("User-ID: ").append(c1SessionManager.getUserId2()).toString());
            stringBuffer.append("\n");
            stringBuffer.append("Global-ID: " + c1SessionManager.getSessionId2());
            stringBuffer.append("\n");
            stringBuffer.append("Service-ID: " + c1SessionManager.getSessionServiceId2());
            stringBuffer.append("\n");
            stringBuffer.append("Tracking-ID: " + c1SessionManager.getTrackingId2());
            stringBuffer.append("\n");

            StringBuilder builder2 = new StringBuilder();
            builder2.append("C1Connector-Obj vorhanden: ").append(C1SessionManager.getConnector2() != null);
            stringBuffer.append(builder2.toString());
            stringBuffer.append("\n");
        }

        builder = new StringBuilder();
        // Prints "null" while no playlist id has been created yet, because StringBuilder.append of
        // a null String appends "null".
        builder.append("Playlist-ID: ").append(sharedPreferencesModule.getStringSynchronously("audio_playlist_id", null));
        stringBuffer.append(builder.toString());
        stringBuffer.append("\n");

        // The e-mail line is added only while the logged-in flag is true.
        if (sharedPreferencesModule.getBooleanSynchronously("is_user_logged_in_key")) {
            builder = new StringBuilder();
            builder.append("E-Mail:: ").append(sharedPreferencesModule.getStringSynchronously("user_email_key"));
            stringBuffer.append(builder.toString());
            stringBuffer.append("\n");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Device-ID: ").append(createDeviceId());
        stringBuffer.append(stringBuilder.toString());
        stringBuffer.append("\n");

        StringBuilder builder3 = new StringBuilder();
        builder3.append("App-Obj vorhanden: ").append(App.instance != null);
        stringBuffer.append(builder3.toString());
        stringBuffer.append("\n");

        // App.instance is checked before its component is read.
        if (App.instance != null) {
            builder3 = new StringBuilder();
            builder3.append("AppComponent-Obj vorhanden: ").append(App.instance.getComponent() != null);
            stringBuffer.append(builder3.toString());
            stringBuffer.append("\n");
        }

        String inapp = "";
        if (App.instance != null) {
            // Non-subscribers get "inapp: " with an empty value.
            inapp = "inapp: " + (App.instance.getComponent().getBillingHelper().isUserSubscriber() ? App.instance.getComponent().getBillingHelper().getLastSubscriptionId() : "");
            stringBuffer.append(inapp);
            stringBuffer.append("\n");
        }

        // When set, the marker follows a blank line; otherwise an empty string is appended and the
        // report ends with the last newline.
        if (sharedPreferencesModule.getBooleanSynchronously("use_live_test_config", Boolean.FALSE)) {
            debugInfo = "\n>> Debug config enabled";
        }
        stringBuffer.append(debugInfo);

        return stringBuffer.toString();
    }

    /**
     * Builds "?<tickerParam>=" followed by the state's ressort ids that exist in the config tree,
     * joined by an encoded comma. "ticker" is skipped and "lokales" is replaced by the local
     * edition id. For example, ids [ticker, politik, lokales] with edition "os" in the tree and
     * tickerParam "r" give "?r=politik%2Cos", and then extras follow.
     */
    public static String buildTickerQuery(Config config, LoadState state, String extraParams) {
        StringBuilder builder = new StringBuilder();
        String COMMA = null;
        try {
            // URL-encoding turns the comma into "%2C", so the whole list stays one parameter
            // value.
            COMMA = URLEncoder.encode(",", "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            COMMA = "";
        }
        builder.append('?');
        builder.append(config.tickerParam);
        builder.append('=');
        final List<String> ressorts = state.getRessortIds();
        for (final String ressortId : ressorts) {
            if (ressortId.contentEquals("ticker")) {
                continue;
            }

            // The edition id is added only if it also exists as a ressort id in the config tree.
            if (ressortId.contentEquals("lokales")) {
                final String localEditionId = state.getLocalEditionId();
                final ConfigMenuRessort localEditionRessort = findRessortById(localEditionId, config.menuRessorts);
                if (localEditionRessort != null) {
                    builder.append(localEditionId);
                    builder.append(COMMA);
                }
            } else {
                ConfigMenuRessort findRessortById = findRessortById(ressortId, config.menuRessorts);
                if (findRessortById != null) {
                    builder.append(ressortId);
                    builder.append(COMMA);
                }
            }
        }
        // Removes the trailing separator; for example, "politik%2Cos%2C" becomes "politik%2Cos".
        // If no id was added, the query ends with "=".
        if (builder.toString().endsWith(COMMA)) {
            builder.replace(builder.length() - COMMA.length(), builder.length(), "");
        }
        // A null extraParams means the ticker ressort's Froomle list is sent, if consent and a
        // list exist. An empty string adds nothing, and any other value is appended as given.
        // device_id accompanies either case.
        if (extraParams == null) {
            for (final String ressortId : ressorts) {
                // Runs once for each "ticker" entry in the state's ids.
                if (ressortId.contentEquals("ticker")) {
                    // Froomle-Liste als list_name-Parameter an die URL anhängen
                    final ConfigMenuRessort ressort = findRessortById(ressortId, config.menuRessorts);
                    final String froomleListParam = getFroomleListParam(ressort, true);
                    if (!froomleListParam.isEmpty()) {
                        builder.append("&");
                        builder.append(froomleListParam);
                        builder.append("&device_id=");
                        builder.append(createDeviceId());
                    }
                }
            }
        } else if (!extraParams.isEmpty()) {
            builder.append("&");
            builder.append(extraParams);
            builder.append("&device_id=");
            builder.append(createDeviceId());
        }

        return builder.toString();
    }

    public static <T> boolean isEmptyCollection(final Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyString(final String val) {
        return val == null || val.isEmpty();
    }

    /**
     * Recursively dive into the ressort tree to find the ressort with the given id
     *
     * @param id the id of the ressort to be found
     * @param tree the ressort tree
     * @return ConfigMenuRessort with the given id - null if not found
     */
    public static ConfigMenuRessort findRessortById(String id, List<ConfigMenuRessort> tree) {

        // A null id returns null before the tree is touched; the tree and each ressort's id must
        // be non-null.
        if (id == null) {
            return null;
        }

        // Iterate over the list of ressorts
        for (ConfigMenuRessort ressort : tree) {
            // If the id of the current ressort matches, return it
            if (ressort.id.contentEquals(id)) {
                return ressort;

                // Otherwise, check if the current ressort's children contain the ressort with the given id
            } else if (ressort.children != null) {
                // The search is depth-first in list order, so the first match in pre-order wins if
                // an id appears twice.
                ConfigMenuRessort c = findRessortById(id, ressort.children);
                if (c != null) {
                    return c;
                }
            }
        }

        // If the ressort was not found, return null
        return null;
    }

    /**
     * Recursively dive into the ressort tree to find the ressort with the given title
     *
     * @param title the title of the ressort to be found
     * @param tree the ressort tree
     * @return ConfigMenuRessort with the given title - null if not found
     */
    public static ConfigMenuRessort findRessortByTitle(String title, List<ConfigMenuRessort> tree) {

        // Matching is exact and case-sensitive.
        if (title == null) {
            return null;
        }

        // Iterate over the list of ressorts
        for (ConfigMenuRessort ressort : tree) {
            // If the title of the current ressort matches, return it
            if (title.contentEquals(ressort.title)) {
                return ressort;

                // Otherwise, check if the current ressort's children contain the ressort with the given title
            } else if (ressort.children != null) {
                // Same depth-first, pre-order search as findRessortById.
                ConfigMenuRessort c = findRessortByTitle(title, ressort.children);
                if (c != null) {
                    return c;
                }
            }
        }

        // If the ressort was not found, return null
        return null;
    }

    /**
     * Searches only the flat top-level menuSettings list, with no children, and returns the first
     * exact id match. config and its list must be non-null.
     */
    public static ConfigMenuSetting findMenuSetting(String id, Config config) {

        // Iterate over the list of menuSettings
        for (ConfigMenuSetting setting : config.menuSettings) {
            // If the id of the current menuSetting matches, return it
            if (setting.id.contentEquals(id)) {
                return setting;
            }
        }

        // If the menuSetting was not found, return null
        return null;
    }

    /**
     * Returns the first meta link whose id is exactly "privacy", or null if none has it.
     */
    public static ConfigMenuMetaLink findPrivacyLink(Config config) {

        // Iterate over the list of metaLinks
        for (ConfigMenuMetaLink link : config.menuMetaLinks) {
            // If the id of the current metaLink matches, return it
            if (link.id.contentEquals("privacy")) {
                return link;
            }
        }

        // If the metaLink was not found, return null
        return null;
    }

    /**
     * Extract value in the following pattern from the given paywall feature:
     * key:value (optional:" ")
     *
     * @param step the feature
     * @return the extracted value or empty string if the pattern did not match
     */
    public static String parseUrlValue(PaywallStep step) {
        // Steps of any other type give "".
        if (step instanceof PaywallStepBase) {
            String url = ((PaywallStepBase) step).getUrl();
            if (url != null) {
                String[] splitted = url.split(",");
                if (splitted.length >= 1) {
                    String[] splitted2 = splitted[0].split(":");
                    if (splitted2.length >= 2) {
                        return splitted2[1].trim();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Both the remote switch and the stored consent must be true. When the switch is off, the
     * preference is not read. App.instance must already be initialized.
     */
    public static boolean isFroomleConsentGiven() {
        SharedPreferencesModule spm = App.instance.getApplicationComponent().getSharedPreferencesModule();
        return RemoteSettings.froomleEnabled && spm.getBooleanSynchronously("is_froomle_consent_given");
    }

    /**
     * @param builder existing string builder to modify
     * @param article for reading length
     * @param chars_per_minute for reading duration
     * @return existing string builder passed in, the same with the reading time or a new string builder with the reading time
     */
    public static StringBuilder appendReadingTime(StringBuilder builder, Article article, Integer chars_per_minute) {
        // Requires a non-null labels list, so an article without one gets no reading time, while
        // an empty list passes. A non-numeric article_length throws NumberFormatException to the
        // caller.
        if (article.labels != null && article.article_length != null && !article.article_length.isEmpty()) {

            // Check labels
            boolean isValid = true;
            for (final ArticleLabel al : article.labels) {
                if (al.title.contentEquals("video") ||
                        al.title.contentEquals("videoembed") ||
                        al.title.contentEquals("gallery")
                ) {
                    isValid = false;
                }
            }

            // If there are no "disabling" labels ...
            if (isValid && chars_per_minute != null) {
                // Calculate the minutes and add to the existing string builder or create a new one
                float minutes_calc = Float.parseFloat(article.article_length) / chars_per_minute;
                if (minutes_calc > 0) {
                    int minutes = (int) Math.ceil(minutes_calc);
                    if (builder == null) {
                        builder = new StringBuilder();
                    }
                    if (builder.toString().isEmpty()) {
                        builder.append(minutes);
                        builder.append(" min Lesedauer"); // Localize
                    } else {
                        builder.append(" - ");
                        builder.append(minutes);
                        builder.append(" min Lesedauer"); // Localize
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Returns the playlist ID stored in the shared preferences, or creates and stores a new one if none exists.
     *
     * @param articleId for id generation, can be null if id already exists
     * @param sharedPreferencesModule for storing and reading the previous ID from the global shared preferences
     * @return the playlist ID, or null if none exists and no article id was given
     */
    public static String getOrCreatePlaylistId(String articleId, SharedPreferencesModule sharedPreferencesModule) {

        // Attempt to get existing playlist ID
        String playlistId = sharedPreferencesModule.getStringSynchronously("audio_playlist_id", null);

        // If there is no ID, generate one and save to global shared preferences
        if (playlistId == null) {

            if (articleId == null) {
                return null;
            }

            // Dash-separated: the article id, 103 and 1085 in hex, and the current epoch millis in
            // hex. For article "123" this gives "123-67-43d-" followed by the millis in hex.
            playlistId = articleId + "-" + Long.toHexString(103L) + "-" + Long.toHexString(1085L) + "-" + Long.toHexString((new Date()).getTime());
            // Once stored, later calls return this id and ignore articleId until the preference is
            // cleared.
            sharedPreferencesModule.putStringSynchronously("audio_playlist_id", playlistId);
        }

        return playlistId;
    }

    /**
     * The same key string is written by C1GlobalSessionCallback after a successful global session.
     */
    private static final String TEMP_C1_USER_ID_KEY = "tempC1UserId";
    public static String getTempC1UserId(SharedPreferencesModule sharedPreferencesModule) {
        // Returns null until a global session has succeeded and stored a user id.
        return sharedPreferencesModule.getStringSynchronously(TEMP_C1_USER_ID_KEY, null);
    }
    /**
     * Cold observable that emits true once and completes on each subscription; any exception
     * inside the emitter goes to onError.
     */
    public static Observable<Boolean> createSource() {
        return Observable.create(subscriber -> {
            try {
                boolean done = true;
                subscriber.onNext(done);
                subscriber.onComplete();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }

}
