/*
 * Stand-in for the data server that feeds the grapher live data. It is not project code: a
 * small HTTP server on 127.0.0.1 that sends this machine's own measurements as the grapher reads
 * them, one "<epoch seconds> <value>" line per interval for as long as the client reads:
 *   /load    the system load average ("?" where the system gives none)
 *   /memory  the free physical memory in MB
 */
package dataserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Usage: DataServer port [intervalSeconds]  (the interval defaults to 5 seconds)
 */
public class DataServer implements Runnable
{
	public Socket socket;
	public long intervalMs;

	public DataServer(Socket socket, long intervalMs)
	{
		this.socket = socket;
		this.intervalMs = intervalMs;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("Usage: DataServer port [intervalSeconds]");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		long intervalMs = 1000L * ((args.length > 1) ? Integer.parseInt(args[1]) : 5);
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("Serving /load and /memory on http://127.0.0.1:" + port + "/");
		while (true)
			new Thread(new DataServer(server.accept(), intervalMs)).start();
	}

	/** The measurement for a path, or null for an unknown path. */
	public static String measure(String path)
	{
		java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (path.equals("/load"))
		{
			double load = os.getSystemLoadAverage();
			return (load < 0) ? "?" : Double.toString(load);
		}
		if (path.equals("/memory"))
			return Double.toString(((com.sun.management.OperatingSystemMXBean) os)
				.getFreeMemorySize() / (1024.0 * 1024.0));
		return null;
	}

	/** Answer one request: read it, then send a line per interval until the client goes. */
	public void run()
	{
		try (Socket s = socket)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
			String request = in.readLine();
			String line;
			while ((line = in.readLine()) != null && line.length() > 0)
				;
			String[] words = (request == null) ? new String[0] : request.split(" ");
			String path = (words.length > 1) ? words[1] : "";
			OutputStream out = s.getOutputStream();
			if (measure(path) == null)
			{
				out.write(("HTTP/1.0 404 Not Found\r\nContent-Type: text/plain\r\n\r\n"
					+ "Unknown path " + path + "; use /load or /memory\n").getBytes("US-ASCII"));
				return;
			}
			out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n".getBytes("US-ASCII"));
			while (true)
			{
				String value = measure(path);
				out.write((System.currentTimeMillis() / 1000 + " " + value + "\n").getBytes("US-ASCII"));
				out.flush();
				Thread.sleep(intervalMs);
			}
		}
		catch (IOException | InterruptedException e)
		{
			// the client went away
		}
	}
}
