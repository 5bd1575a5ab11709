package jp.lornerex.freegeno;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
