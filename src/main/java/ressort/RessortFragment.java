/*
 * A fragment for one news section ("ressort") with a title bar and a floating action button menu
 * that opens and closes with an animation. onCreateView binds the views and subscribes the FAB
 * views to the activity-scoped HeaderViewModel. onStop drops those subscriptions and onStart
 * restores them. onViewCreated connects RessortPresenter to this view and picks the child page to
 * embed from the fragment arguments: search, ticker or a common section. onDestroyView calls
 * RessortPresenter.detachView, which undoes that setup. toggleMenu animates the menu container and
 * leaves the visibility changes and FAB-state updates to MenuOpenAnimatorListener and
 * MenuCloseAnimatorListener.
 */
package ressort;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.ui.MenuToggleAndAudioClickListener;

import app.base.BaseFragment;
import config.RessortConfigObserver;
import events.ClickEvent;
import app.paywall.flow.PropertyChangeHandler;
import app.playlist.mapper.PageType;
import app.main.viewmodel.HeaderViewModel;
import app.main.viewmodel.MainViewModel;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import androidx.fragment.app.FragmentTransaction;

import de.svz.R;

import java.util.ArrayList;
import java.util.Objects;

public class RessortFragment extends BaseFragment implements RessortView, View.OnClickListener {
    public static final int UNSET = 0;
    public View backButton;
    public ConstraintLayout fabContainer;
    public FrameLayout fabFeatureContainer;
    /**
     * Read from the arguments in onCreateView, with a default of false when the key is missing.
     * When it is false, none of the FAB observers are added or removed.
     */
    public boolean fabStickyAllowed;
    public RessortPresenter presenter;
    public ViewGroup menuContainer;
    public ExtendedFloatingActionButton baseFab;
    /**
     * Holds the state the next toggleMenu call will leave. It flips as soon as an animation
     * starts, not when it ends.
     */
    public boolean menuOpen;
    public ExtendedFloatingActionButton pushFab;
    public ExtendedFloatingActionButton quickMenuFab;
    public View menuIcon;
    public TextView title;
    public HeaderViewModel viewModel;
    /**
     * Doubles as a flag: null means the FAB observers are not registered, and onStart re-registers
     * them only in that case.
     */
    public LifecycleOwner viewLifecycleOwner;
    public boolean pendingReload;

