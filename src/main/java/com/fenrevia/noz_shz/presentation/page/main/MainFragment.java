/*
 * Hosts the app's main screen: it embeds a ResortPagerFragment, runs a floating-action-button
 * menu, and sends ressorts, articles, deep links, widget, wear and push-message intents to the
 * right screen. onCreate builds a MainEventHandler from activity-scoped view models. onCreateView
 * wires the views, observers and a FontSizeStore chosen by RemoteSettings.pushMode. onViewCreated
 * binds the presenter, attaches that store, embeds the pager and then reads intent extras, so any
 * article opening runs through the store after it is attached. onDestroyView undoes the inbox
 * subscription, presenter binding and store attachment.
 */
package com.fenrevia.noz_shz.presentation.page.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.GsonBuilder;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.event.Subscription;

import de.svz.R;

import app.audioplayer.OpenArticleAction;
import app.base.BaseFragment;
import events.ClickEvent;
import logging.Logger;
import app.main.AnimationHideListener;
import app.main.AnimationShowListener;
import app.main.ArticleOpener;
import app.main.InboxClickListener;
import app.main.InboxCountCallback;
import app.main.InboxUpdateListener;
import app.main.MainActivityTask;
import app.main.MainEventHandler;
import app.main.MainFragmentHost;
import app.main.MainFragmentObserver;
import app.main.MainStateObserver;
import app.main.MainVisibilityObserver;
import app.main.StringSupplier;
import app.main.TrueSupplier;
import app.main.UrlOpenAction;
import mapper.ItemMapper;
import app.pager.ResortPagerFragment;
import app.playlist.mapper.RessortHost;
import paywall.PaywallFontSizeStore;
import app.playlist.TouchHandler;
import app.playlist.ValueSupplier;
import app.overlay.DefaultPushedState;
import app.overlay.LegacyOverlayRequest;
import app.overlay.ModernOverlayRequest;
import app.overlay.OverlayRequest;
import steps.FontSizeStore;
import reader.ReaderFontSizeStore;
import ressort.RessortFragment;
import settings.RemoteSettings;
import app.c1login.AppHelper;
import app.c1login.DisplayUtils;
import app.c1login.LoadState;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements MainFragmentHost, View.OnClickListener, ItemMapper, RessortHost {

    public static final int DEFAULT_MODE = 0;

    /**
     * Created in onCreate, bound to the view lifecycle in onViewCreated and unbound in
     * onDestroyView, so it outlives each view of the fragment.
     */
    public MainEventHandler presenter;

    /**
     * Set in onViewCreated right after the pager transaction is committed; openRessort relies on
     * it being non-null.
     */
    public ResortPagerFragment contentFragment;
    /**
     * Stays null unless RemoteSettings.pushwooshEnabled was true in onViewCreated, which is why
     * onDestroyView checks it before unsubscribing.
     */
    public Subscription<InboxMessagesUpdatedEvent> inboxSubscription = null;

    public RelativeLayout progressLayout;
    /**
     * Supplies the ressort id that openRessort maps to the pager page "lokales".
     */
    public LoadState localRessortSource = LoadState.DEFAULT;
    public HeaderViewModel navigationViewModel;
    /**
     * Read by the intLiveData observer in onViewCreated; a position at or past its size is
     * ignored.
     */
    public ArrayList<InboxMessage> inboxMessages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models come from a provider scoped to the activity, so the presenter shares
        // the same MainViewModel and HeaderViewModel instances that onCreateView and onViewCreated
        // fetch again.
        presenter = new MainEventHandler(App.instance.getApplicationComponent().getThreadingModule()
                , android.support.v4.media.ConfigAndStringHelpers.g(App.instance)
                , App.instance.getApplicationComponent().getSharedPreferencesModule()
                , new ViewModelProvider(requireActivity()).get(MainViewModel.class)
                , new ViewModelProvider(requireActivity()).get(HeaderViewModel.class)
        );
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        // Runs before inflation, so the layout is built after the activity's font scale is reset.
        resetFontScale(getActivity());
        // Inflate the layout for this fragment
        final View layout = inflater.inflate(R.layout.fragment_main, container, false);
        TextView badge = layout.findViewById(R.id.bell_badge);
        AppBarLayout appbar = layout.findViewById(R.id.app_bar);

        // Reset on every new view because the fragment instance, and so this field, survives a
        // view rebuild.
        isLoading = false;

        ressortFabContainer = layout.findViewById(R.id.ressortFabFeature);

        fabContainer = layout.findViewById(R.id.floatingActionButtons);
        baseFab = layout.findViewById(R.id.floatingActionButton_base);
        fabMenuContainer = layout.findViewById(R.id.floatingActionButtons_menu);
        pushFab = layout.findViewById(R.id.floatingActionButton_push);
        quickMenuFab = layout.findViewById(R.id.floatingActionButton_quickmenu);
        // The closed state and the invisible menu container must start out in step, because
        // toggleFabMenu chooses open or close from isMenuOpen alone; with isMenuOpen true the
        // first tap would run the close animation.
        isMenuOpen = false;
        fabMenuContainer.setVisibility(View.INVISIBLE);

        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        navigationViewModel = new ViewModelProvider(requireActivity()).get(HeaderViewModel.class);
        // Every observer uses the view lifecycle owner, so it is removed when the view is
        // destroyed and never touches views from an earlier view.
        navigationViewModel.pushFabState.observe(getViewLifecycleOwner(), new MainFragmentObserver(this, 0));
        navigationViewModel.quickMenuFabState.observe(getViewLifecycleOwner(), new MainStateObserver(this, 0));
        navigationViewModel.openAboutPageClicked.observe(getViewLifecycleOwner(), new MainVisibilityObserver(this, 0));
        navigationViewModel.bookmarkState.observe(getViewLifecycleOwner(), new MainFragmentObserver(this, 1));
        navigationViewModel.quickMenuState.observe(getViewLifecycleOwner(), new MainStateObserver(this, 1));

        progressLayout = layout.findViewById(R.id.progress_layout);
        ProgressBar progressBar = layout.findViewById(R.id.progressbar);
        final int mainColor = R.color.hh_gray;
        DisplayUtils.tint(progressBar, mainColor);

        navigationViewModel.fabVisibility.observe(getViewLifecycleOwner(), new MainVisibilityObserver(this, 1));

        fabContainer.setOnTouchListener(new TouchHandler(this, 1));
        // A tap on the base button opens or closes the push and quick-menu buttons through the
        // animations in toggleFabMenu.
        baseFab.setOnClickListener(v -> toggleFabMenu());
        pushFab.setOnClickListener(v -> openPushFragment());
        quickMenuFab.setOnClickListener(new androidx.media3.ui.MenuToggleAndAudioClickListener(this, 8));

        // The store is made here rather than in onCreate, and it is handed to the presenter as its
        // audio player observer, so both share one instance per view.
        pageTracker = createPageTracker();
        presenter.audioPlayerObserver = pageTracker;

        return layout;
    }

    /**
     * Picks the store type from RemoteSettings.pushMode: the value 1 gives a ReaderFontSizeStore
     * and any other value a PaywallFontSizeStore, both tagged "MainFragment". openArticle and
     * handleIntentExtras make the same pushMode choice between ModernOverlayRequest and
     * LegacyOverlayRequest.
     */
    private FontSizeStore createPageTracker() {
        ConfigResortUseCase configRessortUseCase = android.support.v4.media.ConfigAndStringHelpers.g(App.instance);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();
        FontSizeStore fontSizeStore;
        if (RemoteSettings.pushMode == 1) {
            fontSizeStore = new ReaderFontSizeStore("MainFragment",
                    configRessortUseCase, sharedPreferencesModule, activity);
        } else {
            fontSizeStore = new PaywallFontSizeStore("MainFragment",
                    configRessortUseCase, sharedPreferencesModule, activity);
        }
        return fontSizeStore;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes first, then unbinds and detaches: the reverse of the setup order in
        // onViewCreated.
        if (inboxSubscription != null) {
            inboxSubscription.unsubscribe();
        }
        presenter.unbind();
        pageTracker.detach();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers the inbox listeners only when Pushwoosh is enabled; the update subscription is
        // kept so it can be cancelled when the view goes.
        if (RemoteSettings.pushwooshEnabled) {

            inboxSubscription = EventBus.subscribe(
                    InboxMessagesUpdatedEvent.class, new InboxUpdateListener(MainFragment.this));


            // Requests the count of inbox messages with no action taken yet; the result arrives
            // later through InboxCountCallback.
            PushwooshInbox.messagesWithNoActionPerformedCount(new InboxCountCallback(MainFragment.this));

            PushwooshInboxUi.INSTANCE.setOnMessageClickListener(new InboxClickListener(MainFragment.this));
        }

        // Binding and attaching must come before handleIntentExtras below, because deep links and
        // push messages run through pageTracker.execute.
        presenter.bind(getViewLifecycleOwner(), this);
        pageTracker.attach(this);

        // embed ContentFragment
        final ResortPagerFragment resortPagerFragment = new ResortPagerFragment();
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // replace with the tag lets the pager be found by ResortPagerFragment.TAG; commit is
        // asynchronous, so the pager's own view may not exist yet when its fields are set below.
        transaction.replace(R.id.main_container, resortPagerFragment, ResortPagerFragment.TAG);
        transaction.commit();
        contentFragment = resortPagerFragment;
        // Makes this fragment the pager's page source, which this class serves through its
        // ItemMapper and RessortHost interfaces.
        contentFragment.pageSource = this;

        //received a deeplink
        handleIntentExtras();

        //received a widget update...
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent widget_article_intent = activity.getIntent();
            if (widget_article_intent != null && widget_article_intent.hasExtra("widget_article_data")) {
                String article_data = widget_article_intent.getStringExtra("widget_article_data");
                // The extra is removed and the changed intent stored back on the activity, so a
                // later view rebuild reading the same intent does not open the widget article
                // again.
                widget_article_intent.removeExtra("widget_article_data");
                activity.setIntent(widget_article_intent);
                try {
                    final MainViewModel model = new ViewModelProvider(activity).get(MainViewModel.class);
                    // postValue hands the string to the view model's observers on the main thread
                    // later, not inside this call.
                    model.stringEvent6.postValue(article_data);
                } catch (Exception e) {
                    // A failure is only logged; the extra is already gone, so it is not retried.
                    Logger.logException(e);
                }
            }
        }


        //received a request to start app from a wear message
        activity = this.getActivity();
        if (activity != null) {
            Intent wear_article_intent = activity.getIntent();
            if (wear_article_intent != null && wear_article_intent.hasExtra("wear_article_data")) {
                String article_data = wear_article_intent.getStringExtra("wear_article_data");
                // Same one-shot handling as the widget extra, but the data goes to stringEvent7 so
                // its observers can tell a wear request from a widget one.
                wear_article_intent.removeExtra("wear_article_data");
                activity.setIntent(wear_article_intent);
                try {
                    final MainViewModel model = new ViewModelProvider(activity).get(MainViewModel.class);
                    model.stringEvent7.postValue(article_data);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }


        final MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Reacts to a message index from the view model by logging a "artikel_wischen" event for
        // that inbox message and then marking it as acted on in Pushwoosh.
        mainViewModel.intLiveData.observe(getViewLifecycleOwner(), position -> {
            if (position < inboxMessages.size()) {
                InboxMessage msg = inboxMessages.get(position);

                // Extract the URL from the serialized message using regex
                String json = new GsonBuilder().disableHtmlEscaping().create().toJson(msg);
                String url = extractUrlFromJson(json);
                // The url argument is null when extractUrlFromJson finds no match; the event is
                // still sent.
                trackArticleEvent("artikel_wischen", "wischen", "", url);
                PushwooshInbox.performAction(msg.getCode());
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // The view id and tag are wrapped in a ClickEvent, so the presenter tells views apart by
        // id and tag, not by View instance.
        presenter.onClick(new ClickEvent(view.getId(), view.getTag()));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hide or show the navigation drawer.
     *
     * @param fShow true to show, otherwise false
     */
    public void setDrawerVisible(final boolean fShow) {
        // Only acts when hosted by MainActivity; otherwise the call does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) activity;
            if (fShow) {
                // show
                if (mainAct.drawerContainer.getVisibility() != View.VISIBLE) {
                    mainAct.drawerContainer.setVisibility(View.VISIBLE);
                    // mainAct.isLoaded holds whether the drawer was open when it was last hidden,
                    // so showing it again reopens it only in that case.
                    if (mainAct.isLoaded) {
                        DrawerLayout drawerLayout = mainAct.drawerLayout;
                        drawerLayout.openDrawer(5, false);
                    }
                    mainAct.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            } else {
                // hide
                if (mainAct.drawerContainer.getVisibility() != View.GONE) {
                    // Recorded before the container is hidden, because after hiding the drawer
                    // state no longer shows whether it was open.
                    mainAct.isLoaded = mainAct.drawerLayout.isDrawerOpen(mainAct.drawerContainer);
                    mainAct.drawerContainer.setVisibility(View.GONE);
                    DrawerLayout drawerLayout = mainAct.drawerLayout;
                    drawerLayout.closeDrawer(5, false);
                    // Locking closed keeps swipe gestures from pulling out the hidden drawer until
                    // it is shown again.
                    mainAct.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        }
    }

    /**
     * Selects the given ressort in the pager if it is part of it, otherwise
     * opens it as web page or in its own {@link RessortFragment}.
     *
     * @param ressort configured ressort to open
     */
    public void openRessort(final ConfigMenuRessort ressort) {
        // When the ressort's id equals the stored local ressort id, the pager page "lokales" is
        // used instead; a null or empty local id never maps. For example, local id "x" and
        // ressort.id "x" give "lokales", while ressort.id "y" stays "y".
        String localRessortId = localRessortSource.getLocalRessortId();
        String ressortId;
        if (localRessortId != null && !localRessortId.isEmpty() && localRessortId.equals(ressort.id)) {
            ressortId = "lokales";
        } else {
            ressortId = ressort.id;
        }
        if (contentFragment.hasPage(ressortId)) {
            if (isVisible()) {
                // Pops the top entry of this fragment's child back stack, only while the fragment
                // is visible, before the pager is switched.
                getChildFragmentManager().popBackStack();
            }
            contentFragment.selectPage(ressortId);
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainAct = (MainActivity) activity;
                MenuItem homeItem = mainAct.homeMenuItem;
                if (homeItem != null) {
                    NavigationBarView navigation = mainAct.bottomNavigationView;
                    // Switches the bottom navigation to the home item only if it is not already
                    // selected, which avoids firing its selection handling again.
                    if (navigation != null && homeItem != mainAct.selectedMenuItem) {
                        navigation.setSelectedItemId(homeItem.getItemId());
                    }
                }
                // Runs a MainActivityTask on the main thread 400 ms later instead of right away.
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(mainAct, 2), 400L);
            }
        } else {
            final boolean openWeb = ressort.openWeb;
            // A ressort outside the pager opens as a web page when openWeb is set, otherwise as
            // its own RessortFragment in the activity.
            if (openWeb) {
                final String url = ressort.url;
                final String title = ressort.title;
                final boolean share = ressort.share;
                Bundle args = new Bundle();
                // In this branch openWeb is always true, so "arg_open_web" and
                // "arg_ressort_open_web" both hold true; the paywall check and the no-browser flag
                // are always set.
                args.putBoolean("arg_open_web", openWeb);
                args.putBoolean("arg_check_additional_paywall", true);
                args.putBoolean("arg_ressort_open_web", openWeb);
                args.putString("arg_url", url);
                args.putString("arg_title", title);
                args.putBoolean("arg_explicit_no_browser", true);
                args.putBoolean("arg_is_sharing_allowed", share);
                ((MainViewModel) androidx.activity.result.ViewModelAndFormatHelpers.i(getActivity(), MainViewModel.class))
                        .openUrlFragment(args);
            } else {
                showInMainActivity(RessortFragment.newInstance(ressort), RessortFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Holds the FAB buttons; touches on it go to a TouchHandler set in onCreateView.
     */
    public ConstraintLayout fabContainer;

    public ExtendedFloatingActionButton baseFab;

    public ViewGroup fabMenuContainer;

    public ExtendedFloatingActionButton pushFab;

    public ExtendedFloatingActionButton quickMenuFab;

    /**
     * Flipped at the end of each toggleFabMenu call; it decides whether the next call opens or
     * closes the menu.
     */
    public boolean isMenuOpen;

    public MainViewModel mainViewModel;

    /**
     * Looked up in onCreateView from the ressort FAB layout.
     */
    public FrameLayout ressortFabContainer;

    public Fragment currentFragment;

    public FontSizeStore pageTracker;

    /**
     * Reset to false each time the view is created.
     */
    public boolean isLoading;

    /**
     * Only closes the drawer, and only when the host is MainActivity.
     */
    public void refreshNavigation() {
        Activity main = getActivity();
        if (main instanceof MainActivity) {
            ((MainActivity) main).closeDrawer();
        }
    }

    public void toggleFabMenu() {
        // The view model is told of the toggle before the local animation starts, whether the menu
        // is opening or closing.
        navigationViewModel.toggleMenu();

        if (!isMenuOpen) {
            baseFab.setIconResource(R.drawable.ic_baseline_close);
            final Animation rotation = AnimationUtils.loadAnimation(requireContext(),
                    R.anim.rotate_forward);
            baseFab.startAnimation(rotation);

            final ViewGroup view = fabMenuContainer;

            // Negative so the menu moves up by the dimension's pixel size; the closing branch
            // moves it back to 0.
            final float menuFabPosition = -getResources().getDimension(R.dimen.fab_translation_menu);

            final List<Animator> animatorList = new ArrayList<>();
            // view shifting
            final ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", menuFabPosition);
            // The overshoot makes the opening movement and scaling run a little past their end
            // value and settle back; the closing animators keep the default interpolator.
            translationY.setInterpolator(new OvershootInterpolator());
            translationY.setDuration(350);
            animatorList.add(translationY);
            // view scaling
            final Animator scaleX = createScaleXAnimator(view, 0, 1, 350);
            scaleX.setInterpolator(new OvershootInterpolator());
            animatorList.add(scaleX);
            final Animator scaleY = createScaleYAnimator(view, 0, 1, 350);
            scaleY.setInterpolator(new OvershootInterpolator());
            animatorList.add(scaleY);
            // fade in
            final ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            alphaIn.setDuration(350);
            animatorList.add(alphaIn);

            // combine animations and play parallel
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            // AnimationShowListener receives the menu container and this fragment; the hide branch
            // uses AnimationHideListener the same way.
            animatorSet.addListener(new AnimationShowListener(this, view));
            animatorSet.start();
        } else {
            // reverse above
            baseFab.setIconResource(R.drawable.ic_baseline_more_vert);
            final Animation rotationBack = AnimationUtils.loadAnimation(requireContext(),
                    R.anim.rotate_backward);
            baseFab.startAnimation(rotationBack);

            final ViewGroup view = fabMenuContainer;

            final List<Animator> animatorList = new ArrayList<>();
            // view shifting
            final ObjectAnimator translationYRev = ObjectAnimator.ofFloat(view, "translationY", 0);
            // Closing takes 400 ms while opening takes 350 ms; all animators in each set share
            // that duration and run together.
            translationYRev.setDuration(400);
            animatorList.add(translationYRev);
            // view scaling
            final Animator scaleXRev = createScaleXAnimator(view, 1, 0, 400);
            animatorList.add(scaleXRev);
            final Animator scaleYRev = createScaleYAnimator(view, 1, 0, 400);
            animatorList.add(scaleYRev);
            // fade out
            final ObjectAnimator alphaOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            alphaOut.setDuration(400);
            animatorList.add(alphaOut);

            // combine animations and play parallel
            final AnimatorSet animatorSetRev = new AnimatorSet();
            animatorSetRev.playTogether(animatorList);
            animatorSetRev.addListener(new AnimationHideListener(this, view));
            animatorSetRev.start();
        }
        // Flipped right away, not when the animation ends, so a second tap during an animation
        // starts the reverse one.
        isMenuOpen = !isMenuOpen;
    }

    /**
     * Returns a scale X animation for the given view.
     *
     * @param view        view to apply scaling
     * @param start       initial size multiplier
     * @param end         final size multiplier
     * @param durationInt animation duration
     * @return ready to use animation
     */
    public Animator createScaleXAnimator(final View view, final float start, final float end, final long durationInt) {
        // Puts the pivot one half-height in from the right edge. For example, width 300 and height
        // 56 give pivot 300 - 28 = 272, so the menu grows out of its right end instead of its
        // middle. The pivot is read from the current size, so a view not yet laid out gets pivot
        // 0.
        view.setPivotX(view.getWidth() - view.getHeight() / 2f);
        final Animator animator = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        animator.setDuration(durationInt);
        return animator;
    }

    /**
     * Returns a scale Y animation for the given view.
     *
     * @param view        view to apply scaling
     * @param start       initial size multiplier
     * @param end         final size multiplier
     * @param durationInt animation duration
     * @return ready to use animation
     */
    public Animator createScaleYAnimator(final View view, final float start, final float end, final long durationInt) {
        // Puts the pivot at the vertical centre; a height of 56 gives 28, so the view grows up and
        // down equally.
        view.setPivotY(view.getHeight() / 2f);
        final Animator animator = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        animator.setDuration(durationInt);
        return animator;
    }

    /**
     * Shows the {@link PushFragment}, redirecting to the notification settings.
     */
    public void openPushFragment() {
        final Bundle args = new Bundle();
        // Both flags are set so the push fragment sends the user on to the notification settings
        // and knows it was opened from this screen.
        args.putBoolean("arg_should_redirect_to_notification_fragment", true);
        args.putBoolean("arg_opened_from_main", true);
        final PushFragment pushFragment = new PushFragment();
        pushFragment.setArguments(args);
        showInMainActivity(pushFragment, "PushFragment");
    }

    /**
     * A null URL is ignored. The ArticleOpener is not run here; it is wrapped with a ValueSupplier
     * of the URL and TrueSupplier.INSTANCE into an overlay request, and pageTracker.execute
     * decides when and how it runs. pageTracker must already be attached, so calls from
     * handleIntentExtras come after onViewCreated attaches it.
     */
    public void openArticle(final String urlStr, final ArrayList<String> urls, final int position) {
        // Push messages call this with null urls and position -1.
        if (urlStr == null) {
            return;
        }
        final ArticleOpener task = new ArticleOpener(this, urlStr, urls, position);
        final ValueSupplier pushFlag = new ValueSupplier(urlStr, 2);
        final TrueSupplier reloadRequest = TrueSupplier.INSTANCE;
        // Same pushMode choice as createPageTracker: the value 1 gives the modern request and any
        // other value the legacy one.
        final OverlayRequest pushAction = RemoteSettings.pushMode == 1
                ? new ModernOverlayRequest(task, pushFlag, reloadRequest)
                : new LegacyOverlayRequest(task, pushFlag, reloadRequest);
        pageTracker.execute(pushAction);
    }

    public void handleIntentExtras() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // ConsentFragment hands every link on as "deeplink_data"; one of the app's scheme is
                // taken as the intent's data URI below.
                String link = intent.getStringExtra("deeplink_data");
                // A link that starts with the app's scheme and "://" is moved from the extra to
                // the intent's data URI. The hasExtra check below then fails, so the else-if
                // branch handles it as a URI.
                if (link != null && link.startsWith(getStringRes(R.string.pw_inappmessage_scheme) + "://")) {
                    intent.removeExtra("deeplink_data");
                    intent.setData(Uri.parse(link));
                }

                if (intent.hasExtra("deeplink_data")) {
                    String article_data = intent.getStringExtra("deeplink_data");
                    // An empty extra is left on the intent and nothing is opened.
                    if (!TextUtils.isEmpty(article_data)) {
                        if (RemoteSettings.trackDeepLinks) {
                            SnowPlow.trackDeepLink(intent, article_data);
                        }
                        try {
                            // The extra is removed before the request runs, so a failure below
                            // still counts as handled and a view rebuild does not replay the deep
                            // link.
                            intent.removeExtra("deeplink_data");
                            activity.setIntent(intent);
                            final OpenArticleAction task = new OpenArticleAction(this, article_data, 1);
                            final StringSupplier unsupportedTask = new StringSupplier(article_data, 2);
                            final DefaultPushedState reloadRequest = DefaultPushedState.INSTANCE;
                            final OverlayRequest pushAction =
                                    RemoteSettings.pushMode == 1 ?
                                            new ModernOverlayRequest(task, unsupportedTask, reloadRequest) :
                                            new LegacyOverlayRequest(task, unsupportedTask, reloadRequest);
                            pageTracker.execute(pushAction);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                } else if (intent.getData() != null) {
                    Uri uri = intent.getData();
                    // The data is cleared at once, so a rebuilt view does not act on the same URI
                    // again, even when its scheme does not match below.
                    intent.setData(null);

                    String appScheme = getStringRes(R.string.pw_inappmessage_scheme);
                    String actionScheme = uri.getScheme();
                    // A URI without a scheme yields a null scheme here and is ignored.
                    if (actionScheme != null && actionScheme.equals(appScheme)) {
                        // Takes everything after the scheme and "://" and trims it. For example
                        // the scheme followed by "://" and then " ressort/x " gives the action
                        // "ressort/x".
                        String action = uri.toString().substring((appScheme + "://").length()).trim();
                        if (RemoteSettings.trackDeepLinks) {
                            SnowPlow.trackDeepLink(intent, uri.toString());
                        }
                        // An action starting with "http" opens as a URL through the overlay
                        // request; any other action is posted to stringEvent9 for its observers.
                        if (action.startsWith("http")) {
                            UrlOpenAction urlOpenAction = new UrlOpenAction(this, action, 0);
                            StringSupplier url = new StringSupplier(action, 0);
                            DefaultPushedState isNetwork = DefaultPushedState.INSTANCE;
                            final OverlayRequest pushAction = RemoteSettings.pushMode == 1
                                    ? new ModernOverlayRequest(urlOpenAction, url, isNetwork)
                                    : new LegacyOverlayRequest(urlOpenAction, url, isNetwork);
                            pageTracker.execute(pushAction);
                        } else {
                            final MainViewModel model = (MainViewModel) androidx.activity.result.ViewModelAndFormatHelpers
                                    .i(getActivity(), MainViewModel.class);
                            model.stringEvent9.postValue(action);
                        }
                    }
                }
            }
        }

        // open the article of a received push message
        activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            String pushData;
            if (intent != null) {
                // Runs after the deep link handling, so one intent that has both a deep link and a
                // push message gets both handled.
                if (intent.hasExtra("push_message_data")) {
                    pushData = intent.getStringExtra("push_message_data");
                    // Skips a missing or empty value and the literal text "null".
                    if (pushData != null && !pushData.isEmpty() && !pushData.contentEquals("null")) {
                        try {
                            final JSONObject jsonData = new JSONObject(pushData);
                            // Expects the payload to hold an object "userdata" with a string
                            // "url"; if either is missing, a JSONException is caught and logged,
                            // and because removeExtra comes later, the extra stays on the intent.
                            final JSONObject userdata = jsonData.getJSONObject("userdata");
                            final String pageLink;
                            pageLink = userdata.getString("url");
                            intent.removeExtra("push_message_data");
                            activity.setIntent(intent);
                            // No list of URLs and position -1 are passed, since a push message
                            // opens a single article.
                            openArticle(pageLink, null, -1);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            }
        }
    }

    public String extractUrlFromJson(String json) {
        // Removes all backslashes before matching, so escaped slashes such as "\/" in the
        // serialized JSON become "/" and escaped quotes lose their backslash.
        json = json.replace("\\", "");
        // Matches only an object whose single member is "url" with a string value, and returns
        // that value for the first match, or null if none. For example, after the backslashes are
        // removed, the text {"code":"c","data":{"url":"abc"}} yields "abc".
        final Matcher matcher = Pattern.compile("\\{\\s*\"url\"\\s*:\\s*\"([^\"]*)\"\\s*\\}")
                .matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Indicates if the drawer is open.
     *
     * @return true if open, otherwise false
     */
    public boolean isDrawerOpen() {
        // Returns false whenever the host is not MainActivity, including when the fragment is
        // detached.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) activity;
            return mainAct.drawerLayout.isDrawerOpen(mainAct.drawerContainer);
        }
        return false;
    }

    /**
     * Does nothing when the fragment is not attached to an activity. The parameter reloadRequest
     * is stored as "arg_is_pushed".
     */
    public void openArticlePager(final String urlStr, final ArrayList<String> urls, final boolean reloadRequest, final boolean fDeepLink) {
        FragmentActivity activity = getActivity();
        Bundle args;
        if (activity == null) {
            return;
        }
        args = new Bundle();
        args.putString("arg_article_url", urlStr);
        args.putStringArrayList("arg_article_urls", urls);
        args.putBoolean("arg_is_pushed", reloadRequest);
        args.putBoolean("arg_is_deeplink", fDeepLink);
        final MainViewModel mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        // The bundle goes out as a property change named "pcsOpenArticlePagerAction" with null as
        // the old value; PropertyChangeSupport skips the event only when old and new values are
        // both non-null and equal, so every call here reaches the listeners.
        mainViewModel.propertyChangeSupport.firePropertyChange("pcsOpenArticlePagerAction", null, args);
    }

}
