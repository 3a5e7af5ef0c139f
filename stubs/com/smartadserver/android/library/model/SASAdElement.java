package com.smartadserver.android.library.model;

/**
 * Stand-in for Smart AdServer's loaded ad: there is no ad server here, so it carries nothing.
 */
public class SASAdElement {
}
