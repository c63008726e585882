/*
 * Hosts the drawer screen with two tabs: position 0 shows the ressort list and any other position
 * shows the setting list. onCreateView binds the views, builds an adapter over each item list and
 * creates the presenter. onStart attaches the presenter and loads the config, which ConfigConsumer
 * later writes into these lists. onResume wires the click, tab and search listeners, and onPause
 * removes the search and root ones. onStop hands back to the presenter through onDestroy.
 */
package app.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;
import com.fenrevia.noz_shz.presentation.lib.ui.ModelListAdapter;

import de.svz.R;

import io.reactivex.disposables.CompositeDisposable;
import events.ClickEvent;
import app.main.MainFragmentHost;
import ui.drawer.LogoutItem;
import ui.drawer.MetaLinkItem;
import app.audioplayer.PropertyChangeDispatcher;
import app.c1login.DisplayUtils;
import model.DrawerMenuModel;
import app.c1login.C1SessionManager;
import app.main.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends InjectableFragment implements DrawerView, TabLayout.OnTabSelectedListener, View.OnClickListener
{

    public AuthViewModel authViewModel;
    public ImageView headerImage;
    public TextView loginText;
    public TextView registerText;
    public RecyclerView ressortsRecycler;
    public RecyclerView settingsRecycler;
    public View rootView;
    public CustomEditText searchInput;
    public View closeButton;
    /**
     * Kept on the fragment instance, so a recreated view reopens the last tab the user chose.
     */
    public int selectedTab;
    public ModelListAdapter ressortAdapter;
    /**
     * ConfigConsumer clears and refills this list, then refreshes ressortAdapter.
     */
    public ArrayList ressortItems;
    public ModelListAdapter settingAdapter;
    /**
     * Refilled the same way as ressortItems, for settingAdapter.
     */
    public ArrayList settingItems;
    public static final int DEFAULT_TAB;
    public TabLayout tabLayout;
    public View tooltipLabel;
    public TextView tooltipText;
    public TextView userNameText;
    public MainFragmentHost menuState;
    /**
     * Created in onCreateView, so onStart, onResume and onPause depend on the view having been
     * created first.
     */
    public DrawerPresenter presenter;
    public UrlClosedReceiver urlClosedReceiver;

    public DrawerFragment() {
        super();
        selectedTab = 0;
    }

    /**
     * Appends to the given list in place. A null meta-link list adds nothing, and a logout item
     * comes last only when logged in. Both tabs receive the same meta links.
     */
    public final void addMenuItems(final List<ModelListAdapter.ListItemModel> list, final DrawerMenuModel menuModel) {
        final List<ConfigMenuMetaLink> menuMetaLinks = menuModel.config.menuMetaLinks;
        if (menuMetaLinks != null) {
            for (final ConfigMenuMetaLink configMenuMetaLink : menuMetaLinks) {
                final MetaLinkItem metaLinkItem = new MetaLinkItem();
                metaLinkItem.link = configMenuMetaLink;
                list.add(metaLinkItem);
            }
        }
        if (menuModel.loggedIn) {
            list.add(new LogoutItem());
        }
    }

    /**
     * Each lookup is null-checked, so a missing view is skipped rather than throwing.
     */
    public final void hideTooltips() {
        final View viewById = this.rootView.findViewById(R.id.drawer_tooltip_tabs);
        if (viewById != null) {
            viewById.setVisibility(View.GONE);
        }
        final View viewById2 = this.rootView.findViewById(R.id.drawer_tooltip_overlay);
        if (viewById2 != null) {
            viewById2.setVisibility(View.GONE);
        }
        final View viewById3 = this.rootView.findViewById(R.id.drawer_tooltip_label);
        if (viewById3 != null) {
            viewById3.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the URL and title through the activity-scoped MainViewModel, the same instance the
     * presenter holds as its session, with the no-browser flag set to true.
     */
    public final void openUrl(final String s, final String s2) {
        final Bundle bundle = new Bundle();
        bundle.putString("arg_url", s);
        bundle.putString("arg_title", s2);
        bundle.putBoolean("arg_explicit_no_browser", true);
        new ViewModelProvider(this.getActivity()).get(MainViewModel.class).openUrlFragment(bundle);
    }

    /**
     * INVISIBLE rather than GONE keeps both recyclers laid out. Only n == 0 shows ressorts.
     */
    public final void showTab(final int n) {
        if (n == 0) {
            this.ressortsRecycler.setVisibility(View.VISIBLE);
            this.settingsRecycler.setVisibility(View.INVISIBLE);
        }
        else {
            this.ressortsRecycler.setVisibility(View.INVISIBLE);
            this.settingsRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        this.hideKeyboard();
        this.showTab(this.selectedTab = tab.getPosition());
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_drawer, viewGroup, false);
        this.headerImage = (ImageView)this.rootView.findViewById(R.id.drawer_header_image);
        this.loginText = (TextView)this.rootView.findViewById(R.id.drawer_login_text);
        this.registerText = (TextView)this.rootView.findViewById(R.id.drawer_register_text);
        this.userNameText = (TextView) this.rootView.findViewById(R.id.drawer_user_name);
        this.closeButton = this.rootView.findViewById(R.id.drawer_close);
        this.searchInput = (CustomEditText)this.rootView.findViewById(R.id.search_input);
        this.ressortsRecycler = (RecyclerView)this.rootView.findViewById(R.id.ressorts_recyclerview);
        this.settingsRecycler = (RecyclerView)this.rootView.findViewById(R.id.settings_recyclerview);
        this.tabLayout = (TabLayout)this.rootView.findViewById(R.id.drawer_tablayout);
        this.tooltipLabel = this.rootView.findViewById(R.id.drawer_tooltip_label);
        this.tooltipText = (TextView)this.rootView.findViewById(R.id.tooltip_infotext);
        this.ressortItems = new ArrayList();
        this.ressortAdapter = new ModelListAdapter(this.ressortItems, this.getContext(), (View.OnClickListener)this);
        this.ressortsRecycler.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.getContext()));
        this.ressortsRecycler.setAdapter(this.ressortAdapter);
        this.settingItems = new ArrayList();
        this.settingAdapter = new ModelListAdapter(this.settingItems, this.getContext(), (View.OnClickListener)this);
        this.settingsRecycler.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.getContext()));
        this.settingsRecycler.setAdapter(this.settingAdapter);
        // getTabAt returns null for an out-of-range position, in which case no tab is selected.
        final TabLayout.Tab tab = this.tabLayout.getTabAt(this.selectedTab);
        if (tab != null) {
            tab.select();
        }
        // The tab listener is only added in onResume, so select() above does not reach
        // onTabSelected. The lists are switched here directly instead.
        this.showTab(this.selectedTab);
        this.hideTooltips();
        this.presenter = new DrawerPresenter(App.instance.getApplicationComponent().getThreadingModule(), App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(), App.instance.getApplicationComponent().getSharedPreferencesModule(), new ViewModelProvider(this.getActivity()).get(MainViewModel.class), this.authViewModel, this.requireActivity());
        return this.rootView;
    }

    @Override
    public final void onPause() {
        this.rootView.setOnClickListener(null);
        this.searchInput.removeTextChangedListener(presenter);
        this.searchInput.setOnEditorActionListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        loginText.setOnClickListener(new DrawerClickListener(this, 0));
        registerText.setOnClickListener(new DrawerClickListener(this, 0));
        closeButton.setOnClickListener(new DrawerClickListener(this, 0));
        tooltipLabel.setOnClickListener(new DrawerClickListener(this, 1));
        tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener) this);
        searchInput.addTextChangedListener(presenter);
        searchInput.setOnEditorActionListener(presenter);
    }

    @Override
    public final void onStart() {
        super.onStart();
        final DrawerPresenter drawerPresenter = presenter;
        drawerPresenter.view = (DrawerView) this;
        drawerPresenter.disposables = new CompositeDisposable();
        new C1SessionManager(drawerPresenter.preferencesModule, this);
        drawerPresenter.userSession.propertyChangeSupport.addPropertyChangeListener(drawerPresenter.changeListener = new PropertyChangeDispatcher(drawerPresenter, 1));
        drawerPresenter.drawer.attach(this);
        drawerPresenter.loadConfig();
    }

    @Override
    public final void onStop() {
        this.presenter.onDestroy();
        super.onStop();
    }

    public final void hideKeyboard() {
        DisplayUtils.hideKeyboard(this.getActivity());
    }

    @Override
    public final void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(final TabLayout.Tab tab) {
    }

    @Override
    public final void onClick(final View view) {
        presenter.onDrawerItemClick(new ClickEvent(view.getId(), view.getTag()));
    }

    static {
        DEFAULT_TAB = 0;
    }
}
