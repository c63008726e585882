/*
 * Mutable holder that pairs an object array with a DataTarget, exposed as a DataSource.
 */
package app.data;

import uk.DataTarget;

public final class DataHolder implements DataSource {

	public Object[] values;

	public DataTarget target;
}
