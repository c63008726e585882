package app.playlist.mapper;

/** A screen that hosts ressort pages (the main screen); its pages report their scrolling to it. */
public interface RessortHost {
}
