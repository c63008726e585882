/*
 * Maps a hot spot icon name to a string resource id for its glyph. Three names have fixed aliases,
 * and any other name is prefixed with "fa_".
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;

import tv.calbeto.android.play.R;

public class HotSpotIconMapper implements IHotSpotIconMapper{

    private final Context context;
    private static final String DEF_TYPE_STRING = "string";

    public HotSpotIconMapper(Context context){
        this.context = context;
    }

    @Override
    public int map(String icon){

        if(icon.equals("info")){
            return  R.string.fa_info_circle;
        }else if(icon.equals("panorama")){
            return  R.string.fa_globe;
        }else if(icon.equals("live")){
            return  R.string.fa_signal_stream;
        }

        // Android's getIdentifier returns 0 when no string resource has that name, for example
        // "play" with no fa_play resource gives 0.
        return getResIdName(context, "fa_" + icon);
    }

    public static int getResIdName(Context context, String resName) {
        return context.getResources().getIdentifier(resName,DEF_TYPE_STRING, context.getPackageName());
    }
}
