/*
 * Collects sixteen device attributes through one positional constructor; service_id is the only
 * value with a getter, and toString passes the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Device description sent when a device is registered or updated for a service.
 */
public class DeviceParameterInfo {

    private String service_id;
    private String app_id;
    private String device_token;
    private String device_id;
    private String device_class;
    private String os_type;
    private String device_name;
    private String device_display_name;
    private String device_version;
    private String platform;
    private String os_version;
    /**
     * Screen size and densities are kept as Strings rather than numbers, so the caller decides
     * their format and no numeric range is ever checked.
     */
    private String width;
    private String height;
    private String dpi_x;
    private String dpi_y;
    private String origin;

    /**
     * All sixteen parameters are Strings, so the compiler cannot catch two swapped arguments; the
     * order must match the field order above.
     */
    public DeviceParameterInfo(String service_id, String app_id, String device_token, String device_id, String device_class, String os_type, String device_name, String device_display_name, String device_version, String platform, String os_version, String width, String height, String dpi_x, String dpi_y, String origin) {
        this.service_id = service_id;
        this.app_id = app_id;
        this.device_token = device_token;
        this.device_id = device_id;
        this.device_class = device_class;
        this.os_type = os_type;
        this.device_name = device_name;
        this.device_display_name = device_display_name;
        this.device_version = device_version;
        this.platform = platform;
        this.os_version = os_version;
        this.width = width;
        this.height = height;
        this.dpi_x = dpi_x;
        this.dpi_y = dpi_y;
        this.origin = origin;
    }

    /**
     * Returns the stored service_id unchanged, or null if the constructor was given null.
     */
    public String getServiceId() {
        return service_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
