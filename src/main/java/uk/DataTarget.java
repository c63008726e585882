package uk;

/** Where a DataHolder's values go. */
public interface DataTarget {
}
