/*
 * Stand-in for the Crashlytics kit (not served here): a plain kit object handed to Fabric.with.
 */
package com.crashlytics.android;

public class Crashlytics {
}
