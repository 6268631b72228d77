package com.cyneria.tzcq.yijie;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
