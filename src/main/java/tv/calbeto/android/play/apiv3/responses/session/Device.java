/*
 * Holds the device section of a session: six strings and an int session index mapped from JSON
 * keys. They are readable by getters, only id and os have setters, and a toString prints every
 * field.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

public class Device
{
	private @SerializedName("browser")        String  browser;
	private @SerializedName("browser_version")String  browserVersion;
	private @SerializedName("domainToken")    String  domainToken;
	private @SerializedName("id")             String  id;
	private @SerializedName("os")             String  os;
	private @SerializedName("os_version")     String  osVersion;
	/**
	 * Primitive int, so an absent key reads as 0.
	 */
	private @SerializedName("sessionIndex")   int     sessionIndex;


	public String   getBrowser()        { return this.browser;        }
	public String   getBrowserVersion() { return this.browserVersion; }
	public String   getDomainToken()    { return this.domainToken;    }
	public String   getId()             { return this.id;             }
	public String   getOs()             { return this.os;             }
	public String   getOsVersion()      { return this.osVersion;      }
	public int      getSessionIndex()   { return this.sessionIndex;   }

	/**
	 * Only id and os can be changed after construction; the other fields keep whatever was parsed.
	 */
	public void     setId(String id)    { this.id = id;               }
	public void     setOs(String os)    { this.os = os;               }

    @Override
    public String toString() {
        // StringBuilder.append prints a null field as the text null, so an unparsed device shows
        // os='null' rather than failing.
        final StringBuilder sb = new StringBuilder("Device{");
        sb.append(", browser='").append(browser).append('\'');
        sb.append(", browser_version='").append(browserVersion).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", domaintoken='").append(domainToken).append('\'');
        sb.append(", os='").append(os).append('\'');
        sb.append(", os_version='").append(osVersion).append('\'');
        sb.append(", sessionIndex=").append(sessionIndex);
        sb.append('}');
        return sb.toString();
    }
}
