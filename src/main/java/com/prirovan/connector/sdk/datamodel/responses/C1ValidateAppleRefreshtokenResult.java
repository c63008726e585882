/*
 * Result model holding an access token, with toString delegating to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ValidateAppleRefreshtokenResult {

  private String access_token;

  public boolean isValid(){
    return true;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject( this );
  }
}
