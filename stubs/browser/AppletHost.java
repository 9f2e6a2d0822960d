/*
 * Stand-in for the web browser's part: it hosts the grapher applet in a window of its own.
 * It is not project code and does no more than a browser does for an applet: a Frame, an
 * AppletStub with the parameters, code base and document base, an AppletContext that prints
 * what it is asked to show, init and start, and stop and destroy when the window is closed.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Usage: AppletHost codeBaseURL [name=value ...]
 */
public class AppletHost implements AppletStub, AppletContext
{
	public URL codeBase;
	public Map params = new HashMap();
	public boolean active = false;
	public Applet applet;
	public Frame frame;

	public AppletHost(URL codeBase, String[] nameValues)
	{
		this.codeBase = codeBase;
		for (int i = 0; i < nameValues.length; i++)
		{
			int eq = nameValues[i].indexOf('=');
			if (eq > 0)
				params.put(nameValues[i].substring(0, eq).toLowerCase(),
					nameValues[i].substring(eq + 1));
		}
	}

	/** Makes the window, creates the applet, and calls init and start. */
	public void open() throws Exception
	{
		frame = new Frame("Grapher");
		applet = (Applet) Class.forName("hp.ov.jovgraph.JovgraphApplet")
			.getDeclaredConstructor().newInstance();
		applet.setStub(this);
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(800, 500);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
				System.exit(0);
			}
		});
		applet.init();
		frame.setVisible(true);
		active = true;
		applet.start();
	}

	/** Calls stop and destroy, as a browser does when the page goes. */
	public void close()
	{
		active = false;
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length < 1)
		{
			System.err.println("usage: AppletHost codeBaseURL [name=value ...]");
			System.exit(2);
		}
		String[] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		new AppletHost(new URL(args[0]), rest).open();
	}

	// AppletStub

	public boolean isActive() { return active; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext

	public void showDocument(URL url) { System.out.println("showDocument: " + url); }
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String status) { System.out.println("showStatus: " + status); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets()
	{
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return new Vector().iterator(); }
}
