/*
 * Hosts a ViewPager of article pages for an ArticlePresenter, which onCreate builds from the
 * fragment arguments (URLs, start position and flags). The lifecycle drives the wiring. onStart
 * attaches the font-size tracker and binds the presenter, and onStop undoes both. onResume and
 * onPause add and remove the page and click listeners. Clicks reach the presenter as ClickEvents.
 * Page selection updates the presenter's position and clears the swipe layout's cached scroll
 * targets. A top-edge SwipeBackLayout fades the content as it is dragged.
 */
package article.ui;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.main.viewmodel.MainViewModel;

import steps.FontSizeStore;

import paywall.PaywallFontSizeStore;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.FabQuickMenuViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;

import reader.ReaderFontSizeStore;

import de.svz.R;

import app.articles.ArticlePagerAdapter;

import java.util.List;

import events.ClickEvent;

import app.base.BaseFragment;

import settings.RemoteSettings;

public class ArticleFragment extends BaseFragment implements ArticleView, ViewPager.OnPageChangeListener, View.OnClickListener, SwipeBackLayout.OnSwipeBackListener {

    public ViewPager pager;
    public View headerView;
    public TextView titleView;
    public View backButton;
    public View shareButton;
    public SwipeBackLayout swipeLayout;

    public ArticlePagerAdapter pagerAdapter;
    public ArticlePresenter presenter;

    public FontSizeStore tracker;
    public boolean pushInboxMessages = false;
    public boolean openWeb = false;
    public boolean ressortOpenWeb = false;
    public boolean ressortOutbrainArticle = false;
    public boolean pushed = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls;
        final int pos;

        final Bundle args = this.getArguments();

        // A single "arg_url" takes precedence over "arg_urls" and always starts at position 0. If
        // neither key is present, getStringArrayList yields null for urls.
        if (args.containsKey("arg_url")) {
            urls = new ArgUrlList(args);
            pos = 0;
        } else {
            urls = args.getStringArrayList("arg_urls");
            // The position defaults to 0 when "arg_urls_position" is absent.
            pos = args.getInt("arg_urls_position", 0);
        }

        if (args.containsKey("arg_ressort_open_web")) {
            this.ressortOpenWeb = args.getBoolean("arg_ressort_open_web", false);
        } else {
            this.ressortOpenWeb = false;
        }

        if (args.containsKey("arg_ressort_outbrain_article")) {
            this.ressortOutbrainArticle = args.getBoolean("arg_ressort_outbrain_article", false);
        } else {
            this.ressortOutbrainArticle = false;
        }


        this.pushInboxMessages = this.getArguments().getBoolean("arg_is_push_inbox_messages", false);
        this.pushed = this.getArguments().getBoolean("arg_is_pushed", false);

        final ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        final SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        final FragmentActivity activity = this.requireActivity();
        // A trackerVariant of 1 selects ReaderFontSizeStore, and any other value selects
        // PaywallFontSizeStore. Both get the same "URLFragment" tag and dependencies.
        tracker = RemoteSettings.trackerVariant == 1
                ? new ReaderFontSizeStore("URLFragment", configResortUseCase, sharedPreferencesModule, activity)
                : new PaywallFontSizeStore("URLFragment", configResortUseCase, sharedPreferencesModule, activity);

        openWeb = this.getArguments().getBoolean("arg_open_web", false);

        // The presenter gets the activity-scoped MainViewModel, so its audio-widget and refresh
        // calls act on state shared with the hosting activity. It is built here, before
        // onCreateView, because onCreateView reads presenter.ampStory.
        presenter = new ArticlePresenter(
                new ViewModelProvider(this.requireActivity()).get(MainViewModel.class),
                this.getArguments().getString("arg_title"),

                urls, pos,
                this.getArguments().getBoolean("arg_explicit_no_browser", false),
                this.getArguments().getBoolean("arg_is_amp_story", false),
                this.pushed,
                this.getArguments().getBoolean("arg_audio_widget_possible", false),

                App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
                App.instance.getApplicationComponent().getSharedPreferencesModule(),
                this.pushInboxMessages,
                this.openWeb,
                this.ressortOpenWeb
        );

        // Creates the quick menu view model in this fragment's scope
        new ViewModelProvider(this).get(FabQuickMenuViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View v = inflater.inflate(R.layout.fragment_article_pager, container, false);

        pager = v.findViewById(R.id.article_viewpager);
        headerView = v.findViewById(R.id.pager_header);
        titleView = v.findViewById(R.id.header_title);
        backButton = v.findViewById(R.id.header_button_left);
        shareButton = v.findViewById(R.id.header_button_share);
        shareButton.setVisibility(View.VISIBLE);
        swipeLayout = v.findViewById(R.id.swipeBackLayout);
        swipeLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeLayout.setOnSwipeBackListener(this);
        swipeLayout.setShouldEndActivity(false);

        final BaseBundle listOfArgs = this.getArguments();

        if (listOfArgs != null) {
            // Sharing defaults to allowed, so the button is hidden only when the flag is
            // explicitly false.
            if (!listOfArgs.getBoolean("arg_is_sharing_allowed", true)) {
                shareButton.setVisibility(View.GONE);
            }
        }

        // A missing title hides the whole header instead of showing an empty one.
        final String title = listOfArgs == null ? null : listOfArgs.getString("arg_title", null);

        if (title != null) {
            titleView.setText(title);
        } else {
            headerView.setVisibility(View.GONE);
        }

        // AMP stories get a black backdrop, and the pager is constrained to a 9:16 ratio with its
        // height derived from its width. The cast requires the pager's parent to be a
        // ConstraintLayout; the instanceof test only excludes null params.
        if (presenter.ampStory) {
            v.findViewById(R.id.article_viewpager_and_header_container).setBackgroundColor(getResources().getColor(R.color.black));

            if (pager.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                final ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) pager.getLayoutParams());
                layoutParams.dimensionRatio = "H,9:16";
                pager.setLayoutParams(layoutParams);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // The broadcast is sent before super so listeners hear it while the view still exists.
        App.instance.broadcast(new Intent("URLActivity_is_closed"));

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Removing the listeners here and re-adding them in onResume keeps clicks and page changes
        // to the resumed state and avoids registering the same listener twice.
        pager.removeOnPageChangeListener(this);

        shareButton.setOnClickListener(null);
        backButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        pager.addOnPageChangeListener(this);

        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        presenter.onClick(new ClickEvent(v.getId(), v.getTag()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker attaches before the presenter binds, and onStop releases the presenter
        // before detaching the tracker. Each bind creates fresh subscriptions that release
        // disposes, so start and stop must stay paired.
        tracker.attach(this);

        presenter.bind(this);
    }

    @Override
    public void onStop() {
        presenter.release();
        tracker.detach();

        super.onStop();
    }

    @Override
    public void onPageSelected(final int newPosition) {
        // The presenter's position is set first so a later share uses the page now shown.
        presenter.onPosition(newPosition);
        // Reset the swipe layout's cached state for the new page
        swipeLayout.scrollChild = null;
        swipeLayout.scrollTarget = null;

        // Only push-inbox mode mirrors the page index into the activity's intLiveData. setValue is
        // valid here because pager callbacks run on the main thread.
        if (this.pushInboxMessages) {
            new ViewModelProvider(this.requireActivity()).get(MainViewModel.class).intLiveData.setValue(newPosition);
        }
    }

    @Override
    public void onScrollPercent(float percent) {
        // Opacity falls as the drag grows. For example, percent 0.25 gives alpha 0.75, and 1 makes
        // the view fully transparent.
        swipeLayout.setAlpha(1f - percent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}
}
