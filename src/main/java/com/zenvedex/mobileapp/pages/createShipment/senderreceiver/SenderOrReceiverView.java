/*
 * Callbacks the presenter uses to set the form's email fields and Continue button.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

public interface SenderOrReceiverView {
    void setEmailVisible(boolean visible);

    void setContinueEnabled(boolean enabled);
}
