package com.prirovan.connector.sdk.model;

/**
 * A store product that can be bought (the deprecated query returns none).
 */
public class PurchaseItem {
}
