/*
 * One class implements several callback interfaces and picks its behaviour from kind, with target
 * and extra holding the objects that each branch casts. accept handles kinds 0 and 1 and sends any
 * other kind to a premiere-join failure. onClick handles kinds 3 and 4 and sends any other kind to
 * a revolver timeout. run and swap ignore kind. Each caller must pair kind with matching target
 * and extra types, or the casts throw ClassCastException.
 */
package tooltip;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import app.webview2.ArticlePresenter;
import app.webview2.ArticleWebView;
import app.webview2.WebviewFragment;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.resort.Article;

import de.svz.R;


import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;


import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionTvBuilder;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

public final class RackLanguageClickAdapter implements io.reactivex.functions.Consumer, io.reactivex.rxjava3.functions.Action, NexxLayout.OnClickListener, ReturnButtonData.SwapNormalAction, io.reactivex.rxjava3.functions.Consumer {

	/**
	 * Values outside a method's listed cases fall into that method's default branch, not an error.
	 */
	public final int kind;
	public final Object target;
	public final Object extra;

	public RackLanguageClickAdapter(Object target, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void accept(Object o) {
		switch (kind) {
			case 0:
				// Kind 0: target is the tooltip TextView, extra is the owning fragment and o is
				// the loaded Config, which may be null.
				TextView tooltipView = (TextView) target;
				Fragment fragment = (TooltipStickyFragment) extra;
				Config config = (Config) o;
				String tagName = TooltipStickyFragment.TAG;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				String text;
				if (config != null) {
					Iterable tooltips = config.tooltips;
					if (tooltips != null) {
						// Collects the tooltips whose id is "audioPlayer" and takes the first.
						// With no config, no list or no match, text stays null.
						ArrayList list = new ArrayList();
						for (Object item : tooltips) {
							Object candidate;
							Object matched = candidate = item;
							if (Intrinsics.areEqual(((ConfigToolTip) candidate).id, "audioPlayer")) {
								list.add(matched);
							}
						}
						ConfigToolTip tip = (ConfigToolTip) kotlin.collections.CollectionsKt.firstOrNull(list);
						if (tip != null) {
							text = tip.text;
						} else {
							text = null;
						}
					} else {
						text = null;
					}
				} else {
					text = null;
				}
				if (text == null) {
					// Falls back to the bundled string resource, so setText always gets non-null
					// text.
					text = fragment.getString(R.string.tooltip_info_audio);
					Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.tooltip_info_audio)");
				}
				tooltipView.setText(text);
				return;

			case 1:
				// Kind 1: target is the presenter, extra is the link URL and o is an Article or
				// null.
				ArticlePresenter presenter = (ArticlePresenter) target;
				String url = (String) extra;
				Article article = (Article) o;
				Objects.requireNonNull(presenter);
				// Paid articles open as a linked article by id. Null or unpaid ones go to
				// presenter.openWebView with the URL.
				if (article != null && article.paid) {
					ArticleWebView view = presenter.view;
					if (view != null) {
						// In this mode the current view is closed first, and the view field is
						// read again before the article is opened.
						if (presenter.ressortOutbrainArticle) {
							((BaseFragment) view).close();
							ArticleWebView view1 = presenter.view;
							String s = android.support.v4.media.StringAndPreferenceHelpers.j(new StringBuilder(), article.articleId, "");
							((WebviewFragment) view1).openLinkedArticle(url, s);
						} else {
							String s = android.support.v4.media.StringAndPreferenceHelpers.j(new StringBuilder(), article.articleId, "");
							((WebviewFragment) view).openLinkedArticle(url, s);
						}
					}
				} else {
					if (presenter.ressortOutbrainArticle) {
						((BaseFragment) presenter.view).close();
					}
					presenter.openWebView(url);
				}
				return;

			// Any kind other than 0 or 1 treats o as the Throwable of a failed premiere join.
			default:
				PlayerLogicStateMachine.invokePremiereJoinFailed((PlayerLogicStateMachine) target,
						(MediaResult.ConnectedMedia.ConnectedEvent) extra, (Throwable) o);
				return;
		}
	}

	@Override
	public void onClick() {
		switch (kind) {
			case 3:
				// Kind 3: the TV view seeks forward, and the listener in extra is passed along.
				NexxTVView.seekForward((NexxTVView) target, (NexxLayout.OnClickListener) extra);
				return;
			case 4:
				((RackLanguageSelectionTvBuilder) target).onLanguageClick((String) extra);
				return;
			default:
				// Any other kind hands the boolean array in extra to the state machine's timeout
				// handler.
				PlayerLogicStateMachine.invokeRevolverTimeout((PlayerLogicStateMachine) target, (boolean[]) extra);
				return;
		}
	}

	/**
	 * Always saves extra as the session id on the APIManager target, whatever the kind.
	 */
	@Override
	public void run() {
		((APIManager) target).saveSessionId((String) extra);
	}

	/**
	 * Forwards the swap data to the state machine in target, together with the PlayerLogic held in
	 * extra.
	 */
	@Override
	public void swap(String id, String name, int index, double position) {
		PlayerLogicStateMachine.invokeSwapToCastedMediaItem((PlayerLogicStateMachine) target, (PlayerLogic) extra, id, name, index, position);
	}
}
