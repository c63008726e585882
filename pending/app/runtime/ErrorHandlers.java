/*
 * Bundles many unrelated callbacks into one class: each shared instance carries an integer kind,
 * and most interface methods switch on that kind to pick their behaviour, so the static instance
 * handed to a caller decides what runs. Toggle handlers start session tracking, an upload job, the
 * session manager or an error-report upload. The first three are guarded by SafeInvoker, so a
 * disabled component is skipped and its failures go to handleThrowable. Other methods log
 * throwables, read transport-store rows and cursors, parse a JSON image record, route video
 * controller clicks and animate a view's vertical offset. Methods that never read kind behave the
 * same for every instance.
 */
package app.runtime;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import androidx.media3.session.ConfigOrErrorConsumer;

import app.c1login.PushSubscriptionApi;

import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.android.material.textfield.TextInputLayout;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.froomle.StatusResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;

import streams.ResultCallback;
import streams.ValueSetter;
import consumers.ValueAcceptor;
import model.Encoding;
import model.ImageInfo.ResultBuilder;
import core.Analytics;
import core.AppSettings;
import core.Scheduler;
import serialization.JsonAdapters;
import filters.ErrorReportFilter;
import functions.ResultConsumer;
import codec.BlobCodec;
import safety.SafeInvoker;
import errorreports.ErrorReportFile;
import json.encoders.TypeAdapters;
import lists.ListSource;
import schema.DeviceTypeResolver;
import schema.StoreKeys;
import sorting.ListSorter;
import comparators.ReportSorter;
import sessions.SessionTask;
import sessions.SessionTracker;
import sessions.UploadJob;
import app.config.UploadQueue;
import monitoring.SessionManager;
import logging.Logger;
import storage.TransportStore;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared callback instances; {@code kind} selects what each one does.
 */
