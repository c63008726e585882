/*
 * Base for the parameter entities: parameters gather in a public map keyed by the subclass's key
 * type, and each subclass turns that map into a JSONObject in getParams. appendParam returns the
 * entity itself, so several parameters can be added in one chained expression before getParams is
 * called.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entity "structure" to help for creating valid parameter queries.
 */
public abstract class Entity<T>
{
    // PARAMETER DATA
    public Map<T, String> mParamMap;

    // CONSTRUCTOR

    public Entity()
    {
        // Created empty here, so subclasses can append or read without a null check.
        mParamMap = new HashMap<T, String>();
    }


    // ======================================================================================================== //
    //                                                                                                          //
    // ABSTRACT                                                                                                 //
    //                                                                                                          //
    // ======================================================================================================== //

    public abstract JSONObject getParams(Class<T> clazz) throws PreferencesException;


    // ======================================================================================================== //
    //                                                                                                          //
    // TO STRING                                                                                                //
    //                                                                                                          //
    // ======================================================================================================== //

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }


    // ======================================================================================================== //
    //                                                                                                          //
    // PUBLIC                                                                                                   //
    //                                                                                                          //
    // ======================================================================================================== //

    public Entity appendParam(T key, String value)
    {
        // A repeated key replaces the earlier value, so the last appendParam for a key wins; the
        // raw Entity return type means chained calls lose the key type.
        mParamMap.put(key, value);
        return this;
    }
}
