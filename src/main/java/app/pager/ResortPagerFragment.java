/*
 * Hosts the main ressort pager. onCreateView inflates the layout and builds a fresh presenter from
 * application components and the activity-scoped MainViewModel and HeaderViewModel. onViewCreated
 * then binds the presenter to this view and starts observing config, ressorts and quickmenu
 * ressorts. showResorts installs a new adapter with the page list and styles the tab strip. loadAd
 * builds a 300x250 Ad Manager ad view with targeting from the config and retries it from its
 * listener. hasPage and selectPage search the adapter's items by ressort id, and click and
 * page-change listeners are attached only between onResume and onPause.
 */
package app.pager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.c1login.AppHelper;
import app.c1login.DisplayUtils;
import events.ClickEvent;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;
import app.model.PagerItem;
import app.articles.ArticlePagerObserver;
import app.paywall.flow.PropertyChangeHandler;
import app.playlist.mapper.RessortHost;
import app.quickmenu.QuickmenuCustomizeFragment;
import androidx.core.util.Pair;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.PagerSlidingTabStrip;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.svz.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResortPagerFragment extends BaseFragment implements ResortPagerView, ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = ResortPagerFragment.class.getCanonicalName();
    /**
     * Created anew in each onCreateView; onViewCreated, the ad callbacks and onDestroyView assume
     * it is set.
     */
    public ResortPagerPresenter presenter;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    /**
     * Replaced on every showResorts call; hasPage and selectPage need it non-null.
     */
    public ResortPagerAdapter adapter;
    /**
     * Created by the first loadAd that has a Context and reused for all later requests.
     */
    public AdManagerAdView adView;
    public View quickMenuButton;
    public FrameLayout articlePagerContainer;
    public RessortHost pageSource;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ResortPagerPresenter presenter = this.presenter;
        // presenter.view is set first, because the pager helpers in this package cast it back to
        // this fragment when they run.
        presenter.view = this;
        presenter.disposables = new CompositeDisposable();
        // The listener and the config and ressort observers are kept in presenter fields; the
        // observers use the view lifecycle owner held by the presenter, so LiveData drops them
        // when this view is destroyed.
        presenter.mainViewModel.propertyChangeSupport.addPropertyChangeListener(presenter.propertyListener = new PropertyChangeHandler(presenter, 1));
        presenter.mainViewModel.configData.observe(presenter.lifecycleOwner, presenter.configObserver = presenter::loadAudioPlaylists);
        presenter.mainViewModel.resortsData.observe(presenter.lifecycleOwner, presenter.resortsObserver = new ArticlePagerObserver(presenter, 4));
        // Ressorts and quickmenu ressorts both feed an ArticlePagerObserver of kind 4; this second
        // observer is not kept in a field.
        presenter.headerViewModel.getQuickmenuRessorts().observe(presenter.lifecycleOwner, new ArticlePagerObserver(presenter, 4));
        // The fetch starts only after its observer is registered, so its result reaches the
        // observer.
        presenter.headerViewModel.fetchQuickmenuRessorts();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resort_pager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.resort_viewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab_strip);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        RelativeLayout mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);
        articlePagerContainer = (FrameLayout) view.findViewById(R.id.article_pager_container);

        DisplayUtils.setProgressColor(progressBar, R.color.hh_gray);
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);

        quickMenuButton = view.findViewById(R.id.circle_quickmenu);

        new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        AudioRepository audioRepository = App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        HeaderViewModel headerViewModel = new ViewModelProvider(requireActivity()).get(HeaderViewModel.class);
        App.instance.getApplicationComponent().getDataModule().getNexxPlayService(getActivity());

        // The presenter is built here rather than in onViewCreated so that it exists when
        // onViewCreated binds it; it holds this view's lifecycle owner, which ties it to a single
        // view.
        presenter = new ResortPagerPresenter(viewLifecycleOwner,
                threadingModule,
                configResortUseCase,
                audioRepository,
                sharedPreferencesModule,
                mainViewModel,
                headerViewModel,
                requireActivity()
        );
        return view;
    }

    /**
     * result.first is the page list and result.second the header title.
     */
    public final void showResorts(Pair result) {
        FragmentActivity activity = getActivity();
        // The header title is set even when the fragment is detached; a null title leaves the
        // header unchanged.
        if (activity instanceof MainActivity) {
            String title = (String) result.second;
            if (title != null) {
                ((MainActivity) activity).headerTitle.setText(title);
            }
        }

        // Stops here when detached, since getResources and getChildFragmentManager need an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        Resources res = this.getResources();

        // Integer.MAX_VALUE keeps every created page alive instead of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // 4 dp is converted to pixels for the screen density, e.g. 8 px at density 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4.0f, res.getDisplayMetrics()));

        tabStrip.setSelectionToCenter(true);
        tabStrip.shouldExpand = true;
        tabStrip.invalidate();
        Context context = getContext();
        tabStrip.setDividerColor(context.getResources().getColor(R.color.tabStrip_divider_color, context.getTheme()));
        tabStrip.underlineEnabled = false;
        tabStrip.invalidate();
        tabStrip.setIndicatorHeight(4);
        tabStrip.setTabPaddingLeftRight(12);
        Context indicatorContext = getContext();
        tabStrip.setIndicatorColor(indicatorContext.getResources().getColor(R.color.psTabStrip_indicator_color, indicatorContext.getTheme()));
        tabStrip.setTextColor(res.getColorStateList(R.color.selector_main_tabs));
        tabStrip.setTextSize(12);
        tabStrip.setAllCaps(true);

        // Each call builds a fresh adapter, so lastPageKey starts null and the first primary page
        // always reports its events.
        adapter = new ResortPagerAdapter(getChildFragmentManager(), presenter);

        adapter.items = (List<PagerItem>) result.first;
        // Items are set and announced before setAdapter, so the pager reads the full list when it
        // attaches.
        adapter.notifyDataSetChanged();

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setVisibility(View.VISIBLE);
    }

    public final void loadAd(Config config, String id) {
        // adScreen is stored before any early return, so the ad callbacks always compare against
        // the latest requested screen.
        presenter.adScreen = id;
        // Only the first Ad entry of the config is read.
        Ad ad = config.ads.get(0);
        if (this.adView == null) {
            Context context = getContext();
            // Without a Context no view is created and no request is made.
            if (context == null) {
                return;
            }

            final String adUnitId = ad.interstitialContainer;
            this.adView = new AdManagerAdView(context);
            this.adView.setAdUnitId(adUnitId);

            // 300x250 is the only size requested.
            AdSize adSize = new AdSize(300, 250);
            this.adView.setAdSizes(adSize);

            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // tooltipPosition counts retries from 0 after DelayedAction resets it:
                    // failures seen at 0, 1, 2 and 3 retry, so at most four retries follow the
                    // first request. The post-increment also runs when the screen check fails, and
                    // retries use presenter.config and presenter.tooltipTitle rather than the
                    // arguments of the first call.
                    ResortPagerPresenter presenter = ResortPagerFragment.this.presenter;
                    adError.getMessage();
                    // retry while the screen that requested the ad is still the selected one
                    if (presenter.tooltipPosition++ <= 3 && presenter.pendingSelection.contentEquals(presenter.adScreen)) {
                        ((ResortPagerFragment) presenter.view).loadAd(presenter.config, presenter.tooltipTitle);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ResortPagerPresenter presenter = ResortPagerFragment.this.presenter;
                    // Only an ad for the still-selected screen is recorded in stringSet; a screen
                    // already present is logged as an error, and adding it again leaves the set as
                    // it was.
                    if (presenter.pendingSelection.contentEquals(presenter.adScreen)) {
                        if (presenter.mainViewModel.stringSet.contains(presenter.adScreen)) {
                            Logger.instance.e("Interstitial for this screen is not allowed to be shown more than once", new Object[0]);
                        }
                        presenter.mainViewModel.stringSet.add(presenter.adScreen);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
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

        try {
            // A request already in flight is left running; the call then only updates adScreen.
            if (!adView.isLoading()) {
                // Targeting comes from the menu ressort whose id matches; any exception while
                // building or loading, such as a null lookup result, is printed and no request is
                // sent.
                ConfigMenuRessort ressort = AppHelper.findRessortById(id, config.menuRessorts);
                String department = ressort.department;
                AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder()
                        .addCustomTargeting("zone", ad.zone);

                // The local edition's pva is sent as both issue and nozmhn_publication; without a
                // local edition both keys get null.
                ConfigLocalEdition localEdition = AppHelper.findLocalEdition(presenter.ressortSource.getLocalEditionId(), config);

                builder = builder.addCustomTargeting("issue", localEdition != null ? localEdition.pva : null)
                        .addCustomTargeting("department", ressort.department)
                        .addCustomTargeting("topic_id", ressort.topicId)
                        .addCustomTargeting("topic", ressort.topic)
                        .addCustomTargeting("oms", ressort.oms)
                        .addCustomTargeting("type", ressort.type);

                localEdition = AppHelper.findLocalEdition(presenter.ressortSource.getLocalEditionId(), config);
                builder = builder.addCustomTargeting("nozmhn_publication", localEdition != null ? localEdition.pva : null)
                        .addCustomTargeting("nozmhn_zone", ad.nozmhn_zone);
                // Each map in adTargeting adds all its entries after the fixed keys, e.g.
                // [{a=1},{b=2,c=3}] adds a, b and c.
                if (ressort.adTargeting != null) {
                    Iterator targetingIterator = ressort.adTargeting.iterator();

                    while (targetingIterator.hasNext()) {
                        Map<String, String> m = (Map) targetingIterator.next();
                        Iterator entryIterator = m.entrySet().iterator();

                        while (entryIterator.hasNext()) {
                            Map.Entry<String, String> e = (Map.Entry) entryIterator.next();
                            builder = builder.addCustomTargeting((String) e.getKey(), (String) e.getValue());
                        }
                    }
                }

                AdManagerAdRequest request = builder.build();
                adView.loadAd(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean hasPage(String ressortId) {
        // Linear scan by ressortId over the adapter's items; showResorts must have run first.
        Iterator iterator = Collections.unmodifiableList(adapter.items).iterator();

        while(iterator.hasNext()) {
            PagerItem entity = (PagerItem)iterator.next();
            if (entity.ressortId.contentEquals(ressortId)) {
                return true;
            }
        }

        return false;
    }

    public final void selectPage(String ressortId) {
        List items = Collections.unmodifiableList(adapter.items);

        // There is no break: with duplicate ids the pager ends on the last match, and an unknown
        // id leaves the page unchanged.
        for(int i = 0; i < items.size(); ++i) {
            PagerItem entity = (PagerItem)items.get(i);
            if (entity.ressortId.contentEquals(ressortId)) {
                viewPager.setCurrentItem(i, true);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        ResortPagerPresenter presenter = this.presenter;
        ClickEvent event = new ClickEvent(v.getId(), v.getTag());
        // Only the quickmenu button is handled: it tracks the click and opens
        // QuickmenuCustomizeFragment in MainActivity with arg_opened_from_main set to true.
        if (event.id == R.id.circle_quickmenu) {
            ((BaseFragment) presenter.view).trackEvent2("menue_schnellnavigation", "menue", "schnellnavigation", "klick", "");
            BaseFragment fragment = (ResortPagerFragment) presenter.view;
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_opened_from_main", true);
            QuickmenuCustomizeFragment quickmenuFragment = new QuickmenuCustomizeFragment();
            quickmenuFragment.setArguments(bundle);
            fragment.showInMainActivity(quickmenuFragment, QuickmenuCustomizeFragment.class.getSimpleName());
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPause() {
        // Listeners are removed here and added back in onResume, so clicks and page changes are
        // handled only while resumed.
        viewPager.removeOnPageChangeListener(this);
        quickMenuButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
        quickMenuButton.setOnClickListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // The presenter's clean-up runs before super, while this view still exists.
        presenter.onDestroyView();
        super.onDestroyView();
    }
}
