package tv.calbeto.android.play.drm;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;

/** E6: the license request of a protected media is built from its protection data (key, or HEVC key; scheme path). */
@RunWith(RobolectricTestRunner.class)
public class LicenseRequestTest {

    @Test
    public void licenseUrlComesFromTheMediaData() throws Exception {
        // The protected media as the streaming stand-in holds it, read the way the SDK's Gson converter reads it.
        String json = com.google.gson.JsonParser.parseString(Files.readString(Paths.get("stubs/data/player/media.json")))
                .getAsJsonArray().get(3).toString();
        MediaEntry.ProtectionModel protection = new Gson().fromJson(json, MediaResult.class).getProtectiondata();

        assertEquals("https://license.drm.example/Widevine/?KID=kid-201", Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, false));
        assertEquals("https://license.drm.example/Widevine/?KID=kid-201-hevc", Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, true));
        assertEquals("https://license.drm.example/PlayReady/", Helper.getLicenseUrl(protection, DRMTypes.PLAYREADY, false));
    }
}
