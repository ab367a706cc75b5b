// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer.discovery;

/**
 * Stand-in for the Zebra Link-OS SDK's DiscoveredPrinter (com.zebra.sdk.printer.discovery): the
 * address of a printer that discovery found.
 */
public class DiscoveredPrinter {

    public String address;
}
