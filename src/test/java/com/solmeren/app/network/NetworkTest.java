/*
 * Runs the socket Client, Server and ReadWriteThread on loopback and checks their console output.
 * Each test swaps System.out for an in-memory buffer before it runs and restores it afterwards.
 * The first test points Client at a one-connection listener whose ReadWriteThread adds the prefix
 * "echo: ". The second shows that Server.initServer throws IOException on a taken port and works
 * once that port is free. Each test has a 20 s timeout so that a blocked socket fails the test
 * instead of hanging it.
 */
package com.solmeren.app.network;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** On loopback only. */
public class NetworkTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capture() {
        // Autoflush is on, so printed lines reach the buffer at once and pollers can see them.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void release() {
        System.setOut(console);
    }

    /**
     * Polls every 10 ms until the text appears or the time runs out, then checks one last time.
     */
    private boolean printedWithin(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!printed.toString().contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return printed.toString().contains(text);
    }

    @Test(timeout = 20000)
    public void theClientSendsALineToTheGivenPortAndPrintsTheEchoedLine() throws Exception {
        // Port 0 picks a free port; the backlog is 1 because only the client connects.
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
            Client.sendAMessage(InetAddress.getLoopbackAddress().getHostAddress(), listener.getLocalPort(), "hello");
            // Checked without polling, so this relies on sendAMessage returning only after the
            // echoed line has been printed.
            assertTrue(printed.toString().contains("echo: hello"));
        }
    }

    @Test(timeout = 20000)
    public void theServerPrintsAClientsLineOnTheGivenPortAndReportsATakenPort() throws Exception {
        int port;
        try (ServerSocket taken = new ServerSocket(0)) {
            port = taken.getLocalPort();
            // While the port is held, the server cannot bind it and throws.
            assertThrows(IOException.class, () -> new Server().initServer(port));
        }
        // The try block has closed the taken socket, so the same port is free to bind.
        new Server().initServer(port);
        // the server closes the connection after the line, so the client stops waiting for a reply
        Client.sendAMessage(InetAddress.getLoopbackAddress().getHostAddress(), port, "hi there");
        // Polled for up to 5 s because the server's line may print after sendAMessage returns.
        assertTrue(printedWithin("In from client: hi there", 5000));
    }
}
