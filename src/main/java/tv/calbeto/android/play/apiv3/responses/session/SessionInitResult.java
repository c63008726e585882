/*
 * Top-level result of starting a session: each JSON section maps to its own type, from device and
 * domain data to the logged-in user, text and language templates and three forms of ad models. All
 * fields are read through getters, and the admodel array is the only field with a setter.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Map;

import tv.calbeto.android.play.apiv3.responses.Result;
import tv.calbeto.android.play.system.dto.AdModel;

public class SessionInitResult implements Result
{
    private @SerializedName("device")               Device       device;
    private @SerializedName("appdata")            	AppData      appData;
    private @SerializedName("domaindata")           Domain       domainData;
    private @SerializedName("general")              General      general;
    /**
     * In this package the simple name System refers to the session System class, not
     * java.lang.System, because a type in the same package shadows the implicit java.lang import.
     */
    private @SerializedName("system")               System       system;
    private @SerializedName("loggedinuser")         LoggedInUser loggedInUser;
    private @SerializedName("texttemplates")        SessionInitTexts textTemplates;
    private @SerializedName("admodel_cast")         AdModel[]    adModelCast;
    private @SerializedName("admodel")              AdModel[]    adModels;
    /**
     * Declared as Gson's LinkedTreeMap but handed out as a Map, so callers depend only on the Map
     * interface; the getter returns the map itself.
     */
    private @SerializedName("admodels_full")        LinkedTreeMap<String, AdModel[]>                 adModelsFull;
    private @SerializedName("languagetemplates")    HashMap<String, String> languageTemplates;


    public AdModel[]     getAdModelCast()           { return adModelCast;      }
    public AdModel[]     getAdModels()              { return adModels;         }
    public Map<String, AdModel[]>                  getAdModelsFull()          { return adModelsFull;     }
    public AppData       getAppData()               { return appData;          }
    public Device        getDevice()                { return device;           }
    public Domain        getDomainData()            { return domainData;       }
    public General       getGeneral()               { return general;          }
    public HashMap<String, String>                 getLanguageTemplates ()    { return languageTemplates;}
    public LoggedInUser  getLoggedInUser()          { return loggedInUser;     }
    public System        getSystem()                { return system;           }
    public SessionInitTexts getTextTemplates()      { return textTemplates;    }

    /**
     * Replaces the admodel array, so later getAdModels calls return the new array, while the cast
     * and full ad models stay unchanged.
     */
    public void setAdModels(AdModel[] adModels)
    {
        this.adModels = adModels;
    }
}
