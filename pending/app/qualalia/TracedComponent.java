/*
 * Runs the wrapped component's own factory inside an Android trace section named traceName, so its
 * creation time appears in system traces.
 */
package app.qualalia;

import android.os.Trace;

import components.Component;
import components.ComponentContainer;
import components.ComponentFactory;

/**
 * Wraps a firebase [Component] and traces its initialisation using a [Trace] section.
 */
public final class TracedComponent implements ComponentFactory {

	public final String traceName;
	
	public final Component<?> component;

	public TracedComponent(String traceName, Component<?> component) {
		this.traceName = traceName;
		this.component = component;
	}


	@Override
	public final Object create(ComponentContainer container) {
		try {
			Trace.beginSection(traceName);
			return component.factory.create(container);
		} finally {
			// Placed in finally so that the section is closed even when the wrapped factory
			// throws. This keeps each begin call paired with an end call.
			Trace.endSection();
		}
	}
}
