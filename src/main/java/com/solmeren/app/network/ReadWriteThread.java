/*
 * Echoes an input stream to an output stream on its own thread, line by line with a prefix, until
 * the input ends or a read fails.
 */
package com.solmeren.app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/** Simple Read/Write Thread **/
public class ReadWriteThread extends Thread {

	private BufferedReader in;
	private PrintWriter out;
	private String prefix;

	public ReadWriteThread(InputStream in, OutputStream out, String prefix) {
		this.in = new BufferedReader(new InputStreamReader(in));
		// Auto-flush sends each println at once.
		this.out = new PrintWriter(out, true);
		this.prefix = prefix;
	}

	@Override
	public void run() {
		String line;
		try {
			while ((line = in.readLine()) != null) {
				// add a prefix before the input string and send back.
				out.println(prefix + line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
