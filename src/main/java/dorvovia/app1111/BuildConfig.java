package dorvovia.app1111;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dorvovia.app1111";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 781;
  public static final String VERSION_NAME = "5.9.21.19";
  public static final boolean DEBUG_MODE = false;
}
