// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.printer.discovery;

/**
 * Stand-in for the Zebra Link-OS SDK's NetworkDiscoverer (com.zebra.sdk.printer.discovery). There
 * is no printer network here: discovery runs on its own thread and finds the one printer that the
 * system property zenvedex.printer.host names (a host of this machine, in a run), or none when it
 * is unset, then reports that it finished.
 */
public class NetworkDiscoverer {

    public static void findPrinters(final DiscoveryHandler handler) {
        final String host = System.getProperty("zenvedex.printer.host");
        new Thread(() -> {
            if (host != null) {
                DiscoveredPrinter printer = new DiscoveredPrinter();
                printer.address = host;
                handler.foundPrinter(printer);
            }
            handler.discoveryFinished();
        }, "NetworkDiscoverer").start();
    }
}
