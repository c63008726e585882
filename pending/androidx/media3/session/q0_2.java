package androidx.media3.session;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import cloudbridge.SettingsCallback;
import com.facebook.GraphRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import compat.BundleBinders;
import components.Deferred;
import components.Provider;
import crash.CrashHandler;
import crashreport.FileEntry;
import crashreport.ReadOnlyList;
import crashreport.ThreadEntry;
import encoding.DataEncoder;
import errors.Exceptions;
import events.EventContext;
import events.EventContextImpl;
import eventstore.EventStore;
import failures.FailureSource;
import features.FeatureComponent;
import functions.Function;
import instruments.InstrumentReport;
import instruments.ReportFilters;
import internal.FeatureManager;
import internal.SdkLogger;
import internal.Utility;
import locking.LockException;
import logging.Logger;
import mapping.PriorityMapping;
import parcel.ParcelData;
import parsing.ReportParser;
import reactive.ResultConsumer;
import registry.ComponentRegistry;
import results.ResultDefaults;
import screens.ReportCallbacks;
import sdk.FeatureCallbacks;
import sdk.HttpMethod;
import sdk.LoggingBehavior;
import sdk.RequestBatch;
import sdk.RequestCallback;
import sdk.SdkConfig;
import shape.AbsoluteCornerSize;
import shape.ClampedCornerSize;
import shape.CornerSize;
import shape.ShapeModel;
import shield.CrashShield;
import sqlite.Database;
import support.SupportUtils;
import tasks.BackgroundTasks;
import transport.Encoding;
import transport.Priority;
import transport.Transformer;
import androidx.media3.common.util.Assertions;
import versions.LibraryVersions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback implementation; the selector passed to the constructor decides what each callback does.
public final class q0_2
    implements androidx.media3.common.d_2.a_2,
        Function,
        FeatureManager.Callback,
        Transformer,
        EventStore.Function,
        ShapeModel.CornerSizeOperator,
        com.google.android.material.internal.h_2.a_2,
        LibraryVersions.Extractor,
        Deferred.Handler,
        ReportParser.ObjectParser,
        FailureSource.Events.Listener,
        Continuation,
        ResultConsumer {

  public static final q0_2 c = new q0_2(0);

  public static final q0_2 d = new q0_2(1);

  public static final q0_2 e = new q0_2(2);

  public static final q0_2 f = new q0_2(3);

  public static final q0_2 g = new q0_2(4);

  public static final q0_2 h = new q0_2(5);

  public static final q0_2 i = new q0_2(6);

  public static final q0_2 j = new q0_2(7);

  public static final q0_2 k = new q0_2(8);

  public static final q0_2 l = new q0_2(9);

  public static final q0_2 m = new q0_2(10);

  public static final q0_2 n = new q0_2(11);

  public static final q0_2 o = new q0_2(12);

  public static final q0_2 p_3 = new q0_2(13);

  public static final q0_2 q = new q0_2(14);

  public static final q0_2 r = new q0_2(15);

  public static final q0_2 s = new q0_2(16);

  public static final q0_2 t = new q0_2(17);

  public static final q0_2 u = new q0_2(18);

  public static final q0_2 v = new q0_2(19);

  public static final q0_2 w = new q0_2(20);

  public static final q0_2 x = new q0_2(21);

  public static final q0_2 y = new q0_2(22);

  public static final q0_2 z = new q0_2(23);

  public static final q0_2 A = new q0_2(24);

  public static final q0_2 B = new q0_2(25);

  public static final q0_2 C = new q0_2(26);

  public static final q0_2 D = new q0_2(27);

  public static final q0_2 E = new q0_2(28);

  public static final q0_2 F = new q0_2(29);

  @Override
  public final Object b(JsonReader reader) throws IOException {
    // Each callback switches on a_5, so an instance only behaves as intended when invoked through
    // the interface its selector was built for; any selector not listed falls to the default
    // branch.
    switch (a_5) {
      case 19 -> {
        DataEncoder encoder = ReportParser.ENCODER;
        // Selector 19 reads one file entry object; keys other than "filename" and "contents" are
        // skipped, so unknown fields never fail the parse.
        FileEntry.Builder builder = new FileEntry.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
          String nextName = reader.nextName();
          Objects.requireNonNull(nextName);
          if (!nextName.equals("filename")) {
            if (!nextName.equals("contents")) {
              reader.skipValue();
            } else {
              String contents = reader.nextString();
              // Flag 2 is Base64.NO_WRAP, so the stored contents are expected without line breaks.
              builder.setContents(Base64.decode(contents, 2));
            }
          } else builder.setFilename(reader.nextString());
        }
        reader.endObject();
        return builder.build();
      }
      case 20 -> {
        DataEncoder encoder = ReportParser.ENCODER;
        // Selector 20 reads one thread entry; "frames" is read as an array with each element
        // parsed by ReportParser.parseFrame.
        ThreadEntry.Builder mind = new ThreadEntry.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
          String nextName = reader.nextName();
          Objects.requireNonNull(nextName);
          switch (nextName) {
            case "importance" -> mind.importance = reader.nextInt();
            case "name" -> {
              String name = reader.nextString();
              // A JSON null name throws here with "Null name" rather than reaching the builder.
              Objects.requireNonNull(name, "Null name");
              mind.name = name;
            }
            case "frames" -> {
              ArrayList<Object> arrayList = new ArrayList<>();
              reader.beginArray();
              while (reader.hasNext()) arrayList.add(ReportParser.parseFrame(reader));
              reader.endArray();
              // The frames are wrapped in ReadOnlyList once the whole array has been read.
              mind.frames = new ReadOnlyList<>(arrayList);
            }
            default -> reader.skipValue();
          }
        }
        reader.endObject();
        return mind.build();
      }
      default -> {
        // Every other selector reaching this method parses a single frame.
        Object frame = ReportParser.parseFrame(reader);
        return frame;
      }
    }
  }

  public final int a_5;

  /**
   * The kind value is the selector read by every switch below; the shared constants c to F carry
   * kinds 0 to 29 in order.
   */
  public q0_2(int kind) {
    this.a_5 = kind;
  }

  @Override
  public final Object apply(Object obj) {
    switch (a_5) {
      // Selector 2 returns the database user version, boxed as an Integer.
      case 2 -> {
        Database database = (Database) obj;
        int user_version = database.getVersion();
        return user_version;
      }
      case 3 -> {
        Database database = (Database) obj;
        String path = database.getPath();
        return path;
      }
      // Selectors 11 and 12 never return; they always rethrow the cause wrapped in a LockException
      // with a fixed message.
      case 11 -> {
        Throwable cause = (Throwable) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        throw new LockException("Timed out while trying to open db.", cause);
      }
      case 12 -> {
        Throwable cause = (Throwable) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        throw new LockException("Timed out while trying to acquire the lock.", cause);
      }
      case 13 -> {
        // Selector 13 maps each row to an event context: column 1 is the name, column 2 the
        // priority code and column 3 optional Base64 extras.
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        ArrayList<Object> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
          EventContext.Builder contextBuilder = EventContext.builder();
          contextBuilder.setName(cursor.getString(1));
          int priorityCode = cursor.getInt(2);
          Priority priority = PriorityMapping.valueOf(priorityCode);
          EventContextImpl.Builder eventInternal = (EventContextImpl.Builder) contextBuilder;
          eventInternal.priority = priority;
          String bytes = cursor.getString(3);
          // A null column 3 leaves the extras null instead of decoding; flag 0 is Base64.DEFAULT.
          eventInternal.extras = bytes == null ? null : Base64.decode(bytes, 0);
          arrayList.add(eventInternal.build());
        }
        return arrayList;
      }
      default -> {
        // Joins the blobs of column 0 of all rows into one array.
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        ArrayList<Object> arrayList = new ArrayList<>();
        // The first pass sums the chunk lengths so the output is allocated once; for chunks of 3
        // and 5 bytes the result is 8 bytes with the second chunk starting at offset 3.
        int i = 0;
        while (cursor.moveToNext()) {
          byte[] bArray = cursor.getBlob(0);
          arrayList.add(bArray);
          i += bArray.length;
        }
        // With no rows the result is an empty array, not null.
        byte[] bArray = new byte[i];
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3 += 1) {
          byte[] chunk = (byte[]) arrayList.get(i3);
          System.arraycopy(
              chunk,
              0,
              bArray,
              i2,
              chunk.length);
          i2 += chunk.length;
        }
        return bArray;
      }
    }
  }

  @Override
  public final void a(Exception exception) {}

  @Override
  public final CornerSize c(CornerSize cornerSize) {
    int maskValue = MaskableFrameLayout.h;
    // Only absolute sizes are replaced; other corner sizes are returned unchanged.
    if (cornerSize instanceof AbsoluteCornerSize) {
      cornerSize = new ClampedCornerSize(((AbsoluteCornerSize) cornerSize).size);
    }
    return cornerSize;
  }

  @Override
  public final void accept(Object obj) {
    switch (a_5) {
      // Selectors 24, 27 and every unlisted one log the throwable; 25 stores the config and 28
      // only reads the start index.
      case 24 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 25 -> {
        Config config = (Config) obj;
        ConfigResortUseCase.storeConfig(config);
      }
      case 27 -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
      case 28 -> {
        Config config = (Config) obj;
        int startIndex = MainActivity.Companion.startIndex;
      }
      default -> {
        Throwable throwable = (Throwable) obj;
        Logger.log(throwable);
      }
    }
  }

  @Override
  public final String e(Object context) {
    return FirebaseCommonRegistrar.a((Context) context);
  }

  @Override
  public final void f(ValueAnimator animation, View view) {
    Float f = (Float) animation.getAnimatedValue();
    // The animated value must be a Float, otherwise the cast above fails.
    view.setTranslationX(f.floatValue());
  }

  @Override
  public final androidx.media3.common.d_2 g(Bundle bundle) {
    switch (a_5) {
      case 0 -> {
        // Selector 0 rebuilds an r0_2 from the keys r0_2.toBundle writes; a missing id gives -1
        // and a missing timestamp gives the current elapsed realtime.
        int controllerId = bundle.getInt(r0_2.a(0), -1);
        Bundle extras = bundle.getBundle(r0_2.a(1));
        long now = bundle.getLong(r0_2.a(2), SystemClock.elapsedRealtime());
        return new r0_2(
            controllerId, extras == null ? new Bundle(Bundle.EMPTY) : extras, now);
      }
      default -> {
        Bundle tokenBundle = bundle.getBundle(u0_2.a(0));
        MediaSessionCompat.Token token = null;
        if (tokenBundle != null) {
          // The class loader is set before reading parcelables so the token class can be
          // unmarshalled from this bundle.
          tokenBundle.setClassLoader(MediaSessionCompat.Token.class.getClassLoader());
          android.support.v4.media.session.b_2 extraBinder =
              android.support.v4.media.session.b_2.a_2.y0(
                  BundleBinders.getBinder(tokenBundle, "android.support.v4.media.session.EXTRA_BINDER"));
          ParcelData sessionToken2 = SupportUtils.getParcelData(tokenBundle);
          MediaSessionCompat.Token legacyToken =
              (MediaSessionCompat.Token) tokenBundle.getParcelable("android.support.v4.media.session.TOKEN");
          // The legacy token is optional; without it the token passed on stays null.
          if (legacyToken != null) {
            token = new MediaSessionCompat.Token(legacyToken.c, extraBinder, sessionToken2);
          }
        }
        // uid and type are required keys; a missing key fails the argument check instead of
        // silently reading 0.
        Assertions.checkArgument(bundle.containsKey(u0_2.a(1)), "uid should be set.");
        int uid = bundle.getInt(u0_2.a(1));
        Assertions.checkArgument(bundle.containsKey(u0_2.a(2)), "type should be set.");
        int type = bundle.getInt(u0_2.a(2));
        ComponentName componentName = (ComponentName) bundle.getParcelable(u0_2.a(3));
        String packageName = bundle.getString(u0_2.a(4));
        // An empty or absent package name is rejected, unlike the component name, which may be
        // null.
        if (TextUtils.isEmpty(packageName)) {
          throw new IllegalArgumentException("package name should be set.");
        } else {
          Bundle bundle2 = bundle.getBundle(u0_2.a(5));
          u0_2 sessionToken =
              new u0_2(
                  token,
                  uid,
                  type,
                  componentName,
                  packageName,
                  bundle2 == null ? Bundle.EMPTY : bundle2);
          return sessionToken;
        }
      }
    }
  }

  @Override
  public final void h(Provider data) {
    q0_2 handler = ComponentRegistry.HANDLER;
  }

  @Override
  public final void i(boolean enabling) {
    switch (a_5) {
      // Selector 4 registers the crash, error and ANR report features only when enabling and the
      // SDK is initialized.
      case 4 -> {
        SdkConfig settingsLoader = SdkConfig.INSTANCE;
        if (enabling) {
          if (SdkConfig.isInitialized()) {
            FeatureManager manager = FeatureManager.INSTANCE;
            FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, l);
            FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, FeatureCallbacks.ERROR_REPORT);
            FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, ReportCallbacks.ANR_REPORT);
          }
        }
      }
      case 5 -> {
        SdkConfig settingsLoader = SdkConfig.INSTANCE;
      }
      // Selector 7 runs the init task in the background unless the crash shield has disabled
      // FeatureComponent; any throwable is passed to the shield instead of propagating.
      case 7 -> {
        if (enabling) {
          FeatureComponent instance = FeatureComponent.INSTANCE;
          if (!CrashShield.isDisabled(FeatureComponent.class)) {
            try {
              Utility.runAsync(BackgroundTasks.INIT_TASK);
            } catch (Throwable th) {
              CrashShield.handleThrowable(th, FeatureComponent.class);
            }
          }
        }
      }
      case 8 -> {
        // Selector 8 requests the cloudbridge settings for the application id with a GET when
        // enabling.
        if (enabling) {
          LoggingBehavior behavior = LoggingBehavior.APP_EVENTS;
          try {
            // Declares JSONException for the catch below.
            if (false) {
              throw (JSONException) null;
            }
            SettingsCallback callback = SettingsCallback.INSTANCE;
            Object defaults = GraphRequest.m;
            SdkConfig settingsLoader = SdkConfig.INSTANCE;
            String path = Intrinsics.stringPlus(SdkConfig.getApplicationId(), "/cloudbridge_settings");
            HttpMethod method = HttpMethod.GET;
            GraphRequest request = new GraphRequest(null, path, null, method, callback, 32);
            SdkLogger.Companion logger = SdkLogger.Companion;
            SdkConfig.isLoggingEnabled(behavior);
            request.d();
          } catch (JSONException exception) {
            SdkLogger.Companion logger = SdkLogger.Companion;
            Exceptions.describe(exception);
            SdkConfig settingsLoader = SdkConfig.INSTANCE;
            SdkConfig.isLoggingEnabled(behavior);
          }
        }
      }
      default -> {
        // The default selector runs when crash reporting is enabled: stored reports are sent
        // first, then the crash handler is installed once.
        if (enabling) {
          CrashHandler.Companion companion = CrashHandler.Companion;
          // Holding the companion lock makes checking and setting CrashHandler.instance one step,
          // so two callers cannot both install a handler.
          synchronized (companion) {
            SdkConfig settingsLoader = SdkConfig.INSTANCE;
            if (SdkConfig.isInitialized()) {
              companion.sendStoredReports();
            }
            if (CrashHandler.instance != null) {
              CrashHandler.Companion current = CrashHandler.Companion;
              Log.w(CrashHandler.TAG, "Already enabled!");
            } else {
              Thread.UncaughtExceptionHandler currentHandler =
                  Thread.getDefaultUncaughtExceptionHandler();
              // The new handler receives the previous default handler so it can be chained.
              CrashHandler uEH = new CrashHandler(currentHandler);
              CrashHandler.instance = uEH;
              Thread.setDefaultUncaughtExceptionHandler(uEH);
            }
          }
          FeatureManager instance = FeatureManager.INSTANCE;
          if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
            SupportUtils.crashShieldEnabled = true;
            if (SdkConfig.isInitialized() && !Utility.isRestricted()) {
              File crashReportsDir = com.bumptech.glide.g_2.d();
              File[] filesArray;
              // Both a missing reports directory and a failed listing give an empty array, so the
              // loop below simply does nothing.
              if (crashReportsDir == null) {
                filesArray = new File[0];
              } else {
                File[] files = crashReportsDir.listFiles(ReportFilters.INSTRUMENT_REPORTS);
                if (files == null) {
                  filesArray = new File[0];
                } else filesArray = files;
              }
              ArrayList<GraphRequest> requests = new ArrayList<>();
              for (File file : filesArray) {
                InstrumentReport report = InstrumentReport.Factory.load(file);
                // Invalid reports are skipped; a report whose JSON cannot be built is dropped
                // without stopping the others.
                if (report.isValid()) {
                  JSONObject object = new JSONObject();
                  try {
                    object.put("crash_shield", report.toString());
                    GraphRequest.c_2 requestProvider = GraphRequest.j;
                    SdkConfig settingsLoader = SdkConfig.INSTANCE;
                    String fmt = String.format("%s/instruments", SdkConfig.getApplicationId());
                    Intrinsics.checkNotNull(fmt, "java.lang.String.format(format, *args)");
                    GraphRequest request2 =
                        requestProvider.i(null,
                            fmt,
                            object,
                            new RequestCallback(report, 1));
                    requests.add(request2);
                  } catch (JSONException ignored) {
                  }
                }
              }
              // A batch is only sent when at least one request was built.
              if (!requests.isEmpty()) {
                RequestBatch batch = new RequestBatch(requests);
                GraphRequest.j.d(batch);
              }
            }
            CrashShield instance4 = CrashShield.INSTANCE;
            // The crash shield is enabled after stored reports are queued, and only when the
            // CrashShield feature is on.
            CrashShield.enabled = true;
          }
          FeatureManager instance5 = FeatureManager.INSTANCE;
          FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck);
        }
      }
    }
  }

  @Override
  public final Object then(Task it) {
    Object defaults = ResultDefaults.DEFAULT;
    // The task result is ignored and -1 is always returned.
    return -1;
  }
}
