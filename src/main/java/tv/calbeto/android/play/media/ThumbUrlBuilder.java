/*
 * Decides which A/B-test thumbnail version to show for a media item and remembers the answer for
 * the most recent item. The result is 0 when the item has its own first image, 1 or 2 when a test
 * version is picked, and -1 when there is nothing to test. A manual override set through
 * setADTestVersion takes priority. Otherwise "random" mode draws a fresh coin flip each time, and
 * any other mode keeps a choice stored in UserData.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.util.Utils;

public class ThumbUrlBuilder {

    /**
     * Only 1 or 2 act as an override; any other value, including the default -1, leaves the choice
     * to chance or storage.
     */
    private int abTestVersion = -1; //устанавливаем версию AB-test в ручном режиме

    private Media oldMedia;

    private int oldABVersion = -1;

    private final UserData userData;

    public ThumbUrlBuilder(UserData userdata) {
        userData = userdata;
    }

    @SuppressWarnings("ConstantConditions")
    private int getVersion(String abTestMode) {
        if (abTestVersion == 1 || abTestVersion == 2) {  //если версия выбрана вручную
            return abTestVersion;
        }

        // The coin is flipped before storage is checked, so a stored 1 or 2 wins over the flip;
        // the flip only decides which value is saved when nothing valid is stored yet.
        if ((double)Math.random() <= 0.5D) {
            if (abTestMode != null && abTestMode.equals("random")) {
                return 1;
            } else {
                int version = userData.getABTestVersion();
                if (version == 1 || version == 2) return version;
                userData.saveABTestVersion(1);
                return 1;
            }
        } else {
            if (abTestMode != null && abTestMode.equals("random")) {
                return 2;
            } else {
                int version = userData.getABTestVersion();
                if (version == 1 || version == 2) return version;
                userData.saveABTestVersion(2);
                return 2;
            }
        }
    }

    public int getABTestVersion(DomainData domainData, Media m, String imageV1, String imageV2) {
        String abTestMode = domainData.getABTestMode();
        int abVersion=-1;

        // A cached -1 is not reused, so items without a test image are re-evaluated on every call.
        if (oldMedia!=null && oldMedia.getId()==m.getId() && oldABVersion != -1) {
            return oldABVersion;
        }

        oldMedia=m;

        // A second image forces a test pick. Without it, a test pick happens only if the media has
        // an A/B thumbnail but no first image; a present first image yields 0.
        if (!Utils.imageIsEmpty(imageV2)) {
            abVersion = getVersion(abTestMode);
        } else {
            if (!Utils.imageIsEmpty(m.getThumbABT())) {
                if (!Utils.imageIsEmpty(imageV1)) {
                    abVersion = 0;
                } else {
                    abVersion = getVersion(abTestMode);
                }
            }
        }

        oldABVersion=abVersion;
        return abVersion;
    }

    public int getLastABTestVersion() {
        return oldABVersion;
    }

    public void setADTestVersion(int version) {
        abTestVersion = version;
    }
}
