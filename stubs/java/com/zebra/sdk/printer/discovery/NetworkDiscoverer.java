// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer.discovery;

/**
 * Stand-in for the Zebra Link-OS SDK's NetworkDiscoverer (com.zebra.sdk.printer.discovery). There
 * is no printer network here: discovery runs on its own thread, finds no printer and reports
 * that it finished.
 */
public class NetworkDiscoverer {

    public static void findPrinters(final DiscoveryHandler handler) {
        new Thread(handler::discoveryFinished, "NetworkDiscoverer").start();
    }
}
