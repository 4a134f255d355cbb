// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the SDK's start status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
