package bng.conan.google2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
