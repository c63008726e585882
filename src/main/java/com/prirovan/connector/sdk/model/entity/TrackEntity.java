/*
 * Collects tracking event parameters in the inherited map keyed by Event constants and turns them
 * into a JSONObject in getParams. getParams walks every Event in declaration order, rejects a
 * missing mandatory key with a PreferencesException, renames a few keys, converts latitude and
 * longitude to integers and finally adds "appid". The Event initValue overloads turn doubles,
 * booleans, ints, lists and the Action, PaymentType and Entitlement codes into the string form a
 * caller puts in the map. The other fields, such as count or status, are plain holders that
 * getParams never reads.
 */
package com.prirovan.connector.sdk.model.entity;

import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track "structure" to help for creating valid parameter queries.
 */
public class TrackEntity<T extends Enum<T>> extends Entity<T>
{
    // SAVED DYNAMIC FIELDS
    private String appId; // default blank
    /**
     * The fields from here to mUserStatus are set and read only through their accessors; none of
     * them is used when the JSON is built.
     */
    private Long mCount;
    private String mInfo;
    private Long mMaxCount;
    private JSONArray mProductIds;
    private String mStatus;
    private String mTemplateId;
    private String mTemplateSet;
    private String mTrackingId;
    private String mType;
    private String mUserStatus;


    // CONSTRUCTOR

    public TrackEntity()
    {
        super();
        // An empty default means a getParams call without an appId still writes an "appid" key,
        // holding an empty string.
        this.appId = "";
    }


    // ======================================================================================================== //
    //                                                                                                          //
    // OVERWRITTEN                                                                                              //
    //                                                                                                          //
    // ======================================================================================================== //

    @Override
    public JSONObject getParams(Class<T> clazz) throws PreferencesException
    {
        // A new object on each call; nothing from earlier calls carries over except the stored
        // appId.
        JSONObject jsonObject = new JSONObject();
        // Values are looked up in mParamMap by Event constant, so entries added under some other
        // enum type are never found here.
        for (Event event : Event.values())
        {
            // Mandatory only means the key is present, so a key mapped to null passes. The seven
            // mandatory events are URL, ACTION, ORIGIN, CONTENT_ID, CMS_ID, DOC_TYPE and CHANNEL,
            // and the first one missing, in declaration order, ends the build.
            if (event.isMandatory() && !mParamMap.containsKey(event))
            {
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY, event.toString().toLowerCase(),
                                               null);
            }

            try
            {
                // Locale.ROOT keeps the names independent of the device language; SESSION_ID, for
                // example, becomes "session_id".
                String name = event.toString().toLowerCase(Locale.ROOT);
                if (event.equals(Event.URL))
                {
                    // URL and REFERRER go out as "_u" and "_r" instead of their lowercase names.
                    name = "_u";
                }
                if (event.equals(Event.REFERRER))
                {
                    name = "_r";
                }

                if (event.equals(Event.TEASER_URL))
                {
                    // TEASER_URL is sent as "url", which does not clash with URL, since URL was
                    // renamed to "_u".
                    name = "url";
                }
                if (event.equals(Event.LATITUDE) || event.equals(Event.LONGITUDE))
                {
                    // A null or empty coordinate is left out of the JSON entirely.
                    if (TextUtils.isEmpty(mParamMap.get(event)))
                    {
                        // Ignore
                    }
                    else
                    {
                        try
                        {
                            // Expects the integer text made by Event.initValue(double), for
                            // example "525000" for 52.5; a decimal string such as "52.5" fails
                            // parseInt.
                            jsonObject.put(name, Integer.parseInt(mParamMap.get(event)));
                        }
                        catch (NumberFormatException e)
                        {
                            // Unparseable coordinates are sent as 0 rather than ending the build.
                            jsonObject.put(name, 0);
                        }
                    }
                }
                else
                {
                    // With org.json, putting a null value removes the key, so optional events that
                    // were never appended leave no entry; all other values go out as strings.
                    jsonObject.put(name, mParamMap.get(event));
                }
            }
            catch (JSONException e)
            {
                // Any JSONException while writing an event is reported with the MANDATORY occasion
                // and that event's name, which ends the build.
                throw new PreferencesException(PreferencesException.Occasion.MANDATORY,
                                               event.toString().toLowerCase(), null);
            }
        }

        try
        {
            // Added after the loop, so every successful build carries "appid" unless the stored
            // appId is null, in which case org.json drops the key.
            jsonObject.put("appid", appId);
        }
        catch (JSONException e)
        {
            // A failure here is only printed, and the object is returned without "appid".
            e.printStackTrace();
        }

