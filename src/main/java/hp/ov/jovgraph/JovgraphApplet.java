/*
 * Runs the grapher as an applet. init builds a shared configuration, two background threads and
 * the series, chart and source managers, and places the main chart view in the applet. start and
 * stop resume or pause the data sources and show or hide the chart frames, remembering which
 * dialogs were open so that a later start reopens them. Messages from data sources, buttons and
 * configuration properties all go into one messages dialog, and a control dialog is built lazily
 * on first use. The applet also answers configuration lookups from its parameters, with built-in
 * defaults for help and colour settings.
 */
package hp.ov.jovgraph;

import hp.ov.jovgraph.chart.ChartManager;
import hp.ov.jovgraph.chart.ChartView;
import hp.ov.jovgraph.chart.ChartViewContainer;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.source.DataSourceEvent;
import hp.ov.jovgraph.source.DataSourceListener;
import hp.ov.jovgraph.source.SourceManager;
import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.ConfigProvider;
import hp.ov.jovgraph.util.ControlPanel;
import hp.ov.jovgraph.util.ControlPanelDialog;
import hp.ov.jovgraph.util.ControlTab;
import hp.ov.jovgraph.util.DelayedCaller;
import hp.ov.jovgraph.util.EventDispatcher;
import hp.ov.jovgraph.util.Property;
import hp.ov.jovgraph.util.PropertyEvent;
import hp.ov.jovgraph.util.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.Messages;

