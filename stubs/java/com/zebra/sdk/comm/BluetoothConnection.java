// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.comm;

/**
 * Stand-in for the Zebra Link-OS SDK's BluetoothConnection (com.zebra.sdk.comm). There is no
 * Bluetooth printer here: it opens and closes, and takes the bytes without sending them anywhere.
 */
public class BluetoothConnection extends ConnectionA {

    public BluetoothConnection(String macAddress) {
    }

    @Override
    public void open() {
    }

    @Override
    public void write(byte[] data) {
    }

    @Override
    public void close() {
    }
}
