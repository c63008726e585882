/*
 * Shows one fixed 300 by 250 Ad Manager banner as a list row and builds its targeted request from
 * the bound AdItem. The constructor creates the banner view, centres it in the row's ad holder and
 * attaches a listener. bind starts a load, and the listener's callbacks then show the row or
 * collapse it. The callbacks read variant and ressortId, which bind stores just before loading,
 * and both sides share adLoaded, so a rebound holder does not request again while a banner is
 * loading or already shown.
 */
package app.teaser.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.list.items.AdItem;
import app.c1login.DisplayUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

import java.util.Map;
import java.util.Objects;

public final class AdRectangleViewHolder extends RecyclerView.ViewHolder implements ItemBinder {

    public final RelativeLayout rootView;
    public final AdManagerAdView adView;
    public final ViewGroup adContainer;
    /**
     * Set from the item's label in bind and compared, ignoring case, with "small" after a failed
     * load; it can be null once bound, which is why that check tests for null.
     */
    public String variant = "";
    public String ressortId = "";
    /**
     * Only onAdLoaded sets this to true and only onAdFailedToLoad sets it to false, so a failed
     * banner is requested again on the next bind while a shown one is kept.
     */
    public boolean adLoaded = false;

    public AdRectangleViewHolder(ModelListAdapter adapter, ViewGroup parent, Ad ad) {
        super(adapter.inflater.inflate(R.layout.list_item_ad_rectangle, parent, false));

        adView = new AdManagerAdView(adapter.context);

        adView.setAdUnitId(ad.mrContainer);

        adView.setAdSizes(new AdSize(300, 250));

        adContainer = itemView.findViewById(R.id.item);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout adHolder = itemView.findViewById(R.id.adholder);
        rootView = itemView.findViewById(R.id.root_view);

        adHolder.addView(adView, layoutParams);

        Objects.toString(adView);
        adView.getAdUnitId();
        Objects.toString(adView.getAdSize());

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adLoaded = false;
                loadAdError.getMessage();
                adContainer.setVisibility(View.GONE);
                rootView.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.transparent));
                // On phones only the row's bottom margin is zeroed; the cast expects RecyclerView
                // layout params, which carry margins.
                if (!DisplayUtils.isTablet()) {
                    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    params.bottomMargin = 0;
                    rootView.setLayoutParams(params);
                } else {
                    // On tablets a local broadcast asks for the ad to be removed and the ressort
                    // reloaded, but only with a non-empty ressortId and a variant not equal to
                    // "small" ignoring case; for example variant "Small" with ressortId "12" sends
                    // nothing.
                    if ((variant != null && ressortId != null && !ressortId.isEmpty()) && !variant.equalsIgnoreCase("small")) {
                        Intent removeAdIntent = new Intent("remove_ad_and_reload_ressort");
                        removeAdIntent.putExtra("ressortId", ressortId);
                        App.instance.sendLocalBroadcast(removeAdIntent);
                    }
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                Objects.toString(adView);
                adView.getAdUnitId();
                Objects.toString(adView.getAdSize());
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }

        });
    }

    @Override
    public void bind(ListItemModel obj, int position) {
        AdItem model = (AdItem) obj;

        // Loads only when no banner is shown and none is loading, so rebinding this holder while
        // scrolling does not restart a request.
        if (!adLoaded && !adView.isLoading()) {
            variant = model.label;
            ressortId = model.label2;
            // Fixed keys come first; identifier is sent twice, as "issue" and as
            // "nozmhn_publication".
            AdManagerAdRequest.Builder builder =
                    new AdManagerAdRequest.Builder()
                            .addCustomTargeting("zone", model.ad.zone)
                            .addCustomTargeting("issue", model.identifier)

                            // Menu Ressort Targetings
                            .addCustomTargeting("department", model.configMenuRessort.department)
                            .addCustomTargeting("topic_id", model.configMenuRessort.topicId)
                            .addCustomTargeting("topic", model.configMenuRessort.topic)
                            .addCustomTargeting("oms", model.configMenuRessort.oms)
                            .addCustomTargeting("type", model.configMenuRessort.type)
                            // Ad Targeting
                            .addCustomTargeting("nozmhn_publication", model.identifier)
                            .addCustomTargeting("nozmhn_zone", model.ad.nozmhn_zone);

            // Extra targeting arrives as a list of maps added after the fixed keys; a null list
            // adds nothing, and each entry of every map becomes one key-value pair.
            if (model.configMenuRessort.adTargeting != null) {
                for (Map<String, String> tmap : model.configMenuRessort.adTargeting) {
                    for (Map.Entry<String, String> entry : tmap.entrySet()) {
                        builder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
            }

            AdManagerAdRequest adRequest = builder.build();

            adView.loadAd(adRequest);

        }
    }
}