        return jsonObject;
    }

    public JSONObject getParams(Class<T> clazz, String appId) throws PreferencesException
    {
        // Overwrites the stored appId for good, not just for this call, so later getParams(clazz)
        // calls keep sending it.
        this.appId = appId;
        return getParams(clazz);
    }

    // ======================================================================================================== //
    //                                                                                                          //
    // GETTER & SETTER                                                                                          //
    //                                                                                                          //
    // ======================================================================================================== //

    public Long getCount()
    {
        return mCount;
    }

    public String getInfo()
    {
        return mInfo;
    }

    public Long getMaxCount()
    {
        return mMaxCount;
    }

    public JSONArray getProductIds()
    {
        // Returns the stored array itself, so changes a caller makes to it are visible through
        // this entity.
        return mProductIds;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getTemplateId()
    {
        return mTemplateId;
    }

    public String getTemplateSet()
    {
        return mTemplateSet;
    }

    public String getTrackingId()
    {
        return mTrackingId;
    }

    public String getType()
    {
        return mType;
    }

    public String getUserStatus()
    {
        return mUserStatus;
    }



    public void setCount(Long count)
    {
        mCount = count;
    }

    public void setInfo(String info)
    {
        mInfo = info;
    }

    public void setMaxCount(Long maxCount)
    {
        mMaxCount = maxCount;
    }

    public void setProductIds(JSONArray productIds)
    {
        // The array reference is kept without a copy.
        mProductIds = productIds;
    }

    public void setStatus(String status)
    {
        mStatus = status;
    }

    public void setTemplateId(String templateId)
    {
        mTemplateId = templateId;
    }

    public void setTemplateSet(String templateSet)
    {
        mTemplateSet = templateSet;
    }

    public void setTrackingId(String trackingId)
    {
        mTrackingId = trackingId;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public void setUserStatus(String userStatus)
    {
        mUserStatus = userStatus;
    }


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
    // ENUMERATOR                                                                                               //
    //                                                                                                          //
    // ======================================================================================================== //

    // ------------------------------

    public enum Event
    {
        /**
         * The flag marks a key that getParams requires; only seven constants set it.
         */
        URL(true),
        REFERRER(false),
        ACTION(true),
        ORIGIN(true),
        CONTENT_ID(true),
        CMS_ID(true),
        DOC_TYPE(true),
        CHANNEL(true),
        SUBCHANNEL(false),
        SUBSUBCHANNEL(false),
        HEADING(false),
        KICKER(false),
        KID(false),
        WID(false),
        CONVERSION(false),
        ENTITLEMENT(false),
        ENTITLEMENTID(false),
        ADSTATE(false),
        ACCESSTYPE(false),
        SITE(false),
        TAG(false),
        SESSION_ID(false),
        LATITUDE(false),
        LONGITUDE(false),
        ELEMENTID(false),
        STOREID(false),
        ABTESTID(false),
        ABTESTVARIANTID(false),
        PAYMENTTYPE(false),
        GLOBALVARIANT(false),
        LENGTH(false),
        AUTOPLAY(false),
        POSITION(false),
        OFFERIDS(false),
        VARIANTIDS(false),
        DISRUPTERIDS(false),
        BUTTON(false),
        ERRORIDS(false),
        LOGINTYPE(false),
        OFFERID(false),
        PATH(false),
        POSITION_X(false),
        POSITION_Y(false),
        STORE(false),
        TEASER_URL(false),
        VARIANTID(false),
        VOUCHERCODE(false);

        private boolean mMandatory;
        /**
         * mValue lives on the enum constant, which every TrackEntity and thread shares, so each
         * initValue call overwrites it for everyone.
         */
        private String mValue;

        Event(boolean mandatory)
        {
            mMandatory = mandatory;
        }

        public Event initValue(String value)
        {
            // Returns this, so a value can be set and read back in one expression such as
            // ACTION.initValue("x").getValue().
            mValue = value;
            return this;
        }

        public Event initValue(double value)
        {
            // Coordinates are scaled by 10000 and cut toward zero by the int cast: 52.5 becomes
            // "525000" and -13.25 becomes "-132500", which getParams later parses back to an int.
            if (this == Event.LONGITUDE || this == Event.LATITUDE)
            {
                value *= 10000;
                mValue = String.valueOf((int) value);
            }
            else
            {
                // Other events keep String.valueOf's decimal text, so 2.0 becomes "2.0".
                return initValue(String.valueOf(value));
            }
            return this;
        }

        public Event initValue(boolean value)
        {
            // Stored as "true" or "false".
            return initValue(String.valueOf(value));
        }

        public Event initValue(int value)
        {
            return initValue(String.valueOf(value));
        }

        public Event initValue(List<String> value)
        {
            // Elements are joined with commas and no spaces, so ["a","b"] becomes "a,b".
            return initValue(TextUtils.join(",", value));
        }

        public Event initValue(Action action)
        {
            // Only ACTION accepts an Action, so ACTION.initValue(Action.PAGE_VIEW) stores
            // "pageview"; on any other constant mValue stays unchanged and the call still returns
            // this.
            if (this == ACTION)
            {
                mValue = action.getValue();
            }
            return this;
        }

        public Event initValue(PaymentType paymentType)
        {
            // Only PAYMENTTYPE is changed, so SEPA_DEBIT stores "sepa_debit"; other constants
            // ignore the call.
            if (this == PAYMENTTYPE)
            {
                mValue = paymentType.getValue();
            }
            return this;
        }

        public Event initValue(Entitlement entitlement)
        {
            // Only ENTITLEMENT is changed, so METERED stores "metered"; other constants ignore the
            // call.
            if (this == ENTITLEMENT)
            {
                mValue = entitlement.getValue();
            }
            return this;
        }

        public String getValue()
        {
            return mValue;
        }

        public boolean isMandatory()
        {
            // getParams reads this to decide whether a missing key ends the build.
            return mMandatory;
        }
    }


    /**
     * Codes sent for the ACTION event; most drop the underscores of the constant name, as
     * PAGE_VIEW becomes "pageview", while APP_START and TEASER_CLICK keep theirs.
     */
    public enum Action
    {
        APP_START("app_start"),
        APP_STOP("app_stop"),
        APP_FOREGROUND("app_foreground"),
        APP_BACKGROUND("app_background"),
        PAGE_VIEW("pageview"),
        PAGE_COMPLETE("pagecomplete"),
        VIDEO_START("videostart"),
        VIDEO_CONTENT_START("videocontentstart"),
        VIDEO_END("videoend"),
        VIDEO_POSITION("videoposition"),
        REGISTRATION_PAGE_SUBMIT("registrationpagesubmit"),
        REGISTRATION_PAGE_LOGIN("registrationpagelogin"),
        LOGIN_PAGE_SUBMIT("loginpagesubmit"),
        LOGIN_PAGE_EXTERNAL_LOGIN("loginpageexternallogin"),
        OFFER_PAGE_SUBMIT("offerpagesubmit"),
        PAYWALL_BUY("paywallbuy"),
        PAYWALL_VOUCHER_SUBMIT("paywallvouchersubmit"),
        PAYWALL_VOUCHER_ERROR("paywallvouchererror"),
        PAYWALL_USER_PRINT_SUBSCRIPTION("paywalluseprintsubscription"),
        PAYWALL_PRINT_SUBSCRIPTION_SUBMIT("paywallprintsubscriptionsubmit"),
        PAYWALL_BANK_CONNECTION("paywallbankconnection"),
        PAYWALL_BANK_CONNECTION_SUBMIT("paywallbankconnectionsubmit"),
        TEASER_CLICK("teaser_click"),
        PURCHASE_COMPLETE("purchasecomplete"),
        AD_CLICK("adclick"),
        AD_IMPRESSION("adimpression");

        private String value;

        Action(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Codes reach the map through Event.initValue(Entitlement), which applies them only to
     * ENTITLEMENT.
     */
    public enum Entitlement
    {
        FREE("free"),
        PAID("paid"),
        METERED("metered");

        private String value;

        Entitlement(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Codes reach the map through Event.initValue(PaymentType), which applies them only to
     * PAYMENTTYPE.
     */
    public enum PaymentType
    {
        BANK_TRANSFER("bank_transfer"),
        SEPA_DEBIT("sepa_debit"),
        ACCOUNT_DEBIT("account_debit"),
        CREDIT_CARD("credit_card"),
        INVOICE_EMAIL("invoice_email");

        private String value;

        PaymentType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * No Event initValue overload takes a StreamStatus, so its codes are used only through
     * getValue.
     */
    public enum StreamStatus
    {
        ACTIVE("active"),
        CREATED("created"),
        INACTIVE("inactive"),
        UNKNOWN_DEVICE("unknown_device"),
        UNKNOWN("unknown");

        private String value;

        StreamStatus(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }
}
