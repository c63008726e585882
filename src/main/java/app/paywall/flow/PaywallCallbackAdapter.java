/*
 * A two-slot adapter that fills many callback roles, reading first and second under the casts each
 * method expects. apply(), run(), accept() and onEntitlements() branch on kind. Their paths serve
 * the paywall (hiding progress, resuming on config, choosing an additional paywall, storing and
 * forwarding entitlements), the ressort and article screens, and player reporting. The remaining
 * listener methods ignore kind and forward to the player, text-track or TV-controller code. Which
 * kinds matter depends on the method: kind 3 counts only in accept(), while apply() treats every
 * value other than 0 alike.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import article.ui.ArticleFragment;

import app.c1login.AppHelper;
import app.c1login.C1SessionManager;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.MenuBottom;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import functions.ActionConsumer;
import functions.ResultConsumer;


import java.util.Objects;


import app.main.BottomNavigationHelper;
import app.main.MainFragmentCallbacks;

import app.playlist.mapper.RessortFragment;
import app.playlist.mapper.RessortPresenter;

import steps.FontSizeStore;
import steps.Step;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.request.RequestObject;

import app.webview2.ArticlePresenter;
import app.webview2.WebviewFragment;

public final class PaywallCallbackAdapter
	implements
	C1SessionManager.VoidCallback,
	C1SessionManager.EntitlementsCallback,
	ActionConsumer,
	io.reactivex.rxjava3.functions.Action,
	ResultConsumer,
	NexxLayout.ChangePositionOnClickListener,
	ReturnButtonData.SwapGlobalAction,
	NexxLayout.OnClickListener,
	SingleOnSubscribe {

	/**
	 * Picks the branch inside apply(), run(), accept() and onEntitlements(); each has its own
	 * cases plus a default.
	 */
	public final int kind;
	public final Object first;
	public final Object second;

	public PaywallCallbackAdapter(Object first, Object second, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	// VoidCallback
	@Override
	public final void apply() {
		switch (kind) {
		case 0: {
			LoginStepBase step = (LoginStepBase) first;
			FontSizeStore store = (FontSizeStore) second;
			// Case 0 comes from LoginStepBase. The step is only null-checked, and the store's
			// progress is hidden.
			Objects.requireNonNull(step);
			store.hideProgress();
			break;
		}
		default: {
			// Any kind other than 0 takes first as the main-fragment callbacks and second as the
			// URL for a new ArticleFragment.
			MainFragmentCallbacks callbacks = (MainFragmentCallbacks) first;
			// The URL pager's arguments; its flags keep their default false.
			android.os.Bundle args = new android.os.Bundle();
			args.putString("arg_url", (String) second);
			ArticleFragment fragment = new ArticleFragment();
			fragment.setArguments(args);
			((MainFragmentCallbacks) callbacks).showFragment(fragment);
			break;
		}
		}
	}

	@Override
	public final void run() {
		switch (kind) {
		case 2: {
			PaywallFlow flow = (PaywallFlow) first;
			Step step = (Step) second;
			// Case 2 requests the config, and a PaywallFlowCallback then decides in its accept()
			// whether the paywall runs for the step.
			flow.subscriber.subscribeT(flow.configSource.getConfig(), new PaywallFlowCallback(flow, step));
			break;
		}
		case 9: {
			((APIManager) first).addToWatched((AddToWatchedParams) second);
			break;
		}
		default: {
			// Every other kind sends a play report through the state machine with the reporting
			// manager in second.
			PlayerLogicStateMachine.callSendPlayReport((PlayerLogicStateMachine) first, (ReportingManager) second);
			break;
		}
		}
	}

	// ResultConsumer
	@Override
	public final void accept(Object value) {
		switch (kind) {
		case 3: {
			PaywallFlow flow = (PaywallFlow) first;
			String paywallId = (String) second;
			Config config = (Config) value;
			Objects.requireNonNull(flow);
			// Stays null unless a paywall with a matching id is found, so showAdditionalPaywall
			// receives null when the id is null, the list is empty or no id matches.
			AdditionalPaywall _ersatz = null;
			if (paywallId != null && !AppHelper.isEmptyCollection(config.additionalPaywalls)) {
				for (AdditionalPaywall paywall : config.additionalPaywalls) {
					// contentEquals compares characters exactly, and the loop stops at the first
					// match, so with duplicate ids the earliest entry wins.
					if (paywall.id.contentEquals(paywallId)) {
						_ersatz = paywall;
						break;
					}
				}
			}
			flow.router.showAdditionalPaywall(_ersatz);

			break;
		}
		case 5: {
			RessortPresenter presenter = (RessortPresenter) first;
			DataSourceStrategy dataSourceStrategy = (DataSourceStrategy) second;
			Config config = (Config) value;
			// If the presenter has no attached view, nothing is loaded.
			if (presenter.view != null) {
				RessortFragment fragment = (RessortFragment) presenter.view;
				FragmentActivity act = fragment.getActivity();
				MenuBottom mainConfigRessort = null;

				// The bottom menu comes from the activity's config only when the fragment sits in
				// MainActivity; otherwise null goes to getTopNewsConfigRessort.
				if(act instanceof MainActivity) {
					mainConfigRessort = BottomNavigationHelper.findMenuBottom(((MainActivity) act).homeViewModel.config, 1);
				}
				ConfigMenuRessort configRessort = ConfigMenuRessort.getTopNewsConfigRessort(mainConfigRessort);
				// The query combines the emitted config, the presenter's preferences and the
				// Froomle list parameter of that ressort.
				String query = AppHelper.buildQueryParams(config, presenter.preferences, AppHelper.getFroomleListParam(configRessort,true));
				// The ressort list loads with loading UI, and ConfigRessortLoader kind 1 then
				// passes the resulting list to loadStories.
				presenter.subscribeWithLoading(presenter.configResortUseCase.getRessortList(dataSourceStrategy, configRessort.url, query),
					new ConfigRessortLoader(presenter, configRessort, config, dataSourceStrategy, 1));
			}
			break;
		}
		case 6: {
			ArticlePresenter presenter = (ArticlePresenter) first;
			String ressortId = (String) second;
			Config config = (Config) value;
			Objects.requireNonNull(presenter);
			// Only a ressort id found in the config's menu ressorts closes the webview screen and
			// broadcasts the id.
			if (AppHelper.findRessortById(ressortId, config.menuRessorts) != null) {
				((WebviewFragment) presenter.view).getActivity().onBackPressed();
				// Back is pressed before the broadcast, so the webview screen is already closing
				// when receivers of "extern_paywall_request" get the id.
				Intent intent = new Intent("extern_paywall_request");
				intent.putExtra("extra_send_ressort_id_to_main", ressortId);
				App.instance.sendBroadcast(intent);
			}
			break;
		}
		// Every other kind treats the value as the error of a report request and saves that
		// request as a failed entry.
		default:
			((ReportingManager) first).saveFailedEntry((RequestObject) second, (Throwable) value);
		}
	}

	// C1SessionManager.EntitlementsCallback
	@Override
	public final void onEntitlements(Entitlement[] entitlements) {
		switch (kind) {
		// Kind 1 comes from PurchaseStepBase and hands the entitlements to the store together with
		// that step.
		case 1:
			PurchaseStepBase step = (PurchaseStepBase) first;
			FontSizeStore store = (FontSizeStore) second;
			Objects.requireNonNull(step);
			store.handleEntitlements(entitlements, step);
			break;
		default:
			C1SessionManager sessionManager = (C1SessionManager) first;
			C1SessionManager.EntitlementsCallback callback = (C1SessionManager.EntitlementsCallback) second;
			// Otherwise the entitlements are serialised with the manager's Gson and written
			// synchronously under "user_entitlements_key" before the wrapped callback is told.
			String json = sessionManager.gson.toJson(entitlements);
			sessionManager.sharedPreferences.putStringSynchronously("user_entitlements_key", json);
			callback.onEntitlements(entitlements);
			break;
		}
	}

	// NexxLayout.ChangePositionOnClickListener
	@Override
	public final void onClick(int pos) {
		// The TV controller's exit-view play click: the listener gets the position, then the exit UI resets.
		((NexxLayout.ChangePositionOnClickListener) second).onClick(pos);
		((NexxTVControllerView) first).resetExitUIState();
	}

	// SingleOnSubscribe
	@Override
	public final void subscribe(SingleEmitter taskResult) {
		((TextTrackHandler) second).emitTextTrackButtons((Media) first, taskResult);
	}

	// SwapGlobalAction
	@Override
	public final void swap(String globalId, int deviceID, double position) {
		// Forwards a cast swap to the state machine, with the player logic taken from second.
		PlayerLogicStateMachine.invokeSwapToCastedGlobalID(
			(PlayerLogicStateMachine) first,
			(PlayerLogic) second, globalId,
			deviceID, position);
	}

	// NexxLayout.OnClickListener
	@Override
	public final void onClick() {
		// Forwards a prepared pre-roll to the state machine, with the media taken from second.
		PlayerLogicStateMachine.callOnPreRollPrepared(
			(PlayerLogicStateMachine) first,
			(Media) second);
	}

}
