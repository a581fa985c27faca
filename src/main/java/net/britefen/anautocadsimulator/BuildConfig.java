package net.britefen.anautocadsimulator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.britefen.anautocadsimulator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.1";
  public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
  public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
}
