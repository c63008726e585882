/*
 * Declares no fields at all; its toString simply delegates to ModelPrinter.printCompleteObject
 * with this object.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Content recommendations.
 */
public class C1ConnectorGetRecommendationResponse {


    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
