package com.prirovan.connector.sdk.controller;

/**
 * Receives the outcome of a purchase flow; the sub-interfaces say which calls a handler takes.
 */
public interface PurchaseResultHandler {
}
