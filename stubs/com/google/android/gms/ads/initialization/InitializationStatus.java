// Stand-in for Google Mobile Ads (an ad service, not rebuilt): initialization status (no adapters).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the library's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
