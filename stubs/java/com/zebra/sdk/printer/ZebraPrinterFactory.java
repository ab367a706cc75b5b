// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer;

import com.zebra.sdk.comm.ConnectionA;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Zebra Link-OS SDK's ZebraPrinterFactory (com.zebra.sdk.printer): the printer on
 * an open connection, whose commands are written to the connection as they are.
 */
public class ZebraPrinterFactory {

    public static ZebraPrinter getInstance(final ConnectionA connection) {
        return command -> connection.write(command.getBytes(StandardCharsets.UTF_8));
    }
}
