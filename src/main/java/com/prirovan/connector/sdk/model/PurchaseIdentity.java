package com.prirovan.connector.sdk.model;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Arrays;

/**
 * This object is primarily used to hold the identity objects returned from Google. These can be
 * used to identify what products have already been uploaded to the server. It holds: <br><br>
 *
 * 1) {@link #productId} - The id of the purchased product.<br>
 * 2) {@link #orderId} - The order ID of the {@link Purchase}.<br>
 * 3) {@link #purchaseToken} - The purchase token of the {@link Purchase}.<br>
 */
public class PurchaseIdentity {
  private String productId;
  private String purchaseToken;
  private String orderId;

  public PurchaseIdentity(String productId, String purchaseToken, String orderId) {
    this.productId = productId;
    this.purchaseToken = purchaseToken;
    this.orderId = orderId;
  }

  @Override
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof PurchaseIdentity)) {
      return false;
    }

    PurchaseIdentity otherPurchaseIdentity = (PurchaseIdentity)otherObj;

    // productId and purchaseToken must not be null or this throws NullPointerException. orderId
    // may be null, and two null orderIds count as equal. This matches hashCode, which includes all
    // three fields.
    if (productId.equals(otherPurchaseIdentity.productId)
        && purchaseToken.equals(otherPurchaseIdentity.purchaseToken)
        && (orderId == otherPurchaseIdentity.orderId
        || (orderId != null && orderId.equals(otherPurchaseIdentity.orderId)))) {
      return true;
    } else {
      return false;
    }
  }

  public PurchaseIdentity(PurchasedItem purchase) {
    this.productId = purchase.getProductId();
    // The PurchasedItem getters return "" when a key is absent, so orderId here is never null.
    this.purchaseToken = purchase.getPurchaseToken().toString();
    this.orderId = purchase.getOrderId().toString();
  }
  public PurchaseIdentity(Purchase purchase) {
    // getSku is the single-product accessor of the Play Billing Purchase class.
    this.productId = purchase.getSkus().get(0);
    this.purchaseToken = purchase.getPurchaseToken();
    this.orderId = purchase.getOrderId();
  }

  public String getOrderId() {
    return orderId;
  }

  public String getProductId() {
    return productId;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  @Override
  public int hashCode() {
    String[] hashParams = {productId, purchaseToken, orderId};
    return Arrays.hashCode(hashParams);
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
