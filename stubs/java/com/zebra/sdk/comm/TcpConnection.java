// Stands in for the Zebra Link-OS SDK (a printer; not served): TCP really sends, the rest is plain.
package com.zebra.sdk.comm;

import java.io.IOException;
import java.net.Socket;

/**
 * Stand-in for the Zebra Link-OS SDK's TcpConnection (com.zebra.sdk.comm): a plain TCP socket to
 * host:port, such as a network printer's raw port 9100, that sends what it is given.
 */
public class TcpConnection extends ConnectionA {

    private final String address;
    private final int port;
    private Socket socket;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() throws IOException {
        socket = new Socket(address, port);
    }

    @Override
    public void write(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
