package tv.calbeto.android.play.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;

public class Utils {

    public static final String SPACE = " ";
    public static final String NEW_LINE = "\n";
    public static final String EMPTY_STRING = "";
    public static final String COMMA = ",";
    public static final String TEXT_IN_BRACKETS = "(%s)";

    public static ExitPlayMode getExitMode(int exitMode) {
        switch (exitMode) {
            case 0:
                return ExitPlayMode.replay;
            case 1:
                return ExitPlayMode.load;
            case 2:
                return ExitPlayMode.navigate;
            case 3:
                return ExitPlayMode.stop;
            case 4:
                return ExitPlayMode.loop;
            default:
                return ExitPlayMode.replay;

        }
    }

    public static PlayMode getPlayMode(String string) {

        PlayMode palyMode = PlayMode.video;

        // Unknown names fall back to video; a null string throws here.
        if (string.equals("video"))
            palyMode = PlayMode.video;
        else if (string.equals("playlist"))
            palyMode = PlayMode.playlist;
        else if (string.equals("videolist"))
            palyMode = PlayMode.videolist;
        else if (string.equals("audiolist"))
            palyMode = PlayMode.audiolist;
        else if (string.equals("live"))
            palyMode = PlayMode.live;
        else if (string.equals("audio"))
            palyMode = PlayMode.audio;
        else if (string.equals("radio"))
            palyMode = PlayMode.radio;
        else if (string.equals("audioalbum"))
            palyMode = PlayMode.audioalbum;
        else if (string.equals("scene"))
            palyMode = PlayMode.scene;
        else if (string.equals("scenelist"))
            palyMode = PlayMode.scenelist;
        else if (string.equals("set"))
            palyMode = PlayMode.set;
        else if (string.equals("collection"))
            palyMode = PlayMode.collection;
        else if (string.equals("rack"))
            palyMode = PlayMode.rack;
        else if (string.equals("image"))
            palyMode = PlayMode.image;

        return palyMode;
    }

    /**
     * List and album modes map to their item stream type, e.g. scenelist to scene and audioalbum
     * to audio.
     */
    public static Streamtype playModeToStreamType(PlayMode playMode){

        Streamtype type = Streamtype.video;

        if (playMode == PlayMode.video)
            type = Streamtype.video;
        else if (playMode == PlayMode.playlist)
            type = Streamtype.playlist;
        else if (playMode == PlayMode.live)
            type = Streamtype.live;
        else if (playMode == PlayMode.audio)
            type = Streamtype.audio;
        else if (playMode == PlayMode.videolist)
            type = Streamtype.video;
        else if (playMode == PlayMode.audiolist)
            type = Streamtype.audio;
        else if (playMode == PlayMode.radio)
            type = Streamtype.radio;
        else if (playMode == PlayMode.audioalbum)
            type = Streamtype.audio;
        else if (playMode == PlayMode.scene)
            type = Streamtype.scene;
        else if (playMode == PlayMode.scenelist)
            type = Streamtype.scene;
        else if (playMode == PlayMode.set)
            type = Streamtype.set;
        else if (playMode == PlayMode.rack)
            type = Streamtype.rack;
        else if (playMode == PlayMode.collection)
            type = Streamtype.collection;
        else if (playMode == PlayMode.image)
            type = Streamtype.image;

        return type;
    }


    /**
     * Calculates md5 hash of given string
     *
     * @param s the string of which the md5 will be calculated
     * @return md5 hash or null
     */
    public static String MD5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input can hash differently across
            // devices.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps both digits of
                // the byte, including a leading zero.
                hexString.append(Integer.toHexString((0x100 | messageDigest[i] & 0xff)).substring(1, 3));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when MD5 is unavailable.
        return null;
    }

    /**
     * Concats all the Strings of an given String array.
     *
     * @param words the words (Strings) which shall be concated
     * @return concated string.
     */
    private static String concatStringArray(String[] words) {
        // A space is added before every non-empty word, so the result starts with a space; first
        // and second line both carry it, leaving the length comparison unchanged.
        String ret = "";

        for (String word : words) {
            if (!word.isEmpty()) {
                ret = ret.concat(SPACE);
            }
            ret = ret.concat(word);
        }
        return ret;
    }

    /**
     * Formats a floating point value by cutting it off after 2 fraction digits.
     *
     * @param value floating point value
     * @return floating point value with max 2 fraction digits, or 0 if it could not be parsed.
     */
    public static Float floatToFixed(Float value) {
        Float ret = 0f;
        // Format float to max 2 fraction digits.
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        df.setMaximumFractionDigits(2);

        try {
            // The pattern has no grouping and the root locale's point as decimal separator, so
            // Float.valueOf reads the text in any default locale.
            ret = Float.valueOf(df.format(value));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static void log(String tag,String systemOutputText){
        // Only messages starting with "error" or "fail", in any case, are logged; everything else
        // is dropped.
        if (systemOutputText!=null&&(systemOutputText.toLowerCase().startsWith("error")||systemOutputText.toLowerCase().startsWith("fail"))) {
            Log.e(tag, systemOutputText);
        }
    }

    /**
     * Splits a title into two lines at the first word boundary where the first line is longer than
     * the second, e.g. "aa bb c" gives "aa bb" over "c". A title without words (empty or only
     * spaces) never meets the check and gives an empty string.
     */
    public  static String splitTextForTwoLines(String title) {
        // Splitting.
        String[] titleWords = title.split(SPACE);
        int sum = 1;
        int i;
        String firstLine;
        String secondLine;
        String[] firstLineWords;
        String[] secondLineWords;
        String ret = EMPTY_STRING;

        boolean exit = false;
        // Each pass moves one more word to the first line; the loop ends at the first split
        // meeting the length rule, or when all words are on the first line.
        while (!exit && sum <= titleWords.length) {
            i = 0;
            firstLineWords = new String[sum];
            secondLineWords = new String[titleWords.length - sum];


            // Fill firstLine array.
            while (i < sum) {
                firstLineWords[i] = titleWords[i];
                i++;
            }

            // Always equals sum, so the second line takes every word from index sum onward.
            int f = titleWords.length - secondLineWords.length;
            // Fill second array.
            while (f < titleWords.length) {
                secondLineWords[f - (sum)] = titleWords[f];
                f++;
            }

            // Concat lines.
            firstLine = concatStringArray(firstLineWords);
            secondLine = concatStringArray(secondLineWords);

            // Check condition for splitted text.
            // First line must have more chars than second line!
            if (firstLine.length() > secondLine.length()) {
                ret = firstLine.concat(Utils.NEW_LINE).concat(secondLine);
                exit = true;
            }
            sum++;
        }
        return ret;
    }

    public static Streamtype getStreamType(String playmode){
        Streamtype retStreamtype = null;
        // Null is passed through instead of defaulting to video.
        if (playmode == null) return retStreamtype;

        PlayMode retPlaymode = getPlayMode(playmode);
        retStreamtype = playModeToStreamType(retPlaymode);

        return retStreamtype;
    }

    public static boolean imageIsEmpty(String imageUrl){
        // Any URL containing "defaults" counts as having no real image.
        return imageUrl == null || imageUrl.isEmpty() || imageUrl.contains("defaults");
    }

    public static String imageToDarkmode(String imageUri){
        return imageUri.replace("/wh/", "/dm/");
    }

    public static void performOnMainThread(Runnable r) {
        Handler handler;
        // A Handler on the main looper runs the runnable later on the UI thread, even when called
        // from that thread.
        handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

}
