package com.wellavio.butterfly.lwp.lwp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Pink.Butterfly.Live.Wallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comPinkButterflyLiveWallpaper";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "4.1.8";
}
