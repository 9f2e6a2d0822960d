/*
 * Checks SourceManager reading. The series and source managers are built on one ConfigManager, and
 * each source file named in the parameters is read into its series on reader threads. The files
 * a.dat and b.dat are found through "!codeBase!", set to a resource beside this class. Status
 * messages are recorded as "type data", with 10 for progress and 11 for problems. Each case joins
 * every thread in sourceMgr.readers before asserting on the points, the active flag, pause and
 * resume, or destroy.
 */
package hp.ov.jovgraph.source;

import static org.junit.Assert.*;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.series.Params;
import hp.ov.jovgraph.series.SeriesManager;
import hp.ov.jovgraph.util.ConfigManager;

import java.util.Vector;

import org.junit.Test;

public class SourceManagerTest
{
	public SourceManager sourceMgr;
	public Vector series;
	public Vector messages = new Vector();

	/** Build the managers as the applet does, for the given parameters. */
	public void make(String... params)
	{
		ConfigManager config = new ConfigManager(new Params(params));
		series = new SeriesManager(config).getSeriesList();
		sourceMgr = new SourceManager(config);
		sourceMgr.addDataSourceListener(e -> messages.addElement(e.getType() + " " + e.getData()));
		// Sources resolve against the code base: here, beside a.dat.
		config.put("!codeBase!", getClass().getResource("a.dat"));
	}

	public void waitForReaders() throws InterruptedException
	{
		// Each join is bounded at 5 seconds and returns quietly on timeout, so a reader still
		// running shows up as a failed assertion afterwards.
		for (int i = 0; i < sourceMgr.readers.size(); i++)
			((Thread) sourceMgr.readers.elementAt(i)).join(5000);
	}

	/** Wait for the pause, then give a reader that wrongly goes on the time to do so. */
	public void waitForPause() throws InterruptedException
	{
		while (!sourceMgr.isPaused())
			Thread.sleep(10);
		Thread.sleep(200);
	}

	public DataSeries series(int i)
	{
		return (DataSeries) series.elementAt(i);
	}

	@Test
	public void readsEachSourceIntoItsSeries() throws InterruptedException
	{
		make("source.1", "a.dat", "source.2", "b.dat");
		sourceMgr.setupDataSources();
		assertTrue(sourceMgr.isStarted());
		waitForReaders();
		// a.dat gives three points 60 apart, and the middle one is a hole.
		assertEquals("[1000.0, 1060.0, 1120.0]", series(0).getPositions().toString());
		assertEquals("[1.5, " + DataSeries.HOLE_VALUE + ", 2.5]", series(0).getValues().toString());
		assertEquals("[4.0, 6.0]", series(1).getValues().toString());
	}

	@Test
	public void reportsOpenAndEndAndIsActiveWhileReading() throws InterruptedException
	{
		final Vector active = new Vector();
		make("source.1", "a.dat");
		series(0).addSeriesListener(e -> {
			if (e.type() == 20)
				active.addElement(series(0).getSeriesInfo().getIsActive());
		});
		sourceMgr.setupDataSources();
		waitForReaders();
		String url = getClass().getResource("a.dat").toString();
		assertEquals("[10 Reading " + url + ", 10 End of data from " + url + "]", messages.toString());
		// The series is active during each point event and inactive once reading ends.
		assertEquals("[true, true, true]", active.toString());
		assertFalse(series(0).getSeriesInfo().getIsActive());
	}

	@Test
	public void missingSourceIsShown() throws InterruptedException
	{
		make("source.1", "missing.dat");
		sourceMgr.setupDataSources();
		waitForReaders();
		assertEquals(1, messages.size());
		// A missing file gives a single type-11 message, naming the file as given followed by
		// error text, and the series stays empty.
		assertTrue(((String) messages.elementAt(0)).startsWith("11 Cannot open missing.dat: "));
		assertEquals(0, series(0).size());
	}

	@Test
	public void badLineIsShownAndSkipped() throws InterruptedException
	{
		make("source.1", "b.dat");
		sourceMgr.setupDataSources();
		waitForReaders();
		// Element 0 is the "Reading" message. The bad second line is reported and skipped, leaving
		// 2 points 60 apart whose last value is 6.
		assertEquals("11 Bad line 2 in " + getClass().getResource("b.dat") + ": not a line",
			messages.elementAt(1));
		assertEquals(2, series(0).size());
		assertEquals(60.0, series(0).positionRange(), 0);
		assertEquals(6.0, series(0).getLastVal().doubleValue(), 0);
	}

	@Test(timeout = 10000)
	public void pauseHoldsReadersAndResumeGoesOn() throws InterruptedException
	{
		make("source.1", "a.dat");
		// Paused on the reader's thread as its first point goes in, so the pause comes in time.
		series(0).addSeriesListener(e -> {
			// The listener runs for every point, and the size check limits the pause to the first.
			if (e.type() == 20 && series(0).size() == 1)
				sourceMgr.pause();
		});
		sourceMgr.setupDataSources();
		waitForPause();
		// One point 200 ms after the pause shows that the reader stopped and stayed stopped.
		assertEquals(1, series(0).size());

		sourceMgr.resume();
		waitForReaders();
		assertFalse(sourceMgr.isPaused());
		assertEquals(3, series(0).size());
	}

	@Test(timeout = 10000)
	public void destroyEndsPausedReaders() throws InterruptedException
	{
		make("source.1", "a.dat");
		series(0).addSeriesListener(e -> {
			if (e.type() == 20)
				sourceMgr.pause();
		});
		sourceMgr.setupDataSources();
		waitForPause();
		// The reader is taken before destroy so it can still be joined afterwards.
		Thread reader = (Thread) sourceMgr.readers.elementAt(0);
		sourceMgr.destroy();
		reader.join(5000);
		assertFalse(reader.isAlive());
		// Destroy ends the paused reader without it adding any further point.
		assertEquals(1, series(0).size());
	}
}
