package com.zebra.sdk.comm;

import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's BluetoothConnection (com.zebra.sdk.comm). There is no
 * Bluetooth printer here: it keeps the device address, opens and closes, and takes the bytes
 * without sending them anywhere.
 */
public class BluetoothConnection extends ConnectionA {

    private final String macAddress;
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (!open) {
            throw new IOException("Connection to " + macAddress + " is not open");
        }
    }

    @Override
    public void close() {
        open = false;
    }
}