public final class JovgraphApplet
	extends java.applet.Applet
	implements
		ConfigProvider,
		PropertyListener,
		DataSourceListener,
		ActionListener
{
	/**
	 * Revision text read by reflection in about(), which looks for a static rcsId field in each
	 * class it lists.
	 */
	public static final String rcsId =
	  "$Revision: /main/2 $ $Date: 2000/03/24 18:50 UTC $";

	public boolean started = false;

	public ConfigManager configMgr;
	public SeriesManager seriesMgr;
	public SourceManager sourceMgr;
	public ChartManager chartMgr;
	public ChartViewContainer mainView;

	public ControlPanelDialog controlDlg;
	public MessagesDialog msgDlg;
	public TimeIntervalControlTab timeIntervalControlTab;

	/**
	 * Set when a dialog had to be shown while the applet was inactive, or was open when stop hid
	 * it; start shows the dialog and clears the flag.
	 */
	public boolean msgDlgShouldShow;
	public boolean controlDlgShouldShow;

	//-------------------------------------------------------------------------
	public void init()
	{
		// A non-empty loadOnly parameter makes init, start, stop and destroy all return at once. The
		// four checks must match, since the other three use the fields set only here.
		String loadOnly = getParameter("loadOnly");
		if (loadOnly != null && !loadOnly.equals(""))
			return;

		msgDlg = new hp.ov.jovgraph.MessagesDialog(
			new java.awt.Frame(), Messages.get(24,"Grapher Messages"));
		// The control dialog and the time-interval tab are created lazily, by controlPanel and by
		// the property handler respectively.
		controlDlg = null;
		timeIntervalControlTab = null;

		msgDlgShouldShow = false;
		controlDlgShouldShow = false;

		configMgr = new ConfigManager(this);

		configMgr.put("!applet!", this);
		configMgr.addPropertyListener(this);

		// The dispatcher and delayed caller are started and stored in the config before the
		// managers are constructed with that config.
		EventDispatcher eventThread =
			new EventDispatcher("Default event dispatcher");
		eventThread.start();
		configMgr.put("!dispatcher!", eventThread);

		DelayedCaller delayedCallerThread =
			new DelayedCaller("Default delayed caller");
		delayedCallerThread.start();
		configMgr.put("!caller!", delayedCallerThread);

		seriesMgr = new SeriesManager(configMgr);
		chartMgr  = new ChartManager(configMgr);
		sourceMgr = new SourceManager(configMgr);

		sourceMgr.addDataSourceListener(this);

		this.setLayout(new java.awt.BorderLayout());

		// The chart manager supplies the main container, which fills the centre of the applet's
		// border layout.
		mainView = chartMgr.getMainContainer();
		mainView.setVisible(true);

		this.add(mainView, java.awt.BorderLayout.CENTER);

		chartMgr.setupCharts();

		java.net.URL codeBase = getCodeBase();
		configMgr.put("!codeBase!",codeBase);

		configMgr.put("!applet!", this);
	}

	//-------------------------------------------------------------------------
	public void start()
	{
		String loadOnly = getParameter("loadOnly");
		if (loadOnly != null && !loadOnly.equals(""))
			return;

		// Data sources are set up only on the first start; later starts resume them if they are
		// paused.
		if (!sourceMgr.isStarted())
			sourceMgr.setupDataSources();
		if (sourceMgr.isPaused())
			sourceMgr.resume();

		chartMgr.showChartFrames();

		if (msgDlgShouldShow)
		{
			msgDlg.setVisible(true);
			msgDlgShouldShow = false;
		}
		if (controlDlg != null && controlDlgShouldShow)
		{
			controlDlg.setVisible(true);
			controlDlgShouldShow = false;
		}

		started = true;
	}

	//-------------------------------------------------------------------------
	public void stop()
	{
		String loadOnly = getParameter("loadOnly");
		if (loadOnly != null && !loadOnly.equals(""))
			return;

		// Each open dialog is hidden and flagged, so the matching start shows it again.
		if (msgDlg.isVisible())
		{
			msgDlgShouldShow = true;
			msgDlg.setVisible(false);
		}
		if (controlDlg != null && controlDlg.isVisible())
		{
			controlDlgShouldShow = true;
			controlDlg.setVisible(false);
		}

		chartMgr.hideChartFrames();
		sourceMgr.pause();
	}

	//-------------------------------------------------------------------------
	public void destroy()
	{
		String loadOnly = getParameter("loadOnly");
		if (loadOnly != null && !loadOnly.equals(""))
			return;

		chartMgr.destroy();
		sourceMgr.destroy();
		seriesMgr.destroy();

		System.gc();
	}

	//-------------------------------------------------------------------------
	public void msg(String msgLine)
	{
		msg(false, msgLine);
	}

	//-------------------------------------------------------------------------
	public synchronized void msg(boolean show, String msgLine)
	{
		// Every line is logged. With show set, the dialog appears now if the applet is active;
		// otherwise the flag defers it to the next start.
		msgDlg.append(msgLine);

		if (show)
		{
			if (isActive())
				msgDlg.setVisible(true);
			else
				msgDlgShouldShow = true;
		}
	}

	//-------------------------------------------------------------------------
	public void showMsg()
	{
		msgDlg.setVisible(true);
	}

	//-------------------------------------------------------------------------
	public synchronized ControlPanel controlPanel()
	{
		// The first call builds the dialog: the general tab at index 0, two tabs named by class,
		// and the time-interval tab only if a property event has already created it. The current
		// chart view, if any, is then handed to the panel, since view changes made before this
		// point are not forwarded.
		if (controlDlg == null)
		{
			controlDlg = new ControlPanelDialog(
				new java.awt.Frame(), Messages.get(25,"Grapher Controls"));

			ControlPanel controls = controlDlg.getControls();
			controls.addTab(new GeneralControlTab(this), 0);
			controls.addTab(Messages.get(26,"Series Config"),
				              "hp.ov.jovgraph.SeriesConfigControlTab", -1);
			controls.addTab(Messages.get(27,"Statistics"),
				              "hp.ov.jovgraph.StatsControlTab", -1);
			if (timeIntervalControlTab != null)
				controls.addTab(timeIntervalControlTab, -1);

			controlDlg.setHelpTarget(this);

			if (configMgr.get("!currentChartView!").value() != null)
				controls.control(
				    (ChartView) configMgr.get("!currentChartView!").value());
		}

		return controlDlg.getControls();
	}

	//-------------------------------------------------------------------------
	public synchronized void showControls()
	{
		// Calling controlPanel here builds the dialog on first use, so controlDlg is non-null
		// below.
		controlPanel().cancelChanges();

		if (isActive())
			controlDlg.setVisible(true);
		else
			controlDlgShouldShow = true;
	}

	//-------------------------------------------------------------------------
	public synchronized void showHelp(String topic, String context)
	{
		if (topic == null || topic == "")
		{
			topic = configMgr.get("helpTopic").stringVal();
			if (topic == null)
				topic = "";
		}
		if (context == null || context == "")
		{
			context = configMgr.get("helpContext").stringVal();
			if (context == null)
				context = "";
		}

		try
		{
			// For example, helpURL "/OvCgi/OvWebHelp.exe", context "Grapher" and an empty topic
			// give "/OvCgi/OvWebHelp.exe?Context=Grapher&Topic=". The URL constructor resolves
			// this against the code base, and the leading slash keeps the host but replaces the
			// code base path.
			String line = configMgr.get("helpURL").stringVal() + "?"
				+ "Context=" + URLEncoder.encode(context) + "&"
				+ "Topic=" + URLEncoder.encode(topic);

			URL url = new URL(getCodeBase(), line);
			getAppletContext().showDocument(url);
		}
		catch (MalformedURLException e)
		{
			showStatus("Couldn't display help topic: " + topic);
		}
	}

	//-------------------------------------------------------------------------
	public synchronized void showAbout()
	{
		// Each line is sent with show set, so the messages dialog opens now, or at the next start
		// if the applet is inactive.
		msg(true,"------------------------------------------");
		msg(true,about());
		msg(true,"------------------------------------------");
	}

	//-------------------------------------------------------------------------
	public String about()
	{
		StringBuffer sb = new StringBuffer(
			"HP OpenView Grapher (jovgraph)\n\n");

		String classNames[] =
		{
			"hp.ov.jovgraph.JovgraphApplet",

			"hp.ov.jovgraph.chart.Chart",
			"hp.ov.jovgraph.chart.ChartLegend",
			"hp.ov.jovgraph.chart.ChartManager",
			"hp.ov.jovgraph.chart.ChartView",
			"hp.ov.jovgraph.chart.ChartViewContainer",
			"hp.ov.jovgraph.chart.ChartViewRenderer",
			"hp.ov.jovgraph.chart.JCChartViewRenderer",
			"hp.ov.jovgraph.chart.ZoomJCChart",

			"hp.ov.jovgraph.series.DataSeries",
			"hp.ov.jovgraph.series.DataTransform",
			"hp.ov.jovgraph.series.SeriesInfo",
			"hp.ov.jovgraph.series.SeriesManager",
			"hp.ov.jovgraph.series.TransformConstructor",

			"hp.ov.jovgraph.source.DataSource",
			"hp.ov.jovgraph.source.DataSourceReader",
			"hp.ov.jovgraph.source.SourceManager",

			"hp.ov.jovgraph.transform.TimeQuantizedTransform",
			"hp.ov.jovgraph.transform.TransformPipeline",

			"hp.ov.jovgraph.util.PropertyList",
			"hp.ov.jovgraph.util.ConfigManager",
			"hp.ov.jovgraph.util.ControlPanel"
		};

		int maxCnLen = 0;
		for (int i = 0; i < classNames.length; ++i)
		{
			if (classNames[i].length() > maxCnLen)
				maxCnLen = classNames[i].length();
		}

		for (int i = 0; i < classNames.length; ++i)
		{
			Object rcsValue = null;
			String cn = classNames[i];

			try
			{
				// A class that cannot be loaded, lacks a static rcsId or denies access reports "<
				// unknown >" and prints its stack trace, and the list continues.
				Class c = Class.forName(cn);
				Field f = c.getDeclaredField("rcsId");
				rcsValue = f.get(null);
			}
			catch (Exception e)
			{
				rcsValue = "< unknown >";
				e.printStackTrace();
			}

			// pad class names into an aligned column
			sb.append(cn);
			// j starts at -2, so each name gets its shortfall plus two spaces: a name 5 characters
			// shorter than the longest gets 7 spaces, and the longest gets 2.
			for (int j = -2; j < maxCnLen - cn.length(); ++j)
				sb.append(' ');
			sb.append(rcsValue + "\n");
		}

		return sb.toString();
	}

	//-------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// The "messages", "sources" and "about" commands arrive from the GeneralControlTab built
		// with this applet as listener. "sources" only logs and shows a notice, and any command
		// not listed is ignored.
		String cmd = e.getActionCommand();

		if (cmd == "messages")
			showMsg();
		else if (cmd == "sources")
			msg(true, "Data source information not available!");
		else if (cmd == "about")
			showAbout();
		else if (cmd == "controlPanel help")
			showHelp(null, null);
	}

	//-------------------------------------------------------------------------
	public synchronized void dataSourceEvent(
		DataSourceEvent e)
	{
		int type = e.getType();

		// Type 10 is only logged, while type 11 is logged and brings up the dialog; other types
		// are ignored. For these two types the event data must be a String, or the cast throws.
		if (type == 10)
		{
			msg(false, (String) e.getData());
		}
		else if (type == 11)
		{
			msg(true, (String) e.getData());
		}
	}

	//-------------------------------------------------------------------------
	public void propertyChanged(PropertyEvent pe)
	{
		Property p = pe.property();
		String name = p.name();

		if (name == "!currentChartView!")
		{
			ChartView v = (ChartView) p.value();
			// The null check keeps a view change from building the dialog; when the dialog is
			// built later, controlPanel picks up the current view itself.
			if (controlDlg != null)
				controlPanel().control(v);
		}
		else if (name == "@showControls@")
		{
			showControls();
		}
		else if (name == "@showMessages@")
		{
			showMsg();
		}
		else if (name == "@addMessage@")
		{
			Object val = p.value();
			if (val != null)
			{
				msg(false, val.toString());
			}
		}
		else if (name == "@addMessageAndShow@")
		{
			Object val = p.value();
			if (val != null)
			{
				msg(true, val.toString());
			}
		}
		else if (name == "@addControlTab@")
		{
			try
			{
				ControlTab ct = (ControlTab) p.value();
				// controlPanel builds the dialog if needed. A value that is not a ControlTab, or a
				// failing add, is only printed.
				controlPanel().addTab(ct, -1);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (name == "@timeIntervalControlTab@")
		{
			// The value must be a Boolean; null would throw here, outside any catch.
			boolean show = ((Boolean) p.value()).booleanValue();
			if (show)
			{
				if (timeIntervalControlTab == null)
					timeIntervalControlTab = new TimeIntervalControlTab();

				if (controlDlg != null)
				{
					boolean found = false;
					ControlPanel cp = controlPanel();
					// The scan keeps a second show event from adding the same tab twice. When the
					// dialog does not exist yet, controlPanel adds the tab as it builds the
					// dialog.
					for (int i = 0; i < cp.getTabCount(); ++i)
					{
						if (cp.getTab(i) == timeIntervalControlTab)
						{
							found = true;
						}
					}
					if (!found)
					{
						cp.addTab(timeIntervalControlTab, -1);
					}
				}
			}
			else
			{
				// Hiding removes the tab from an existing dialog but keeps the object, so a later
				// show reuses it.
				if (timeIntervalControlTab != null)
				{
					if (controlDlg != null)
						controlPanel().removeTab(timeIntervalControlTab);
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	public Object provideProperty(String name)
	{
		String s;

		// Applet parameters take precedence. Only when a parameter is absent are the built-in
		// defaults used, matched case-insensitively, and unknown names yield null.
		s = getParameter(name);
		if (s != null)
			return s;

		if (name.equalsIgnoreCase("helpURL"))
			return "/OvCgi/OvWebHelp.exe";
		if (name.equalsIgnoreCase("helpContext"))
			return "Grapher";
		else if (name.equalsIgnoreCase("helpTopic"))
			return "";
		else if (name.equalsIgnoreCase("foreground"))
			return getForeground();
		else if (name.equalsIgnoreCase("background"))
			return getBackground();

		return null;
	}

	//-------------------------------------------------------------------------
	public Object provideProperty(String name, int index)
	{
		// Indexed lookups read the parameter "name.index", and index 1 also falls back to the bare
		// name. So "color.1" is tried before "color", while index 2 reads only "color.2".
		String key = name + "." + index;
		String value = getParameter(key);

		if (value == null && index == 1)
			value = getParameter(name);

		return value;
	}

	//-------------------------------------------------------------------------
	public String[][] providePropertyInfo()
	{
		return null;
	}

	//-------------------------------------------------------------------------
	public String[][] getPropertyInfo()
	{
		return configMgr.getPropertyInfo();
	}

	//-------------------------------------------------------------------------
	public String getAppletInfo()
	{
		return "JovGraph X.XX";
	}
}
