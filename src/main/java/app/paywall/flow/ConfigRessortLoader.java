/*
 * One class fills four unrelated callback roles, reading the same four Object slots under
 * different casts. run() fetches the paywall config and hands it to a ConfigConsumer. accept()
 * either loads home-ressort stories or subscribes to push channels. onClick() selects a text
 * track, and subscribe() starts a static-details request that reports into the Single emitter.
 * Only accept() looks at kind, so a caller must fill the slots to match the interface method that
 * will actually be invoked.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import app.main.MainFragmentCallbacks;
import app.c1login.PushSubscriptionApi;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigConsumer;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import functions.ActionConsumer;
import functions.ResultConsumer;

import java.util.List;
import java.util.Objects;


import app.playlist.mapper.RessortPresenter;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase;

public final class ConfigRessortLoader
	implements
	ActionConsumer,
	ResultConsumer,
	SingleOnSubscribe,
	NexxLayout.OnClickListener {

	/**
	 * Steers accept() only: 1 loads stories, and any other value takes the push-subscription
	 * branch.
	 */
	public final int kind;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;

	/**
	 * The slots are stored as given; their real types depend on the method the caller will invoke.
	 */
	public ConfigRessortLoader(Object first, Object second, Object third, Object fourth, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

	/**
	 * The static-details constructor fixes kind to 3 and places the use case in fourth and the two
	 * ids in second and third, matching the casts in subscribe().
	 */
	public ConfigRessortLoader(APIManager api, IGetStaticDetailsUseCase
		useCase, String global_id, String callback_id) {
		kind = 3;
		this.first = api;
		this.fourth = useCase;
		this.second = global_id;
		this.third = callback_id;
	}

	// ActionConsumer
	@Override
	public final void run() {
		PaywallFlow flow = (PaywallFlow) first;
		String id = (String) second;
		String source = (String) third;
		MainFragmentCallbacks callback = (MainFragmentCallbacks) fourth;
		// The config is fetched through the flow's subscriber, and the ConfigConsumer carries the
		// id, source and callback until it arrives.
		flow.subscriber.subscribeT(flow.configSource.getConfig(), new ConfigConsumer(flow, id, source, callback));
	}

	// ResultConsumer
	@Override
	public final void accept(Object value) {
		switch (kind) {
		case 1:
			RessortPresenter presenter = (RessortPresenter) first;
			ConfigMenuRessort ressort = (ConfigMenuRessort) second;
			Config config = (Config) third;
			DataSourceStrategy dataSourceStrategy = (DataSourceStrategy) fourth;
			// The emitted value is the story list, passed on with the fixed ":HOME:" argument and
			// the captured config and data source strategy.
			presenter.loadStories(ressort, (List) value, ":HOME:", config, dataSourceStrategy);
			break;
		default:
			PushSubscriptionApi pushApi = (PushSubscriptionApi) first;
			List<String> userAndCustomChannels = (List<String>) second;
			PushSubscriptionApi.SuccessCallback callback = (PushSubscriptionApi.SuccessCallback) third;
			PushSubscriptionApi.ErrorCallback callback2 = (PushSubscriptionApi.ErrorCallback) fourth;
			// In this branch the emitted value is a Config, and its pushWooshChannels are
			// subscribed along with the captured user and custom channels.
			Config pushConfig = (Config) value;
			Objects.requireNonNull(pushApi);
			pushApi.subscribe(userAndCustomChannels, pushConfig.pushWooshChannels, callback, callback2);
			break;
		}

	}

	// NexxLayout.OnClickListener
	@Override
	public final void onClick() {
		// The slot order differs from the other methods: first holds the track, second the
		// handler, third the index and fourth the media.
		TextTrackHandler.selectTextTrack((TextTrackHandler) second, (TextTrack) first, (Integer) third, (Media) fourth);
	}

	// SingleOnSubscribe
	@Override
	public final void subscribe(SingleEmitter taskResult) {
		((APIManager) first).executeStaticDetails((IGetStaticDetailsUseCase) fourth, (String) second, (String) third, taskResult);
	}

}
