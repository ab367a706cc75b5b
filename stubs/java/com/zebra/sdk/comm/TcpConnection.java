package com.zebra.sdk.comm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the Zebra Link-OS SDK's TcpConnection (com.zebra.sdk.comm): a plain TCP socket to
 * host:port, such as a network printer's raw port 9100, that sends what it is given.
 */
public class TcpConnection extends ConnectionA {

    private static final int TIMEOUT_MILLIS = 5000;

    private final String address;
    private final int port;
    private Socket socket;
    private OutputStream output;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(address, port), TIMEOUT_MILLIS);
        output = socket.getOutputStream();
    }

    @Override
    public void write(byte[] data) throws IOException {
        if (output == null) {
            throw new IOException("Connection to " + address + ":" + port + " is not open");
        }
        output.write(data);
        output.flush();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        socket = null;
        output = null;
    }
}
