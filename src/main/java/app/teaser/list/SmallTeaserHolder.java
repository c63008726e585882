/*
 * Binds a small article teaser row from an AdvertorialTeaserItem. The row reports a teaser
 * tracking event, then fills the image, sub-brand logo, kicker, title, info line and teaser text,
 * toggling views by the item's advertorial, paid and read flags. Each bind resets every toggled
 * view in both branches, so a recycled row carries no state from its previous item. The item
 * itself is stored as the row's tag, and the adapter's shared click listener reads it back on tap.
 */
package app.teaser.list;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.presentation.lib.ui.AnimationImageView;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;

import app.audioplayer.PlaylistManager;
import app.list.items.AdvertorialTeaserItem;
import app.c1login.DisplayUtils;

import de.svz.R;

import imaging.ImageLoader;

public final class SmallTeaserHolder extends ParallaxViewHolder implements ModelListAdapter.ItemBinder {

    public final AnimationImageView image;
    public final TextView kicker;
    public final TextView advertorialLabel;
    public final RelativeLayout teaserBackground;
    public final TextView title;
    public final TextView info;
    public final TextView teaser;
    public final ImageView subbrandLogo;
    public final ImageView paidIcon;
    public final View readLabel;
    public final View paidLabel;
    public final View teaserOverlay;
    public final Space topSpace;
    public Context context;
    public AdvertorialTeaserItem item;
    public final View.OnClickListener clickListener;

    public SmallTeaserHolder(ModelListAdapter adapter, ViewGroup parent) {

        super(adapter.inflater.inflate(R.layout.list_item_small_teaser, parent, false));
        this.image = itemView.findViewById(R.id.articleImage);
        this.kicker = itemView.findViewById(R.id.dachzeile);
        this.advertorialLabel = itemView.findViewById(R.id.label_advertorial);
        this.teaserBackground = itemView.findViewById(R.id.teaser_bg);
        this.title = itemView.findViewById(R.id.title);
        this.info = itemView.findViewById(R.id.info);
        this.teaser = itemView.findViewById(R.id.teaser);
        this.subbrandLogo = itemView.findViewById(R.id.subbrand_logo);
        this.paidIcon = itemView.findViewById(R.id.paid_article_icon);
        this.readLabel = itemView.findViewById(R.id.label_read);
        this.paidLabel = itemView.findViewById(R.id.label_paid_article);
        this.teaserOverlay = itemView.findViewById(R.id.teaser_overlay);
        this.topSpace = itemView.findViewById(R.id.top_space);
        // One listener is shared by all rows; it tells rows apart through the tag set at the end
        // of bind.
        this.clickListener = adapter.itemClickListener;

        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        String appName = PlaylistManager.appLabel;
        this.context = adapter.context;
    }

