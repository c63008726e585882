/*
 * Turns the parameter map inherited from Entity into a JSONObject keyed by the lowercased names of
 * the enum constants, and defines the UserState constants for account changes.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Entity of the user and account manager calls: its parameters go out under their lowercased
 * enum names.
 */
public class ManagerEntity<T extends Enum<T>> extends Entity<T>
{
    public ManagerEntity()
    {
        super();
    }

    @Override
    public JSONObject getParams(Class<T> clazz) throws PreferencesException
    {
        JSONObject jsonObject = new JSONObject();
        // Walking getEnumConstants keeps declaration order and skips every constant missing from
        // mParamMap, so unset parameters never appear in the JSON.
        for (T key : clazz.getEnumConstants())
        {
            if (mParamMap.containsKey(key))
            {
                try
                {
                    // Locale.ROOT keeps lowercasing independent of locale, so FIRST_NAME always
                    // becomes first_name, even under a Turkish default locale.
                    jsonObject.put(key.toString().toLowerCase(Locale.ROOT), mParamMap.get(key));
                }
                catch (JSONException ignored)
                {
                    // put only fails on a null key
                }
            }
        }
        return jsonObject;
    }

    /** Account state changes. */
    public enum UserState
    {
        ACTIVATE,
        DEACTIVATE,
        LOCK,
        UNLOCK
    }
}
