package com.solmeren.app.network;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** On loopback only. */
public class NetworkTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capture() {
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void release() {
        System.setOut(console);
    }

    private boolean printedWithin(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!printed.toString().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return printed.toString().contains(text);
    }

    @Test
    public void theClientSendsToTheGivenPortAndPrintsTheEchoedLine() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try {
                    Socket socket = listener.accept();
                    new ReadWriteThread(socket.getInputStream(), socket.getOutputStream(), "echo: ").start();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            echo.start();
            Client.sendAMessage(InetAddress.getLoopbackAddress().getHostAddress(), listener.getLocalPort(), "hello\n");
            assertTrue(printed.toString().contains("echo: hello"));
        }
    }

    @Test
    public void theServerListensOnTheGivenPortAndPrintsWhatAClientSends() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        new Server().initServer(port);
        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port)) {
            new PrintWriter(client.getOutputStream(), true).println("hi there");
            assertTrue(printedWithin("In from client: hi there", 5000));
        }
    }
}
