/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.zenvedex.mobileapp.pages.pickups;

public interface PackagePinScannedListener {
}
