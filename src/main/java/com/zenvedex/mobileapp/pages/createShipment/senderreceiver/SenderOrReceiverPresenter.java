/*
 * Decides whether the sender or receiver form may continue, and passes email visibility on to the
 * view. It holds no state apart from the view it reports to.
 */
package com.zenvedex.mobileapp.pages.createShipment.senderreceiver;

import android.util.Patterns;

import com.zenvedex.mobileapp.utils.Utils;

public class SenderOrReceiverPresenter {

    private SenderOrReceiverView senderOrReceiverDetails;

    public SenderOrReceiverPresenter(SenderOrReceiverView senderOrReceiverDetails) {
        this.senderOrReceiverDetails = senderOrReceiverDetails;
    }

    public void setEmailVisible(boolean visible) {
        senderOrReceiverDetails.setEmailVisible(visible);
    }

    /**
     * Checks in order: a name with non-space characters and a non-empty first address line; then
     * phone digits numbering 10 or 11 that match Patterns.PHONE; then, only when updates are
     * wanted, an email that matches Patterns.EMAIL_ADDRESS with spaces removed. Any failure
     * disables Continue.
     */
    public void validateInputs(String name, String streetFirst, String phone, String email, boolean should_receive_updates) {
        if (name.replaceAll(" ","").isEmpty() || streetFirst == null || streetFirst.isEmpty()) {
            senderOrReceiverDetails.setContinueEnabled(false);
        } else {
            String phoneStripped = Utils.stripNonDigits(phone);
            if (phoneStripped.isEmpty() ||
                    phoneStripped.length() < 10 ||
                    phoneStripped.length() > 11 ||
                    !Patterns.PHONE.matcher(phoneStripped).matches()) {
                senderOrReceiverDetails.setContinueEnabled(false);
            } else {
                if (!should_receive_updates) {
                    senderOrReceiverDetails.setContinueEnabled(true);
                } else {
                    String emailStripped = email.replaceAll(" ","");
                    if (!emailStripped.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailStripped).matches()) {
                        senderOrReceiverDetails.setContinueEnabled(true);
                    } else {
                        senderOrReceiverDetails.setContinueEnabled(false);
                    }
                }
            }
        }
    }
}
