package de.norritro.dirk.gladbeckapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.cityapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gladbeckProd";
  public static final int VERSION_CODE = 23073278;
  public static final String VERSION_NAME = "3.7.1";
  public static final String BASE_URL = "https://api.cityapp.example";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final String CITY = "gladbeck";
  public static final String ENV = "production";
  public static final String VERSION_ANDROID = "3.6";
  public static final String VERSION_IOS = "3.6";
}
