/*
 * Shows the update-app notice row: a headline, a description ending in a link, and a close button.
 * bind adds the link text to the end of the description and styles that part as a link without
 * underline. A tap on the link comes back through onSpanClicked, which opens the URL in another
 * app, and the close button passes the tap to the item.
 */
package app.teaser.list;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.items.ToolTipItem;
import app.c1login.NoUnderlineSpan;
import app.c1login.SpanClickListener;
import app.c1login.UrlClickableSpan;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ListItemModel;

import de.svz.R;

public final class UpdateAppViewHolder extends RecyclerView.ViewHolder implements ItemBinder, SpanClickListener {

    public final TextView titleView;
    public final TextView descView;
    public final ImageView closeButton;
    public final ViewGroup parent;
    /**
     * Start index for the search for the link text in the description.
     */
    public static final int DEFAULT_INDEX = 0;

    public UpdateAppViewHolder(ModelListAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_update_app, parent, false));
        this.parent = parent;
        View findViewById = this.itemView.findViewById(R.id.update_app_title);
        this.titleView = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.update_app_desc);
        this.descView = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.update_app_close_btn);
        this.closeButton = (ImageView) findViewById3;
    }

    @Override // com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter.ItemBinder
    public void bind(ListItemModel item, int position) {
        ToolTipItem model = (ToolTipItem) item;
        this.titleView.setText(model.hdl);
        TextView desc = this.descView;
        // Example: text "A new version is available" with link text "Update" gives spanStart 27
        // and spanEnd 33. The first occurrence is used, so if the link text also appears earlier
        // in the text, the span lands there instead.
        String fullText = model.text + " " + model.linkText;
        String descLinkText = model.linkText;
        String descLink = model.linkUrl;
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        int spanStart = fullText.indexOf(descLinkText, DEFAULT_INDEX);
        int spanEnd = spanStart + descLinkText.length();
        spannableString.setSpan(new UrlClickableSpan(this, descLink), spanStart, spanEnd, 33);
        spannableString.setSpan(new ForegroundColorSpan(App.instance.getResources().getColor(R.color.update_item_desc_link_color)), spanStart, spanEnd, 33);
        spannableString.setSpan(noUnderlineSpan, spanStart, spanEnd, 33);
        desc.setText(spannableString);
        // Without LinkMovementMethod the clickable span would not receive taps.
        this.descView.setMovementMethod(LinkMovementMethod.getInstance());
        this.closeButton.setOnClickListener(v -> model.onCloseClicked());
    }

    @Override
    public void onSpanClicked(String url) {
        try {
            // Any failure, such as no app able to view the URL, is printed, and the tap then does
            // nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(268435456);
            App.instance.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
