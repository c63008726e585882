/*
 * Holds the general section of a hotspot: JSON keys mapped to private fields and exposed only
 * through getters, with a six-argument constructor for building one in code.
 */
package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"NullableProblems", "unused"})
public class HotSpotGeneral
{
    private @SerializedName("anchor")     String  anchor;
    // Numeric fields are boxed Integers, so a key absent from the JSON leaves null rather than 0,
    // and assigning such a getter result to an int throws NullPointerException.
    private @SerializedName("autopos")    Integer autopos;
    private @SerializedName("ID")         Integer id;
    private @SerializedName("isAuto")     Integer isAuto;
    private @SerializedName("link")       String  link;
    private @SerializedName("maxw")       Integer maxw;
    private @SerializedName("posx")       Integer posx;
    private @SerializedName("posy")       Integer posy;
    private @SerializedName("showthumb")  Integer showthumb;
    private @SerializedName("text")       String  text;
    private @SerializedName("textadd")    String  textadd;
    private @SerializedName("type")       String  type;
    // validfrom and validto are read as integers; a non-numeric JSON value for them, or for any
    // other Integer field, makes Gson fail the whole parse.
    private @SerializedName("validfrom")  Integer validfrom;
    private @SerializedName("validto")    Integer validto;


    public HotSpotGeneral() {}

    /**
     *
     * @param text the text
     * @param validfrom the validfrom time
     * @param validto the validto time
     * @param type the type
     * @param autopos the autopos
     * @param id the id
     */
    public HotSpotGeneral(String text, int validfrom, int validto, String type, int autopos, int id)
    {
        // The int arguments are autoboxed into the Integer fields; anchor, isAuto, link, maxw,
        // posx, posy, showthumb and textadd are not set here and stay null.
        this.text = text;
        this.validfrom = validfrom;
        this.validto = validto;
        this.type = type;
        this.autopos = autopos;
        this.id = id;
    }

    public String   getAnchor()     { return anchor;    }
    public Integer  getAutopos()    { return autopos;   }
    public Integer  getId()         { return id;        }
    public Integer  getIsAuto()     { return isAuto;    }
    public String   getLink()       { return link;      }
    public Integer  getMaxw()       { return maxw;      }
    public Integer  getPosx()       { return posx;      }
    public Integer  getPosy()       { return posy;      }
    public Integer  getShowthumb()  { return showthumb; }
    public String   getText()       { return text;      }
    public String   getTextadd()    { return textadd;   }
    public String   getType()       { return type;      }
    public Integer  getValidfrom()  { return validfrom; }
    public Integer  getValidto()    { return validto;   }
}