public final class ErrorHandlers implements Analytics.ToggleListener, TransportStore.Callback,
    MultiViewUpdateListener.Listener, TextInputLayout.f_2, ListSource.ListChangeListener,
    JsonAdapters.ReaderFactory, DeviceTypeResolver, ResultConsumer, ValueSetter,
    PushSubscriptionApi.SuccessCallback, ValueAcceptor, NexxLayout.OnClickListener {
  /**
   * Each constant fixes one kind; no constant uses kind 5, so the values jump from 4 to 6.
   */
  public static final ErrorHandlers initSdk = new ErrorHandlers(0);
  public static final ErrorHandlers noOp = new ErrorHandlers(1);
  public static final ErrorHandlers trackSession = new ErrorHandlers(2);
  public static final ErrorHandlers startUpload = new ErrorHandlers(3);
  public static final ErrorHandlers uploadErrorReports = new ErrorHandlers(4);
  public static final ErrorHandlers queryTransportContexts = new ErrorHandlers(6);
  public static final ErrorHandlers readEventCount = new ErrorHandlers(7);
  public static final ErrorHandlers serializeBlob = new ErrorHandlers(8);
  public static final ErrorHandlers readFileEntry = new ErrorHandlers(9);
  public static final ErrorHandlers readFileName = new ErrorHandlers(10);
  public static final ErrorHandlers readSomeSize = new ErrorHandlers(11);
  public static final ErrorHandlers readRecord = new ErrorHandlers(12);
  public static final ErrorHandlers readHeader = new ErrorHandlers(13);
  public static final ErrorHandlers readPayload = new ErrorHandlers(14);
  public static final ErrorHandlers reportFailure = new ErrorHandlers(15);
  public static final ErrorHandlers resortConfig = new ErrorHandlers(16);
  public static final ErrorHandlers reportError17 = new ErrorHandlers(17);
  public static final ErrorHandlers reportError18 = new ErrorHandlers(18);
  public static final ErrorHandlers reportError19 = new ErrorHandlers(19);
  public static final ErrorHandlers reportError20 = new ErrorHandlers(20);
  public static final ErrorHandlers reportError21 = new ErrorHandlers(21);
  public static final ErrorHandlers reportError22 = new ErrorHandlers(22);
  public static final ErrorHandlers reportError23 = new ErrorHandlers(23);
  public static final ErrorHandlers reportError24 = new ErrorHandlers(24);
  public static final ErrorHandlers hideControls = new ErrorHandlers(25);
  public static final ErrorHandlers toggleFullscreen = new ErrorHandlers(26);
  public static final ErrorHandlers showControls = new ErrorHandlers(27);
  public static final ErrorHandlers showFullscreenHint = new ErrorHandlers(28);
  public static final ErrorHandlers playTrack = new ErrorHandlers(29);
  /**
   * Set once at construction and never changed; every switch below reads it, and a kind that a
   * method has no case for falls to that method's default branch.
   */
  public final int kind;

  public ErrorHandlers(int kind) {
    this.kind = kind;
  }

  /**
   * Kinds 14, 16 to 19 and 21 to 24 have their own cases; 15, 20 and all other kinds reach the
   * default, which hands the throwable to APIManager.l. The argument is cast without a check, so a
   * value of the wrong type throws ClassCastException.
   */
  @Override
  public final void accept(Object obj) {
    switch (kind) {
      case 14:
        Logger.log((Throwable) obj);
        return;
      case 16:
        FroomleService.handleStatusResponse((StatusResponse) obj);
        return;
      case 17:
        Logger.log((Throwable) obj);
        return;
      case 18:
        Logger.log((Throwable) obj);
        return;
      case 19:
        Logger.log((Throwable) obj);
        return;
      case 21:
        Logger.log((Throwable) obj);
        return;
      case 22:
        Logger.log((Throwable) obj);
        return;
      case 23:
        Logger.log((Throwable) obj);
        return;
      case 24:
        Logger.log((Throwable) obj);
        return;
      default:
        APIManager.l((Throwable) obj);
        return;
    }
  }

  /**
   * Kind 6 queries a database, 7 reads a long from a cursor and 13 encodes a value to bytes; every
   * other kind treats the argument as a text track.
   */
  @Override
  public final Object apply(Object obj) {
    switch (kind) {
      case 6:
        // The join keeps only contexts that have at least one event, and DISTINCT collapses a
        // context with several events into one row; a context with three events yields one row,
        // and one with none yields nothing.
        SQLiteDatabase db = (SQLiteDatabase) obj;
        StoreKeys keys = TransportStore.KEYS;
        return (List) TransportStore.readCursor(db
                .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    new String[0]),
            ConfigOrErrorConsumer.p_3);
      case 7:
        Cursor cursor = (Cursor) obj;
        StoreKeys keys2 = TransportStore.KEYS;
        // Only the first column of the first row is read; an empty cursor yields 0 rather than
        // null, so callers always get a Long.
        if (cursor.moveToNext()) {
          return Long.valueOf(cursor.getLong(0));
        }
        return Long.valueOf(0);
      case 13:
        Encoding encoding = (Encoding) obj;
        // Encodes the value to text with BlobCodec.ENCODER, then returns that text as UTF-8 bytes.
        return BlobCodec.ENCODER.encode(encoding).getBytes(Charset.forName("UTF-8"));
      default:
        return NexxPLAY.c((ITextTrack) obj);
    }
  }

  /**
   * Kind 11 delegates to JsonAdapters.parse; every other kind reads one JSON object into a
   * ResultBuilder, field by field.
   */
  @Override
  public final Object read(JsonReader jsonReader) throws IOException {
    switch (kind) {
      case 11:
        return JsonAdapters.parse(jsonReader);
      default:
        TypeAdapters typeAdapters = JsonAdapters.TYPE_ADAPTERS;
        ResultBuilder ver = new ResultBuilder();
        jsonReader.beginObject();
        // Keys may come in any order, and unknown keys are skipped with skipValue so the reader
        // stays on the next name; {"size":4,"extra":[1]} sets size to 4 and ignores extra. Keys
        // missing from the object leave that builder field as it was before build.
        while (jsonReader.hasNext()) {
          String nextName = jsonReader.nextName();
          switch (nextName) {
            case "baseAddress":
              ver.baseAddress = jsonReader.nextLong();
              break;
            case "name":
              String nextString = jsonReader.nextString();
              // The name must not be null; requireNonNull throws NullPointerException with the
              // message Null name.
              Objects.requireNonNull(nextString, "Null name");
              ver.name = nextString;
              break;
            case "size":
              ver.size = jsonReader.nextLong();
              break;
            case "uuid":
              // The uuid arrives as Base64 text; it is decoded to bytes, and those bytes become a
              // String through Encoding.CHARSET.
              byte[] decode = Base64.decode(jsonReader.nextString(), 2);
              ver.uuid = new String(decode, Encoding.CHARSET);
              break;
            default:
              jsonReader.skipValue();
              break;
          }
        }
        // This endObject matches the beginObject above and is reached only after the loop has
        // consumed every name and value.
        jsonReader.endObject();
        return ver.build();
    }
  }

  /**
   * Ignores kind: the animator's current value becomes the view's vertical translation, so the
   * animator must produce Float values or the cast throws.
   */
  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
    view.setTranslationY((Float) valueAnimator.getAnimatedValue());
  }

  /**
   * Kinds 27 and 28 have their own calls; 25, 26, 29 and any other kind run
   * VideoControllerView.C0.
   */
  @Override
  public final void onClick() {
    switch (kind) {
      case 27:
        VideoControllerView.q();
        return;
      case 28:
        VideoControllerView.f();
        return;
      default:
        VideoControllerView.C0();
        return;
    }
  }

  /**
   * List changes are ignored for every kind.
   */
  @Override
  public final void onListChanged(List list) {
  }

  /**
   * Forwards the callback to ConfigResortUseCase, whatever the kind.
   */
  @Override
  public final void onResortConfig(ResultCallback resultCallback) {
    ConfigResortUseCase.emitConfigWhenReady(resultCallback);
  }

  /**
   * Every branch acts only when enabled is true, except kind 1, which does nothing. Kind 4, and
   * any kind without its own case, runs the error-report upload.
   */
  @Override
  public final void onToggle(boolean enabled) {
    switch (kind) {
      case 0:
        // SafeInvoker.isDisabled skips the work for a component marked disabled; any throwable
        // from queueing or flushing goes to handleThrowable with the same class.
        if (enabled && !SafeInvoker.isDisabled(SessionTracker.class)) {
            try {
                Scheduler scheduler = Scheduler.INSTANCE;
                // The task is queued first, so flush runs with the new task already in the list.
                Scheduler.tasks.add(new SessionTask());
                Scheduler.flush();
            } catch (Throwable throwable) {
                SafeInvoker.handleThrowable(throwable, SessionTracker.class);
            }
        }
        return;
      case 1:
        // Nothing to do for this toggle.
        return;
      case 2:
        if (enabled) {
            UploadQueue uploadQueue = UploadQueue.INSTANCE;
            if (!SafeInvoker.isDisabled(UploadQueue.class)) {
                try {
                    try {
                        // The inner catch swallows every Exception from scheduling, so the outer
                        // catch only receives throwables that are not Exceptions, such as Errors.
                        AppRuntime.getExecutor().execute(UploadJob.TASK);
                    } catch (Exception ignored) {
                        // Failures to schedule the upload are ignored.
                    }
                } catch (Throwable throwable) {
                    SafeInvoker.handleThrowable(throwable, UploadQueue.class);
                }
            }
        }
        return;
      case 3:
        if (enabled) {
            SessionManager sessionManager = SessionManager.INSTANCE;
            if (!SafeInvoker.isDisabled(SessionManager.class)) {
                try {
                    // The static enabled flag is set before start is called on the shared
                    // instance.
                    SessionManager.enabled = true;
                    sessionManager.start();
                } catch (Throwable throwable) {
                    SafeInvoker.handleThrowable(throwable, SessionManager.class);
                }
            }
        }
        return;
      default:
        // The upload runs only when the toggle is on, AppRuntime allows uploads and AppSettings is
        // not restricted.
        if (!enabled || !AppRuntime.isUploadEnabled() || AppSettings.isRestricted()) {
            return;
        }
        ArrayList<ErrorReportFile> array = new ArrayList<>();
        File reportDir = com.bumptech.glide.CrashReportFiles.d();
        // A null report directory gives an empty array, so the loop below runs zero times.
        File[] arrayOfFiles = reportDir == null ? new File[0] : reportDir.listFiles(ErrorReportFilter.REPORT_FILES);
        // listFiles returns null when the directory cannot be listed; checkNotNull then throws
        // with the message given.
        Intrinsics.checkNotNull(arrayOfFiles,
            "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
        for (File file : arrayOfFiles) {
            ErrorReportFile errorReportFile = new ErrorReportFile(file);
            // Files whose parsed content or timestamp is null are dropped before sorting.
            if (errorReportFile.content != null && errorReportFile.timestamp != null) {
                array.add(errorReportFile);
            }
        }
        ListSorter.sortWith(array, ReportSorter.REPORT_ORDER);
        // At most 1000 reports are sent at once.
        JSONArray array2 = new JSONArray();
        // Sends the first 1000 reports in sorted order; with 1500 valid reports, indexes 0 to 999
        // go out.
        for (int i = 0; i < array.size() && i < 1000; i++) {
            array2.put(array.get(i));
        }
        // The callback receives the full sorted list, including any reports past the first 1000.
        com.bumptech.glide.CrashReportFiles.i("error_reports", array2, new ReportCallback(array, 1));
        return;
    }
  }

  /**
   * Ignores kind. Features are tested in a fixed order, so a device that reports both television
   * and watch gets tv. The embedded feature is tested only on API 26 or newer, and devices that
   * match none of these checks get an empty string.
   */
  @Override
  public final String getDeviceType(Object obj) {
    Context context = (Context) obj;
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
        return "tv";
    }
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
        return "watch";
    }
    if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
        return "auto";
    }
    if (Build.VERSION.SDK_INT < 26 ||
        !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
        return "";
    }
    return "embedded";
  }
}
