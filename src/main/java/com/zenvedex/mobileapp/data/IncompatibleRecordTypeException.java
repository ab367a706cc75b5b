/*
 * Unchecked error that DataManager.mergeInto throws when the classes of the two records it is
 * given differ.
 */
package com.zenvedex.mobileapp.data;

public class IncompatibleRecordTypeException extends RuntimeException {
    public IncompatibleRecordTypeException(String message) {
        super(message);
    }
}
