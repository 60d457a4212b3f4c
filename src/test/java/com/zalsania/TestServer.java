package com.zalsania;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Call TestServer.start() before a test reaches the network: it starts the API stand-in once per test JVM
 * as the README does (`java stubs/server/ApiServer.java` in the project directory), reuses one that already
 * answers on port 80, and ends the one it started when the JVM exits.
 */
public final class TestServer {

	private TestServer() {
	}

	public static synchronized void start() {
		if (answers()) {
			return;
		}
		final Process server;
		try {
			server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java")
					.directory(new File(System.getProperty("basedir", "."))).redirectOutput(ProcessBuilder.Redirect.DISCARD)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the API stand-in", e);
		}
		// The hook destroys only the process started here; a server found already answering is
		// left running.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 600 && !answers(); i++) {
			if (!server.isAlive()) {
				throw new IllegalStateException("the API stand-in ended with " + server.exitValue());
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			// A 500 ms connect timeout; any IOException, refusal included, counts as not
			// answering.
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
