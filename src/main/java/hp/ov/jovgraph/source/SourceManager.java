/*
 * Runs one reader thread for each series that SeriesManager built, and passes their messages on to
 * the listeners through one multicaster. setupDataSources needs the SeriesManager to be in the
 * config already, since its constructor stores itself there as "!seriesMgr!". pause and resume set
 * each started reader's flag, and destroy tells each reader to finish.
 */
package hp.ov.jovgraph.source;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.util.ConfigManager;
import hp.ov.jovgraph.util.EventMulticaster;

import java.net.URL;
import java.util.Vector;

/**
 * Feeds the series of the "!seriesMgr!" from their sources: one DataSourceReader per series
 * reads source.N, resolved against "!codeBase!". The readers' messages go to the
 * DataSourceListeners.
 */
public class SourceManager
{
	public static final String rcsId = "$Revision: /main/1 $";

	public ConfigManager configMgr;
	public EventMulticaster eventMC = null;
	public Vector readers = new Vector();
	public boolean started = false;
	public boolean paused = false;

	public SourceManager(ConfigManager configMgr)
	{
		this.configMgr = configMgr;
		try
		{
			eventMC = new EventMulticaster("hp.ov.jovgraph.source.DataSource");
			eventMC.setMethod("dataSourceEvent");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addDataSourceListener(DataSourceListener l)
	{
		eventMC.addListener(l);
	}

	public void removeDataSourceListener(DataSourceListener l)
	{
		eventMC.removeListener(l);
	}

	public void fireEvent(DataSourceEvent e)
	{
		eventMC.fireEvent(e);
	}

	/** Start one reader per series of the series manager. */
	public synchronized void setupDataSources()
	{
		SeriesManager seriesMgr = (SeriesManager) configMgr.get("!seriesMgr!").value();
		URL codeBase = (URL) configMgr.get("!codeBase!").value();
		Vector list = seriesMgr.getSeriesList();
		for (int i = 0; i < list.size(); i++)
		{
			// List element i was built from source.(i+1), so element 0 reads source.1 and element
			// 2 reads source.3.
			DataSourceReader r = new DataSourceReader(this, (DataSeries) list.elementAt(i),
				codeBase, configMgr.get("source", i + 1).stringVal());
			readers.addElement(r);
			// Readers are daemon threads, so they never hold the program open.
			r.start();
		}
		started = true;
	}

	public synchronized boolean isStarted()
	{
		return started;
	}

	public synchronized boolean isPaused()
	{
		return paused;
	}

	/** Hold every reader before its next point. */
	public synchronized void pause()
	{
		paused = true;
		for (int i = 0; i < readers.size(); i++)
			((DataSourceReader) readers.elementAt(i)).setPaused(true);
	}

	public synchronized void resume()
	{
		paused = false;
		// setPaused wakes each waiting reader with notifyAll, so it goes on with the line it held.
		for (int i = 0; i < readers.size(); i++)
			((DataSourceReader) readers.elementAt(i)).setPaused(false);
	}

	/** End the readers. */
	public synchronized void destroy()
	{
		for (int i = 0; i < readers.size(); i++)
			((DataSourceReader) readers.elementAt(i)).finish();
		// finish only sets a flag and wakes the thread; no reader is joined here.
		readers.removeAllElements();
	}
}
