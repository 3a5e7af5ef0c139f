package de.garvato.tvinfo_mobile;

/**
 * The build's version, the same as versionCode and versionName in AndroidManifest.xml.
 */
public final class BuildConfig {
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "1.0.0";
}
