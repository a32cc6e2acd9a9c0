package com.zalvolix;

/**
 * The best stream link the native link-preference library picked for a CDN vendor
 * (NetworkLinkPreference.getOptimalLinkResult); the library fills it, nothing in the app reads it.
 */
public class InkeLinkInfo {
}
