/*
 * Property-change listener whose target and reaction depend on kind. Kind 0 resumes a paywall flow
 * after the login page closes. Kind 1 refreshes or reloads a ressort pager. Any other value closes
 * an open FAB menu on a ressort screen. Each branch checks the event's property name and ignores
 * all other names.
 */
package app.paywall.flow;

import paywall.PaywallFlow;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import app.rx.ErrorHandlers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import logging.Logger;

import app.pager.ConfigConsumer;
import app.pager.ResortPagerAdapter;
import app.pager.ResortPagerFragment;
import app.pager.ResortPagerPresenter;

import io.reactivex.Observable;

import steps.PaywallStep;
import steps.Step;


public final class PropertyChangeHandler implements PropertyChangeListener {

	/**
	 * Chooses both how target is cast and which property names are handled.
	 */
	public final int kind;
	public final Object target;

	public PropertyChangeHandler(Object target, int id) {
		this.kind = id;
		this.target = target;
	}

	// PropertyChangeListener
	@Override
	public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		switch (kind) {
		case 0:
		{
			PaywallFlow flow = (PaywallFlow) target;
			Objects.requireNonNull(flow);
			String name = propertyChangeEvent.getPropertyName();
			Objects.requireNonNull(name);
			if (name.equals("pcsLoginPageClosedAction")) {
				// When a step is pending, the new value must be a non-null Boolean, since it is
				// unboxed in the test; false leaves the step pending.
				Boolean shouldContinue = (Boolean) propertyChangeEvent.getNewValue();
				Step step = flow.state.pendingStep;
				if (step != null && shouldContinue) {
					if (step instanceof PaywallStep) {
						((PaywallStep) step).getUrl();
					}
					// The pending step is cleared before resuming, so a later close event does not
					// resume it again unless it is set pending anew.
					flow.state.pendingStep = null;
					flow.resume(step);
				}
			}
			break;
		}
		case 1: {
			ResortPagerPresenter presenter = (ResortPagerPresenter) target;
			Objects.requireNonNull(presenter);
			String name = propertyChangeEvent.getPropertyName();
			Objects.requireNonNull(name);
			if (name.equals("pcsRefreshRessortpagerAction")) {
				ResortPagerFragment fragment = (ResortPagerFragment) presenter.view;
				ResortPagerAdapter viewPagerAdapter = fragment.adapter;
				// A missing adapter is logged instead of refreshed.
				if (viewPagerAdapter != null) {
					viewPagerAdapter.notifyDataSetChanged();
				} else {
					Logger.instance.error("viewPagerAdapter is null. cannot refresh the view", new Object[0]);
				}
			} else if (name.equals("pcsArticleActivityClosedAction")) {
				ResortPagerFragment fragment = (ResortPagerFragment) presenter.view;
				ResortPagerAdapter pagerAdapter = fragment.adapter;
				if (pagerAdapter != null) {
					// After an article closes, the pager sends a navigation event if it has an
					// adapter, and the config is fetched again whether or not it does.
					pagerAdapter.sendNavigationEvent();
				}
				Observable<Config> configObservable = presenter.configResortUseCase.getConfig();
				ConfigConsumer onConfigLoaded = new ConfigConsumer(presenter, 1);
				// The config load runs on the IO scheduler and is observed on the main one; its
				// disposable joins the presenter's set, and errors go to ErrorHandlers.ON_ERROR.
				presenter.disposables.add(configObservable
						.subscribeOn(presenter.threadingModule.getIoScheduler())
						.observeOn(presenter.threadingModule.getMainScheduler())
						.subscribe(onConfigLoaded, ErrorHandlers.ON_ERROR));
			}
			break;
		}
		default: {
			ressort.RessortPresenter presenter = (ressort.RessortPresenter) target;
			Objects.requireNonNull(presenter);
			String propertyName = propertyChangeEvent.getPropertyName();
			Objects.requireNonNull(propertyName);
			if (propertyName.equals("pcsCloseFabFeatureAction")) {
				ressort.RessortFragment fragment = (ressort.RessortFragment) presenter.view;
				// Only an open menu is toggled, so here the toggle acts as a close.
				if (fragment.menuOpen) {
					fragment.toggleMenu();
				}
			}
			break;
		}
		}
	}

}
