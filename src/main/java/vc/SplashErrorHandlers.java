package vc;

import io.reactivex.rxjava3.functions.Consumer;
import logging.Logger;

/** A failed config load is only logged here; the startup check reports it to the view. */
public final class SplashErrorHandlers {
    public static final Consumer<Throwable> ON_ERROR = Logger::logException;
}
