package com.solmeren.app.network;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class Client {

	/**
	 * Uses a new socket for each message, sent as one line, and blocks until a full reply line
	 * arrives or the server closes the connection. writeBytes keeps only the low eight bits of each
	 * char.
	 */
	public static void sendAMessage(String address, int port, String message) throws IOException{
		String modifiedSentence;

		Socket clientSocket = new Socket(address, port);

		DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
		
		BufferedReader inFromServer = 
				new BufferedReader(new
						InputStreamReader(clientSocket.getInputStream()));

		outToServer.writeBytes(message + '\n');

		modifiedSentence = inFromServer.readLine();

		System.out.println(modifiedSentence);
		
		clientSocket.close();
	}
	
	
}
