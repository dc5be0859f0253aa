/*
 * Stand-in for Google Play services' ConnectionResult: no Play services run here, and the
 * stand-in client never fails to connect, so nothing creates one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
