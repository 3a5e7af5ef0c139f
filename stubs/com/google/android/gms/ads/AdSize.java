package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes: only the smart banner, which AdView measures.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
