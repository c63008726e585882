/*
 * Stores string data by key in the app's private shared preferences file through one editor made
 * in the constructor. Every write or delete is committed before the method returns.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is used to control all data storage for the SDK.
 */
class UserAccount implements Account<String, String> {
  private static final String DB_NAME = "com.prirovan.connector.sdk";

  private SharedPreferences mSharedPreferences;
  private SharedPreferences.Editor mEditor;

  /**
   * Basic constructor for the user account object.
   *
   * @param context The {@link Context} context used to access shared preferences.
   */
  public UserAccount(Context context) {
    mSharedPreferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
    mEditor = mSharedPreferences.edit();
  }

  @Override
  public void delete(String... key) {
    // Each key is committed on its own; with no keys nothing changes.
    for (final String k : key) {
      mEditor.remove(k).commit();
    }
  }

  @Override
  public void deleteExcept(String... key) {
    final List<String> filterList = Arrays.asList(key);

    // Any key not passed in is removed, including the tracking queue that ModelContext keeps in
    // this same file.
    for (final Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
      if (!filterList.contains(entry.getKey())) {
        mEditor.remove(entry.getKey()).commit();
      }
    }
  }

  @Override
  public String getData(String key) {
    // This returns null when the key is absent.
    return mSharedPreferences.getString(key, null);
  }

  @Override
  public void putData(String key, String value) {
    mEditor.putString(key, value);
    mEditor.commit();
  }

  @Override
  public void deleteAll() {
    // This empties the whole file, not only keys written through this class.
    mEditor.clear().commit();
  }

  @Override
  public Map<String, String> getDataAll() {
    return (Map<String, String>) mSharedPreferences.getAll();
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
