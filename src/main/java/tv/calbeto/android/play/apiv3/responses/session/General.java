/*
 * Holds the general section of a session parsed from JSON, plus a TCF inner object whose version
 * and consent string are set in code. Each TCF is tied to the General that created it. Its
 * gdprApplies getter reads the owning General's field through the static getGdprApplies2 helper,
 * so the two report the same value. Everything else is read through getters.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class General
{
    /**
     * int fields read 0 when their key is absent, so a missing uid or age cannot be told from an
     * explicit 0.
     */
    private @SerializedName("uid"                     ) int         uid;
    private @SerializedName("sessionIndex"            ) int         sessionIndex;
    private @SerializedName("clid"                    ) int         clid;
    private @SerializedName("affiliatePartner"        ) int         affiliatePartner;
    private @SerializedName("deliveryPartner"         ) int         deliveryPartner;
    private @SerializedName("condition"               ) int         condition;
    private @SerializedName("age"                     ) int         age;
    private @SerializedName("isNewSession"            ) int         isNewSession;
    private @SerializedName("georegion"               ) int         georegion;
    /**
     * Defaults to 1 and keeps it when the JSON lacks gdprApplies, because the implicit no-argument
     * constructor runs this initialiser; a JSON value of 0 overrides it, and TCF.getGdprApplies
     * then returns 0.
     */
    private @SerializedName("gdprApplies")            int       gdprApplies = 1;
    private @SerializedName("language"                    ) String  language;
    private @SerializedName("cid"                         ) String  cid;
    private @SerializedName("gender"                      ) String  gender;
    private @SerializedName("gateway"                     ) String  gateway;
    private @SerializedName("portal"                      ) String  portal;
    private @SerializedName("deliveryPartnerAdref"        ) String  deliveryPartnerAdref;
    private @SerializedName("geocode"                     ) String  geocode;
    /**
     * latitude, longitude and temperature are boxed Doubles, so absent keys give null and unboxing
     * them without a check throws NullPointerException.
     */
    private @SerializedName("latitude"                    ) Double  latitude;
    private @SerializedName("longitude"                   ) Double  longitude;
    private @SerializedName("temperature"                 ) Double  temperature;

    /**
     * Created with every General through this initialiser, so getTcf does not return null for an
     * object built by the constructor.
     */
    private TCF tcf = new TCF();

    public int getAffiliatePartner ()      { return this.affiliatePartner;      }
    public int getAge              ()      { return this.age;                   }
    public String getCid           ()      { return this.cid;                   }
    public int getClid             ()      { return this.clid;                  }
    public int getCondition        ()      { return this.condition;             }
    public int getDeliveryPartner  ()      { return this.deliveryPartner;       }
    public String getDeliveryPartnerAdref()
                                            { return this.deliveryPartnerAdref; }
    public String getGateway       ()      { return this.gateway;               }
    public String getGender        ()      { return this.gender;                }
    public String getGeocode       ()      { return this.geocode;               }
    public int getGeoregion        ()      { return this.georegion;             }
    public int getIsNewSession     ()      { return this.isNewSession;          }
    public String getLanguage      ()      { return this.language;              }
    public Double getLatitude      ()      { return this.latitude;              }
    public Double getLongitude     ()      { return this.longitude;             }
    public String getPortal        ()      { return this.portal;                }
    public int getSessionIndex     ()      { return this.sessionIndex;          }
    public General.TCF getTcf      ()      { return this.tcf;                   }
    public Double getTemperature   ()      { return this.temperature;           }
    public int  getUid             ()      { return this.uid;                   }

    /**
     * A non-static inner class: it exists only with an enclosing General, which is what lets
     * getGdprApplies reach that General's field.
     */
    public class TCF
    {
        private int     version             = 0;
        private int     sdkBlocked          = 0;

        /**
         * Starts empty so getVersion returns the stored version, and it must not be set to null,
         * since getVersion calls isEmpty on it. Example: with version 2 and no consent string
         * getVersion gives 2; after any non-empty string is set it gives -1 while the stored
         * version stays 2.
         */
        private String  consentString       = "";


        // a set consent string reports version -1
        public int     getVersion          () { return consentString.isEmpty() ? this.version : -1; }
        public int     getGdprApplies      () { return getGdprApplies2(General.this);               }
        public int     getSdkBlocked       () { return this.sdkBlocked;                             }
        public String  getConsentString    () { return this.consentString;                          }

        public void setVersion        (int version      ) { this.version       = version;       }
        public void setConsentString  (String toSet)       { this.consentString = toSet;       }
    }

    public static int getGdprApplies2(General obj)
    {
        return obj.gdprApplies;
    }
}
