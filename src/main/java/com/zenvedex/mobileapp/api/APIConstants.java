/*
 * Holds two string keys that name service types, account and credit card.
 */
package com.zenvedex.mobileapp.api;

public class APIConstants {
    public static String SERVICES_TYPE_ACCOUNT = "SERVICES_TYPE_ACCOUNT";
    public static String SERVICES_TYPE_CREDIT_CARD = "SERVICES_TYPE_CREDIT_CARD";
}
