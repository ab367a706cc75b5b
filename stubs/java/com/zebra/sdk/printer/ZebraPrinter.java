// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer;

import java.io.IOException;

/**
 * Stand-in for the Zebra Link-OS SDK's ZebraPrinter (com.zebra.sdk.printer): a printer reached
 * through an open connection, taking commands such as a ZPL label.
 */
public interface ZebraPrinter {

    void sendCommand(String command) throws IOException;
}
