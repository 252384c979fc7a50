package com.solmeren.app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class Server implements Runnable{

	static Thread thread;

	static ServerSocket welcomeSocket;

	public void initServer(int serverListenPort) throws IOException{
		
		try {
			this.welcomeSocket = new ServerSocket(serverListenPort);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		// The accept loop runs on its own thread so initServer returns at once. Both fields are
		// static, so all instances share them.
		thread = new Thread(this);
		thread.start();
	}





	@Override
	public void run() {
		while(true)
		{
			System.out.println("trye");
			try (Socket connectionSocket = welcomeSocket.accept())
			{
				// Serves one client at a time: it reads a single line, closes the connection, then
				// waits for the next one. The loop never exits.
				BufferedReader inFromClient =
						new BufferedReader(new
								InputStreamReader(connectionSocket.getInputStream()));
				String clientSentence = inFromClient.readLine();
				System.out.println("In from client: " + clientSentence);
			}
			catch (IOException e){
				
				System.out.println("SOME ERROR");
				
				e.printStackTrace();
			}
		}
		
	}
	
}
