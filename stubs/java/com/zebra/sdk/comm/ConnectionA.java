// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.comm;

import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's ConnectionA (com.zebra.sdk.comm), the connection type the
 * printing code takes; the SDK is not in the registry. A connection to one printer: opened, given
 * bytes, closed.
 */
public abstract class ConnectionA {

    public abstract void open() throws IOException;

    public abstract void write(byte[] data) throws IOException;

    public abstract void close() throws IOException;
}
