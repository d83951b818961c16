package com.alrevia.mk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrevia.mk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "grouperEnvProd";
  public static final int VERSION_CODE = 82700;
  public static final String VERSION_NAME = "2.6.27";
  public static final String BASE_URL = "https://app.example/";
  public static final boolean MK_VERSION = true;
  public static final boolean TEST_PURCHASE = false;
  public static final String CHECKOUT_HALK = com.alrevia.mk.api.RestConstants.CHECKOUT_HALK;
  public static final String CHECKOUT_HALK_CARD = com.alrevia.mk.api.RestConstants.CHECKOUT_HALK_CARD;
  public static final String FLAVOR_category = "grouper";
  public static final String FLAVOR_environment = "envProd";
}
