// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer.discovery;

/**
 * Stand-in for the Zebra Link-OS SDK's DiscoveryHandler (com.zebra.sdk.printer.discovery): told
 * of each printer found, then of the end of discovery or of its error.
 */
public interface DiscoveryHandler {

    void foundPrinter(DiscoveredPrinter printer);

    void discoveryFinished();

    void discoveryError(String message);
}
