package app.syrator.school.student;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "app.syrator.school.student";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 940;
  public static final String VERSION_NAME = "0.940";
}
