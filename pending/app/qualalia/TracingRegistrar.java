/*
 * Builds a new list from a registrar's components in their original order. Each named component is
 * swapped for a copy whose factory is a TracedComponent, while unnamed ones pass through
 * unchanged.
 */
package app.qualalia;

import com.google.firebase.components.ComponentRegistrar;

import components.Component;
import components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces every named component of a registrar with a copy whose factory is a TracedComponent.
 */
public final class TracingRegistrar implements ComponentRegistrarProcessor {

	@Override
	public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
		ArrayList components = new ArrayList();
		for (Component<?> component : registrar.getComponents()) {
			String tag = component.name;
			if (tag != null) {
				// The copy reuses the original's other constructor arguments and replaces only the
				// factory. The wrapper still calls the original component's factory.
				component = new Component<>(tag, component.b, component.c, component.d, component.e,
						new TracedComponent(tag, component), component.g);
			}
			components.add(component);
		}
		return components;
	}
}
