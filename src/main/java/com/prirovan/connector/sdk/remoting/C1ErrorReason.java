/*
 * A read-only holder for one error reason (description, location, name) with no setters; toString
 * renders all three, and C1ConnectorWebServiceException joins those strings into its error text.
 */
package com.prirovan.connector.sdk.remoting;

public class C1ErrorReason {

    private String description;
    private String location;
    private String name;

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "C1ErrorReason{" +
                "description='" + description + '\'' +
                ", location='" + location + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