    /**
     * Creates the fragment with the section's id, title, URL and tracking name as arguments, which
     * onViewCreated reads back. Fragments made here always allow the sticky FAB.
     */
    public static RessortFragment newInstance(ConfigMenuRessort configMenuRessort) {
        RessortFragment ressortFragment = new RessortFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg_allowed_to_show_fab_sticky", true);
        bundle.putString("arg_id", configMenuRessort.id);
        bundle.putString("arg_title", configMenuRessort.title);
        bundle.putString("arg_url", configMenuRessort.url);
        bundle.putString("arg_tracking_screen_name", configMenuRessort.trackingName);
        ressortFragment.setArguments(bundle);
        return ressortFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_single_ressort, viewGroup, false);
        this.viewLifecycleOwner = getViewLifecycleOwner();
        this.fabStickyAllowed = getArguments().getBoolean("arg_allowed_to_show_fab_sticky", false);
        this.menuIcon = inflate.findViewById(R.id.ressort_actionbar).findViewById(R.id.hh_icon);
        this.backButton = inflate.findViewById(R.id.button_left);
        this.title = (TextView) inflate.findViewById(R.id.ressort_title);
        this.fabFeatureContainer = (FrameLayout) inflate.findViewById(R.id.ressortFabFeature);
        this.fabContainer = inflate.findViewById(R.id.floatingActionButtons);
        this.baseFab = inflate.findViewById(R.id.floatingActionButton_base);
        this.menuContainer = inflate.findViewById(R.id.floatingActionButtons_menu);
        this.pushFab = inflate.findViewById(R.id.floatingActionButton_push);
        this.quickMenuFab = inflate.findViewById(R.id.floatingActionButton_quickmenu);
        this.menuOpen = false;
        this.pendingReload = false;
        // INVISIBLE, unlike GONE, keeps the container in layout while the menu starts out closed.
        this.menuContainer.setVisibility(View.INVISIBLE);
        // The view model is scoped to the activity, so other fragments of the same activity share
        // its live data, and the later lookup for the presenter gets this same instance.
        HeaderViewModel headerViewModel = (HeaderViewModel) new ViewModelProvider(requireActivity()).get(HeaderViewModel.class);
        this.viewModel = headerViewModel;
        // These observers are tied to the view lifecycle owner and are removed in onStop. onStart
        // registers them again only after that removal has cleared viewLifecycleOwner.
        if (this.fabStickyAllowed) {
            headerViewModel.pushFabState.observe(this.viewLifecycleOwner, new RessortStateObserver(this, 0));
            this.viewModel.quickMenuFabState.observe(this.viewLifecycleOwner, new RessortDisplayObserver(this, 0));
            this.viewModel.getPushFeatureVisible().observe(this.viewLifecycleOwner, visible -> this.pushFab.setVisibility(toVisibility(visible)));
            this.viewModel.audioPlayerVisible.observe(this.viewLifecycleOwner, new RessortStateObserver(this, 1));
            this.viewModel.fabVisibility.observe(this.viewLifecycleOwner, new RessortDisplayObserver(this, 1));
        }
        App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        App.instance.getApplicationComponent().getSharedPreferencesModule();
        MainViewModel mainViewModel = (MainViewModel) new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        HeaderViewModel headerViewModel3 = (HeaderViewModel) new ViewModelProvider(requireActivity()).get(HeaderViewModel.class);
        // The presenter is created here but only gets its view, subscriptions and property
        // listener in onViewCreated. detachView depends on that later setup.
        this.presenter = new RessortPresenter(headerViewModel3, getViewLifecycleOwner());
        this.fabContainer.setOnTouchListener(new com.google.android.material.search.PlaylistAndFabMenuTouchListener(this, 2));
        this.baseFab.setOnClickListener(new MenuToggleAndAudioClickListener(this, 11));
        this.pushFab.setOnClickListener(new androidx.media3.ui.PushAndAudioWidgetClickListener(this, 10));
        this.quickMenuFab.setOnClickListener(new androidx.media3.ui.QuickMenuAndAudioClickListener(this, 11));
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // The presenter is detached before the view is destroyed, so the back stack pop and the
        // listener removal happen while this fragment's view still exists.
        this.presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // The back button and menu icon respond to clicks only while the fragment is resumed.
        // onResume attaches the listeners again.
        this.backButton.setOnClickListener(null);
        this.menuIcon.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.backButton.setOnClickListener(this);
        this.menuIcon.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Skipped on the first start after onCreateView, because viewLifecycleOwner is still set
        // then and the observers already exist. This avoids registering them twice.
        if (this.viewLifecycleOwner == null && this.fabStickyAllowed) {
            this.viewLifecycleOwner = getViewLifecycleOwner();
            this.viewModel.pushFabState.observe(this.viewLifecycleOwner, new RessortStateObserver(this, 0));
            this.viewModel.quickMenuFabState.observe(this.viewLifecycleOwner, new RessortDisplayObserver(this, 0));
            this.viewModel.getPushFeatureVisible().observe(this.viewLifecycleOwner, visible -> this.pushFab.setVisibility(toVisibility(visible)));
            this.viewModel.audioPlayerVisible.observe(this.viewLifecycleOwner, new RessortStateObserver(this, 1));
            this.viewModel.fabVisibility.observe(this.viewLifecycleOwner, new RessortDisplayObserver(this, 1));
        }
    }

    @Override
    public final void onStop() {
        LifecycleOwner lifecycleOwner = this.viewLifecycleOwner;
        // Runs only when observers are registered and the sticky FAB is allowed.
        if (!(lifecycleOwner == null || !this.fabStickyAllowed)) {
            this.viewModel.pushFabState.removeObservers(lifecycleOwner);
            this.viewModel.quickMenuFabState.removeObservers(this.viewLifecycleOwner);
            this.viewModel.getPushFeatureVisible().removeObservers(this.viewLifecycleOwner);
            this.viewModel.audioPlayerVisible.removeObservers(this.viewLifecycleOwner);
            this.viewModel.fabVisibility.removeObservers(this.viewLifecycleOwner);
            // Clearing the field signals to onStart that the observers must be registered again.
            this.viewLifecycleOwner = null;
        }
        super.onStop();
    }

    /**
     * Opens or closes the FAB menu, depending on menuOpen, with a set of animators played together
     * on the menu container. Opening lasts 350 ms and uses overshoot; closing lasts 400 ms and has
     * none.
     */
    public final void toggleMenu() {
        this.viewModel.toggleMenu();
        View view;
        ArrayList<Animator> arrayList;
        AnimatorSet animatorSet;
        if (!this.menuOpen) {
            this.baseFab.setIconResource(R.drawable.ic_baseline_close);
            this.baseFab.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_forward));
            view = this.menuContainer;
            // The distance is negated, so the container moves up by the fab_translation_menu
            // dimension while it grows from scale 0 to 1 and fades in.
            float f = -getResources().getDimension(R.dimen.fab_translation_menu);
            long j = 350;
            arrayList = new ArrayList<>();
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{f});
            ofFloat.setInterpolator(new OvershootInterpolator());
            ofFloat.setDuration(j);
            arrayList.add(ofFloat);
            Animator scaleXAnimator = createScaleXAnimator(view, 0.0f, 1.0f, j);
            scaleXAnimator.setInterpolator(new OvershootInterpolator());
            arrayList.add(scaleXAnimator);
            Animator scaleYAnimator = createScaleYAnimator(view, 0.0f, 1.0f, j);
            scaleYAnimator.setInterpolator(new OvershootInterpolator());
            arrayList.add(scaleYAnimator);
            Animator ofFloat2 = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1.0f});
            ofFloat2.setDuration(j);
            arrayList.add(ofFloat2);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(arrayList);
            // The open listener makes the container VISIBLE at start. Without it the container
            // would keep the INVISIBLE state from onCreateView or the GONE state from a previous
            // close.
            animatorSet.addListener(new MenuOpenAnimatorListener(this, view));
            animatorSet.start();
        } else {
            this.baseFab.setIconResource(R.drawable.ic_baseline_more_vert);
            this.baseFab.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_backward));
            view = this.menuContainer;
            long j2 = 400;
            arrayList = new ArrayList<>();
            // The container moves back to translationY 0 while it shrinks and fades out. The close
            // listener then makes it GONE.
            Animator ofFloat3 = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f});
            ofFloat3.setDuration(j2);
            arrayList.add(ofFloat3);
            arrayList.add(createScaleXAnimator(view, 1.0f, 0.0f, j2));
            arrayList.add(createScaleYAnimator(view, 1.0f, 0.0f, j2));
            Animator ofFloat4 = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f});
            ofFloat4.setDuration(j2);
            arrayList.add(ofFloat4);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(arrayList);
            animatorSet.addListener(new MenuCloseAnimatorListener(this, view));
            animatorSet.start();
        }
        // The flag flips right after the animation starts, so a second tap during an animation
        // starts the opposite animation from the current frame.
        this.menuOpen ^= true;
    }

    public final Animator createScaleXAnimator(View view, float f, float f2, long j) {
        // The horizontal pivot is the centre of a square of side height at the right edge. For
        // example, width 300 and height 60 give a pivot of 270, so the menu grows out of its right
        // end.
        view.setPivotX(((float) view.getWidth()) - (((float) view.getHeight()) / 2.0f));
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleX", new float[]{f, f2});
        ofFloat.setDuration(j);
        return ofFloat;
    }

    public final Animator createScaleYAnimator(View view, float f, float f2, long j) {
        // The vertical pivot is the middle of the view's height, so scaling keeps the view
        // vertically centred on its resting position.
        view.setPivotY(((float) view.getHeight()) / 2.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleY", new float[]{f, f2});
        ofFloat.setDuration(j);
        return ofFloat;
    }

    @Override
    public final void onClick(View view) {
        RessortPresenter presenter = this.presenter;
        ClickEvent clickEvent = new ClickEvent(view.getId(), view.getTag());
        Objects.requireNonNull(presenter);
        // presenter.view is set in onViewCreated, and click listeners are only attached in
        // onResume, so the cast has a view to work on by the time a click arrives.
        if (clickEvent.viewId == R.id.button_left) {
            ((RessortFragment) presenter.view).getActivity().onBackPressed();
        }
        if (clickEvent.viewId == R.id.hh_icon) {
            FragmentActivity activity = ((RessortFragment) presenter.view).getActivity();
            // The drawer is toggled only when the host is MainActivity. In any other activity the
            // menu icon does nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).toggleDrawer();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RessortPresenter presenter = this.presenter;
        // This wiring must come before the arguments are read, because detachView later disposes
        // this SubscribeComponent and removes this listener.
        presenter.view = this;
        presenter.subscribeComponent = new SubscribeComponent();
        presenter.headerViewModel.propertyChangeSupport.addPropertyChangeListener(presenter.propertyChangeListener = new PropertyChangeHandler(presenter, 2));
        if (getArguments() != null) {
            // Missing arguments read as empty strings, so none of the values below is null.
            String string = getArguments().getString("arg_url", "");
            String string2 = getArguments().getString("arg_id", "");
            String string3 = getArguments().getString("arg_title", "");
            String string4 = getArguments().getString("arg_tracking_screen_name", "");
            SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
            HeaderViewModel headerViewModel = this.presenter.headerViewModel;
            // remember the current page so it can be restored when the view is detached
            headerViewModel.getQuickmenuBackStack().push(headerViewModel.getSelectedRessort().getValue());
            if (string2 != null) {
                headerViewModel.getSubscribeComponent().subscribeT(headerViewModel.getConfigResortUseCase().getConfig(), new RessortConfigObserver(string2, headerViewModel, true));
            }
            // The search page is chosen by the URL argument, but the ticker page is chosen by the
            // id argument.
            if (string.contentEquals("suche")) {
                String stringSynchronously = sharedPreferencesModule.getStringSynchronously("search_term_key", "");
                // The title is the title argument followed by the search term saved in shared
                // preferences.
                this.title.setText(string3 + stringSynchronously);
                FragmentTransaction aVar = getChildFragmentManager().beginTransaction();
                aVar.replace(R.id.ressort_container, app.playlist.mapper.RessortFragment.newInstance(PageType.SEARCH, "", "Suche", false, "suche", ""), null);
                aVar.commit();
            } else if (string2.contentEquals("ticker")) {
                this.title.setText(string3);
                sharedPreferencesModule.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ticker");
                FragmentTransaction aVar2 = getChildFragmentManager().beginTransaction();
                aVar2.replace(R.id.ressort_container, app.playlist.mapper.RessortFragment.newInstance(PageType.TICKER, "ticker", string3, false, string4, ""), null);
                aVar2.commit();
            } else {
                this.title.setText(string3);
                // The one-hit reload key is built from the section id, so each section resets its
                // own key. The ticker uses a fixed key.
                sharedPreferencesModule.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + string2);
                FragmentTransaction aVar3 = getChildFragmentManager().beginTransaction();
                aVar3.replace(R.id.ressort_container, app.playlist.mapper.RessortFragment.newInstance(PageType.COMMON_RESSORT, string2, string3, false, string4, string), null);
                aVar3.commit();
                // Only common section pages report a screen view from here, using the tracking
                // name argument.
                trackScreenView(string4, "ressort");
            }
        }
    }
}
