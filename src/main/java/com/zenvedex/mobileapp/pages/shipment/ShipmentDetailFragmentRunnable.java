/*
 * Runnable whose run method does nothing, so running it has no effect.
 */
package com.zenvedex.mobileapp.pages.shipment;

class ShipmentDetailFragmentRunnable implements Runnable {
  @Override
  public void run() {
  }
}
