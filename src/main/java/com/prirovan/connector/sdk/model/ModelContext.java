/*
 * Keeps the SDK's queue of tracking events in memory as a JSON array and mirrors it to a private
 * shared preferences file after every change, so it survives restarts. The constructor builds the
 * user account and user model and then reloads the stored queue. Events are appended at the end,
 * and sent ones are dropped from the head.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONArray;
import org.json.JSONException;

public class ModelContext {

  private JSONArray mTrackEntities;
  private Account<String, String> mAccount;
  private UserModel mUserModel;
  private C1ConnectorSettings connectorSettings;
  private Context context;
  private SharedPreferences sharedPreferences;

  private static  final String DB_NAME = "com.prirovan.connector.sdk";
  private static final String KEY_TRACKING_ENTITIES = "tracking_entities";

  /**
   * This opens the same preferences file name that UserAccount uses, so clearing the account also
   * erases the stored queue.
   */
  public ModelContext(Context content, C1ConnectorSettings conSettings) {
    mAccount = new UserAccount(content);
    mUserModel = new UserModel(mAccount);
    context = content;
    sharedPreferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    this.connectorSettings = conSettings;
    initializeTrackingEntities();
  }

  private void initializeTrackingEntities() {
    if (mTrackEntities == null) {
      mTrackEntities = new JSONArray();
    }

    // An empty default means nothing was stored; a string that fails to parse leaves the empty
    // array in place.
    String trackingEntitiesStr = sharedPreferences.getString(KEY_TRACKING_ENTITIES, "");

    if (!TextUtils.isEmpty(trackingEntitiesStr)) {
      try {
        mTrackEntities = new JSONArray(trackingEntitiesStr);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public void addTrackEntity(TrackEntity trackEntity) throws PreferencesException {
    // Null acts as a clear: it drops both the in-memory queue and the stored key, and the next add
    // starts a new array.
    if (trackEntity == null) {
      mTrackEntities = null;
      sharedPreferences.edit()
          .remove(KEY_TRACKING_ENTITIES)
          .apply();
      return;
    }
    if (mTrackEntities == null) {
      mTrackEntities = new JSONArray();
    }
    // The whole array is rewritten as one string on each add, and apply writes it in the
    // background.
    mTrackEntities.put(trackEntity.getParams(TrackEntity.Event.class, 
    connectorSettings.getAppId()));
    sharedPreferences.edit()
        .putString(KEY_TRACKING_ENTITIES, mTrackEntities.toString())
        .apply();
  }

  public void removeTrackEntities(JSONArray sentEntities) {
    // A clear (sign out) during the flush has already removed them.
    if (mTrackEntities == null) {
      return;
    }
    // A flush sends the head of the queue and entities are only ever added at its end, so the
    // sent entities still queued lead it in the same order; entities queued later stay.
    for (int i = 0; i < sentEntities.length(); i++) {
      // The check uses ==, so only the same objects that were sent match; e.g. queue [a, b, c]
      // with sent [a, b] removes a and then b, leaving [c].
      if (mTrackEntities.opt(0) == sentEntities.opt(i)) {
        mTrackEntities.remove(0);
      }
    }
    sharedPreferences.edit()
        .putString(KEY_TRACKING_ENTITIES, mTrackEntities.toString())
        .apply();
  }

  /**
   * This clears the whole preferences file, including the stored queue, but leaves mTrackEntities
   * in memory unchanged.
   */
  public void deleteAll() {
    mAccount.deleteAll();
  }

  /**
   * This returns the live array, not a copy.
   */
  public JSONArray getTrackEntities() {
    return mTrackEntities;
  }

  public UserModel getUserModel() {
    return mUserModel;
  }

  public void setLoginTicket(String loginTicket) {
    mUserModel.setLoginTicket(loginTicket);
  }

  public void setServiceTicket(String serviceTicket) {
    mUserModel.setServiceTicket(serviceTicket);
  }

  public void setSessionServiceId(String sessionServiceId) {
    mUserModel.setSessionServiceId(sessionServiceId);
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
