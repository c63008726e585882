/*
 * Builds the session initialisation params from the API manager, the device type and the global
 * player settings, and returns the inherited params map. API manager values are added only when a
 * manager was supplied. Device checks then choose the language templates flag and the gateway
 * pair.
 */
package tv.calbeto.android.play.use_cases.session_init;

import java.util.Map;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class SessionInitParamsBuilder extends ParamsBuilder {
    private final APIManager apiManager;

    public SessionInitParamsBuilder(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    public Map<String, String> build() {
        // Added before the null check, so the key is supplied even without an API manager; with a
        // manager it is added again from getExplicitLanguage.
        addParam("explicitLanguage", 0);
        if (this.apiManager != null) {
            addParam("nxp_devh", this.apiManager.getVariables().nxp_devh);
            addParam("cid", this.apiManager.getVariables().cid);
            addParam("supportsAdStreamtypes", 1);
            addParam("externalUserReference", this.apiManager.getExternalUserReference());
            addParam("explicitLanguage", this.apiManager.getExplicitLanguage());
            addParam("currentSession", this.apiManager.getPreCID());
            addParam("nxp_userh", this.apiManager.getUserhash());
            addParam("deliveryPartner", this.apiManager.getVariables().deliveryPartner);
            addParam("affiliatePartner", this.apiManager.getVariables().affiliatePartner);
        }
        // Language templates are requested for TV devices, and also whenever a Chromecast session
        // is active, even on a phone.
        if (DeviceManager.getInstance().isTV() || GlobalPlayerSettings.getInstance().hasActiveChromecast) {
            addParam("addLanguageTemplates", 1);
        }
        addParam("imageFormat", CodecManager.getInstance().getImageFormat());
        addParam("addAdModel", 1);
        addParam("addDomainData", 1);
        addParam("addTextTemplates", 1);
        // The defaults cover a plain phone or tablet: gateway "android" with adGateway
        // "appandroidphone" or "appandroidtablet". Any earlier device match leaves adGateway null.
        String adGateway = null;
        String gateway = "android";
        // Checked first, so a TV that also reports as car or tablet gets "atv".
        if (DeviceManager.getInstance().isTV()) {
            gateway = "atv";
        } else if (DeviceManager.getInstance().isCar()) {
            gateway = "andauto";
        } else if (DeviceManager.getInstance().isChromeOS()) {
            gateway = "chromeos";
        } else if (DeviceManager.getInstance().isWindows()) {
            gateway = "win8";
        } else {
            // only plain Android phones and tablets get an ad gateway
            adGateway = DeviceManager.getInstance().isTablet() ? "appandroidtablet" : "appandroidphone";
        }
        addParam("gateway", gateway);
        // Passed even when null; how addParam treats a null value decides what is sent.
        addParam("adGateway", adGateway);

        return params;
    }
}