    @Override
    public void bind(ModelListAdapter.ListItemModel v_,int j) {

        AdvertorialTeaserItem v = (AdvertorialTeaserItem) v_;
        // Kept in a field so resetHeadlineMargin and later calls can read the current item.
        this.item = v;

        if(this.item.article!=null){
            // The article id is passed as text together with the article's request id, version and
            // user-group fields.
            trackTeaser(this.item.ressortId,String.valueOf(this.item.article.articleId), this.item.article.froomle_request_id, this.item.article.froomle_version, this.item.article.froomle_user_group);
        }


        if (topSpace!=null){
            // Only the first list position shows the top spacer; every other position hides it,
            // including a recycled first row.
            if (j == 0) {
                topSpace.setVisibility(View.VISIBLE);
            } else {
                topSpace.setVisibility(View.GONE);
            }
        }



        // A null or empty small-image URL clears the drawable, so a recycled row does not keep the
        // previous article's picture.
        if ((this.item.article.imageSmall!=null) && !this.item.article.imageSmall.isEmpty()) {
            Uri imageSmallUri = Uri.parse(this.item.article.imageSmall);
            image.setPicassoUri(imageSmallUri);
            image.setAnimationOn();
        } else {
            image.setImageDrawable(null);
        }

        if (subbrandLogo!=null){
            // An empty logo URL hides the logo; a non-empty one is parsed and loaded into the logo
            // view.
            if (item.logoUrl.isEmpty()){
                subbrandLogo.setVisibility(View.GONE);
            }
            else {
                Uri imageSmallUri = Uri.parse(item.logoUrl);
                if (imageSmallUri != null) {
                    subbrandLogo.setVisibility(View.VISIBLE);
                    try {
                        // the shared logo loader is created on first use
                        if (ImageLoader.instance == null) {
                            // Built with argument 1 and kept in the static field, so later binds
                            // reuse the same loader.
                            ImageLoader.instance = new ImageLoader(1);
                        }
                        ImageLoader.instance.with(context).load(imageSmallUri, subbrandLogo);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    subbrandLogo.setVisibility(View.GONE);
                }
            }
        }
        // Advertorials never show the paid icon. Other articles show it only when paid is non-null
        // and true.
        if (item.advertorial) {
            resetHeadlineMargin();
        }
        else {
            if (v.article.paid!=null && v.article.paid) {
                paidIcon.setVisibility(View.VISIBLE);
                // The kicker start margin shrinks to 5 dp next to the paid icon;
                // resetHeadlineMargin restores 8 dp when the icon is hidden.
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) kicker.getLayoutParams();
                params.setMarginStart(DisplayUtils.dpToPx(5.0F));
                kicker.setLayoutParams(params);
            } else {
                resetHeadlineMargin();
            }
        }

        // The paid text label is hidden on every bind, whatever the paid flag.
        paidLabel.setVisibility(View.GONE);

        // Read articles get both the read label and the overlay; unread ones get neither.
        readLabel.setVisibility(item.isRead ? View.VISIBLE : View.GONE);
        teaserOverlay.setVisibility(item.isRead ? View.VISIBLE : View.GONE);

        // A null subtitle or title becomes an empty string, so no old text survives recycling;
        // otherwise the HTML markup is rendered.
        kicker.setText(v.article.subtitle != null ? Html.fromHtml(v.article.subtitle) : "");

        title.setText(v.article.title != null ? Html.fromHtml(v.article.title) : "");

        // The info line shows the logo label only for non-advertorial items that have one.
        if (v.logoLabel!=null && !item.advertorial) {
            info.setText(Html.fromHtml(v.logoLabel));
            info.setVisibility(View.VISIBLE);
        } else {
            // When the info line is hidden, tablets keep its space (INVISIBLE) and phones collapse
            // it (GONE).
            if (DisplayUtils.isTablet()) {
                info.setVisibility(View.INVISIBLE);
            } else {
                info.setVisibility(View.GONE);
            }
        }

        // Advertorials get black kicker text, the tinted background and the advertorial label;
        // other teasers get the normal headline colour and neither extra view.
        if (item.advertorial){
            kicker.setTextColor(ContextCompat.getColor(context, R.color.black));
            teaserBackground.setVisibility(View.VISIBLE);
            advertorialLabel.setVisibility(View.VISIBLE);
        }
        else {
            kicker.setTextColor(ContextCompat.getColor(context, R.color.small_teaser_headline_color));
            teaserBackground.setVisibility(View.GONE);
            advertorialLabel.setVisibility(View.GONE);
        }

        // The teaser view may be absent from the layout, so it is handled only when found.
        if (teaser!=null){
            if (v.article.teaser!=null){
                teaser.setText(Html.fromHtml(v.article.teaser));
                teaser.setVisibility(View.VISIBLE);
            }
            else {
                teaser.setVisibility(View.GONE);
            }
        }

        // The tag is what the shared click listener reads to know which item was tapped.
        itemView.setTag(v);
        itemView.setOnClickListener(clickListener);

    }

    @Override
    public void unbind() {

    }

    /**
     * Hides the paid icon and puts the kicker start margin back to 8 dp.
     */
    public final void resetHeadlineMargin() {
        paidIcon.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) kicker.getLayoutParams();
        params.setMarginStart(DisplayUtils.dpToPx(8.0F));
        kicker.setLayoutParams(params);
    }
}
