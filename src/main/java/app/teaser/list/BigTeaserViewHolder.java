/*
 * Binds an article teaser item into a large teaser card with an image, kicker, title, labels and
 * an optional sub-brand logo. Because holders are reused, bind sets every view on each call, with
 * visibility, kicker margins and root height written in both branches. Advertorials get their own
 * colours and background and, on tablets, a taller card. defaultRootHeight, read from the inflated
 * layout, brings normal teasers back to their first height. The item is also stored as the view's
 * tag, next to the adapter's shared click listener.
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
import androidx.recyclerview.widget.GridLayoutManager;

import app.audioplayer.PlaylistManager;
import app.list.items.ArticleTeaserItem;
import app.c1login.DisplayUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.ui.AnimationImageView;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxViewHolder;

import de.svz.R;

import imaging.ImageLoader;

public class BigTeaserViewHolder extends ParallaxViewHolder implements ItemBinder {

    public final ConstraintLayout rootLayout;
    public final View.OnClickListener clickListener;
    public final AnimationImageView articleImage;
    public final ImageView subbrandLogo;
    public final ImageView paidIcon;
    public final View videoLabel;
    public final View galleryLabel;
    public final View videoEmbedLabel;
    public final View commentLabel;
    public final View paidLabel;
    public final View readLabel;
    public final View teaserOverlay;
    public final TextView kickerView;
    public final RelativeLayout teaserBackground;
    public final TextView titleView;
    public final TextView infoView;
    public final TextView advertorialLabel;
    public final Space topSpace;
    public Context context;

    public ArticleTeaserItem model;

    /**
     * Read from the inflated layout params before any bind; the non-advertorial branch restores it
     * after a tablet advertorial set the height to 420 dp.
     */
    private final int defaultRootHeight;

    public BigTeaserViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_big_teaser, parent, false));
        rootLayout = itemView.findViewById(R.id.root_view);
        defaultRootHeight = rootLayout.getLayoutParams().height;
        clickListener = adapter.itemClickListener;
        articleImage = itemView.findViewById(R.id.articleImage);
        subbrandLogo = itemView.findViewById(R.id.subbrand_logo);
        paidIcon = itemView.findViewById(R.id.paid_article_icon);
        videoLabel = itemView.findViewById(R.id.label_video);
        galleryLabel = itemView.findViewById(R.id.label_gallery);
        videoEmbedLabel = itemView.findViewById(R.id.label_videoembed);
        commentLabel = itemView.findViewById(R.id.label_comment);
        paidLabel = itemView.findViewById(R.id.label_paid_article);
        readLabel = itemView.findViewById(R.id.label_read);
        teaserOverlay = itemView.findViewById(R.id.teaser_overlay);
        kickerView = itemView.findViewById(R.id.dachzeile);
        advertorialLabel = itemView.findViewById(R.id.label_advertorial);
        teaserBackground = itemView.findViewById(R.id.teaser_bg);
        titleView = itemView.findViewById(R.id.title);
        infoView = itemView.findViewById(R.id.info);
        topSpace = itemView.findViewById(R.id.top_space);
        App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        String currentId = PlaylistManager.appLabel;
        context = adapter.context;
    }

    @Override
    public void bind(ListItemModel item, int index) {

        this.model = (ArticleTeaserItem) item;

        // Passes the ressort and the article's ids to setFroomleData, skipped when the item has no
        // article.
        if (model.article != null) {
            //Froomle
            setFroomleData(model.ressortId, String.valueOf(model.article.articleId), model.article.froomle_request_id, model.article.froomle_version, model.article.froomle_user_group);
        }

        // The spacer shows on the first row, and on the second row only when the ressort name is
        // "suche" ignoring case; every other row hides it. Example: index 1 with "Suche" shows it,
        // index 2 never does.
        if (topSpace != null) {
            if (index == 0) {
                topSpace.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                if (this.model.ressortName != null && this.model.ressortName.toLowerCase().equals("suche")) {
                    topSpace.setVisibility(View.VISIBLE);
                } else {
                    topSpace.setVisibility(View.GONE);
                }
            } else {
                topSpace.setVisibility(View.GONE);
            }
        }

        // Without an image the drawable is cleared, so a reused card does not keep the previous
        // article's picture.
        if (model.article.image != null && !model.article.image.isEmpty()) {
            Uri imageUrl = Uri.parse(model.article.image);
            articleImage.setPicassoUri(imageUrl);
            articleImage.setAnimationOn();
        } else {
            articleImage.setImageDrawable(null);
        }

        if (subbrandLogo != null) {
            // An empty logoUrl hides the logo; otherwise the logo is shown and loaded through the
            // shared ImageLoader, created on first use. A load exception is printed and the logo
            // view stays visible.
            if (model.logoUrl.isEmpty()) {
                subbrandLogo.setVisibility(View.GONE);
            } else {
                Uri logoUrl = Uri.parse(model.logoUrl);
                if (logoUrl != null) {
                    subbrandLogo.setVisibility(View.VISIBLE);
                    try {
                        if (ImageLoader.instance == null) {
                            ImageLoader.instance = new ImageLoader(1);
                        }
                        ImageLoader.instance.with(context).load(Uri.parse(model.logoUrl), subbrandLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    subbrandLogo.setVisibility(View.GONE);
                }
            }
        }

        videoLabel.setVisibility(model.hasVideo ? View.VISIBLE : View.GONE);
        galleryLabel.setVisibility(model.hasGallery ? View.VISIBLE : View.GONE);
        videoEmbedLabel.setVisibility(model.hasVideoEmbed ? View.VISIBLE : View.GONE);
        commentLabel.setVisibility(model.hasComments ? View.VISIBLE : View.GONE);
        // Advertorials and unpaid articles get the 15 dp kicker margin with no paid icon; only a
        // paid flag of true shows the icon and moves the kicker to 5 dp, and a null flag counts as
        // unpaid.
        if (model.advertorial) {
            resetKickerMargin();
        } else if (model.article.paid != null && model.article.paid) {
            paidIcon.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams kickerLayoutParams = (ConstraintLayout.LayoutParams) kickerView.getLayoutParams();
            kickerLayoutParams.setMarginStart(DisplayUtils.dpToPx(5.0f));
            kickerView.setLayoutParams(kickerLayoutParams);
        } else {
            resetKickerMargin();
        }
        // The paid label is hidden for every item; paid articles are marked only by the icon
        // above.
        paidLabel.setVisibility(View.GONE);

        // A read item gets both the read label and the dimming overlay.
        readLabel.setVisibility(model.isRead ? View.VISIBLE : View.GONE);
        teaserOverlay.setVisibility(model.isRead ? View.VISIBLE : View.GONE);

        // Subtitle and title are parsed as HTML; null text becomes empty, so a reused card shows
        // nothing from the previous item.
        kickerView.setText(model.article.subtitle != null ? Html.fromHtml(model.article.subtitle) : "");
        titleView.setText(model.article.title != null ? Html.fromHtml(model.article.title) : "");
        // On tablets an advertorial gets a 10 dp kicker top margin and a 420 dp root height; on
        // phones it gets 2 dp and the height is left alone.
        if (model.advertorial) {
            kickerView.setTextColor(ContextCompat.getColor(context, R.color.black));
            advertorialLabel.setVisibility(View.VISIBLE);
            teaserBackground.setVisibility(View.VISIBLE);
            if (DisplayUtils.isTablet()) {
                setTopMargin(DisplayUtils.dpToPx(10.0f));
                ((GridLayoutManager.LayoutParams) rootLayout.getLayoutParams()).height = DisplayUtils.dpToPx(420.0f);
            } else {
                setTopMargin(DisplayUtils.dpToPx(2.0f));
            }
        } else {
            kickerView.setTextColor(ContextCompat.getColor(context, R.color.small_teaser_headline_color));
            advertorialLabel.setVisibility(View.GONE);
            teaserBackground.setVisibility(View.GONE);
            setTopMargin(DisplayUtils.dpToPx(10.0f));
            rootLayout.getLayoutParams().height = defaultRootHeight;
        }

        // The info line shows the logo label only for non-advertorials. Otherwise phones make it
        // INVISIBLE with zero padding, so it keeps its text height, while tablets drop it with
        // GONE.
        if (model.logoLabel != null && !model.advertorial) {
            infoView.setText(Html.fromHtml(model.logoLabel));
            infoView.setVisibility(View.VISIBLE);
        } else if (!DisplayUtils.isTablet()) {
            infoView.setVisibility(View.INVISIBLE);
            infoView.setPadding(0, 0, 0, 0);
        } else {
            infoView.setVisibility(View.GONE);
        }

        // The tag carries the bound item, so the shared click listener receives a view whose tag
        // is this teaser's item.
        itemView.setTag(model);
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Nothing to release; image, texts and listener are all replaced on the next bind.
     */
    @Override
    public void recycle() {
    }

    /**
     * Hides the paid icon and sets the kicker's start margin to 15 dp; used for advertorials and
     * unpaid articles.
     */
    public void resetKickerMargin() {
        paidIcon.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams kickerLayoutParams = (ConstraintLayout.LayoutParams) kickerView.getLayoutParams();
        kickerLayoutParams.setMarginStart(DisplayUtils.dpToPx(15.0f));
        kickerView.setLayoutParams(kickerLayoutParams);
    }

    /**
     * n is in pixels, since callers convert with dpToPx; only the kicker's top margin changes.
     */
    public void setTopMargin(int n) {
        ConstraintLayout.LayoutParams kickerLayoutParams = (ConstraintLayout.LayoutParams) kickerView.getLayoutParams();
        kickerLayoutParams.topMargin = n;
        kickerView.setLayoutParams(kickerLayoutParams);
    }
}
