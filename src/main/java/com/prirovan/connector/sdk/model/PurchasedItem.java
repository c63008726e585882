package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to store purchase data so we can send this to the SDK library.
 */
@Deprecated
public class PurchasedItem {
  private static final String ORDER_ID = "orderId";
  private static final String PURCHASE_TOKEN = "purchaseToken";

  private String productId;
  private String purchaseData;
  private String signature;

  public PurchasedItem(String productId, String purchaseData, String signature) {
    this.productId = productId;
    this.purchaseData = purchaseData;
    this.signature = signature;
  }

  /**
   * This method will convert the given purchase data from inApp billing and
   * pull out the given key from the {@link #purchaseData} object.
   *
   * @param key   The key to look for in the {@link #purchaseData} object.
   * @return      The data value for the given key. In the event the key cannot
   *              be found, an empty string is returned.
   */
  private CharSequence getProperty(String key) {
    // A missing key or data that cannot be parsed both give "". A null purchaseData throws
    // NullPointerException from the JSONObject constructor instead.
    String foundKeyValue = "";

    try {
      // The stored JSON is parsed again on every property read and is never cached.
      JSONObject purchaseJsonObject = new JSONObject(purchaseData);

      if (purchaseJsonObject.has(key)) {
        foundKeyValue = purchaseJsonObject.getString(key);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return foundKeyValue;
  }

  @Override
  public boolean equals(Object otherObj) {
    if (!(otherObj instanceof PurchasedItem)) {
      return false;
    }

    PurchasedItem otherPurchaeItem = (PurchasedItem) otherObj;

    // All three fields must be non-null on this object or this throws NullPointerException. equals
    // is overridden without hashCode.
    return productId.equals(otherPurchaeItem.getProductId())
        && purchaseData.equals(otherPurchaeItem.getPurchaseData())
        && signature.equals(otherPurchaeItem.getSignature());
  }

  public CharSequence getOrderId() {
    return getProperty(ORDER_ID);
  }

  public String getProductId() {
    return productId;
  }

  /**
   * This misspelled accessor stays in place and delegates, so existing callers keep working.
   */
  @Deprecated
  public String getPuchaseData() {
    return getPurchaseData();
  }

  public String getPurchaseData() {
    return purchaseData;
  }

  public CharSequence getPurchaseToken() {
    return getProperty(PURCHASE_TOKEN);
  }

  public String getSignature() {
    return signature;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  @Deprecated
  public void setPuchaseData(String purchaseData) {
    setPurchaseData(purchaseData);
  }

  public void setPurchaseData(String purhaseData) {
    this.purchaseData = purhaseData;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
