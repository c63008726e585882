package app.data;

/** A source of values (DataHolder holds them). */
public interface DataSource {
}
