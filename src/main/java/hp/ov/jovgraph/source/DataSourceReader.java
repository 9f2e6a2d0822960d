package hp.ov.jovgraph.source;

import hp.ov.jovgraph.series.DataSeries;
import hp.ov.jovgraph.util.TimeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;

/**
 * A thread that reads one source into one series. Each line is "<time> <value>": the time as
 * TimeUtil.parseAsDate reads it, the value a number or "?" for a hole. Blank lines and lines
 * starting with "#" are skipped. The series' info is active while the reader reads.
 */
public class DataSourceReader extends Thread
{
	public static final String rcsId = "$Revision: /main/1 $";

	public SourceManager sourceMgr;
	public DataSeries series;
	public URL codeBase;
	public String source;
	public boolean paused = false;
	public volatile boolean finished = false;

	public DataSourceReader(SourceManager sourceMgr, DataSeries series, URL codeBase,
		String source)
	{
		super("Data source reader " + source);
		setDaemon(true);
		this.sourceMgr = sourceMgr;
		this.series = series;
		this.codeBase = codeBase;
		this.source = source;
	}

	public synchronized void setPaused(boolean paused)
	{
		this.paused = paused;
		notifyAll();
	}

	/** Stop reading; the thread ends at its next line. */
	public synchronized void finish()
	{
		finished = true;
		notifyAll();
	}

	/** Wait while paused; false once finished. */
	public synchronized boolean waitWhilePaused()
	{
		while (paused && !finished)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
			}
		}
		return !finished;
	}

	public void message(int type, String text)
	{
		sourceMgr.fireEvent(new DataSourceEvent(this, type, text));
	}

	public void run()
	{
		BufferedReader in;
		URL url;
		try
		{
			url = new URL(codeBase, source);
			in = new BufferedReader(new InputStreamReader(url.openStream()));
		}
		catch (IOException e)
		{
			message(11, "Cannot open " + source + ": " + e);
			return;
		}
		message(10, "Reading " + url);
		series.getSeriesInfo().setIsActive(true);

		TimeUtil.DateFormatInfo dateFormat = new TimeUtil.DateFormatInfo();
		int lineNo = 0;
		try
		{
			String line;
			while (waitWhilePaused() && (line = in.readLine()) != null)
			{
				lineNo++;
				String s = line.trim();
				if (s.length() == 0 || s.startsWith("#"))
					continue;
				// The time may hold a blank, so the value is the last word.
				int sp = Math.max(s.lastIndexOf(' '), s.lastIndexOf('\t'));
				try
				{
					if (sp < 0)
						throw new ParseException("no value", 0);
					String v = s.substring(sp + 1);
					double value = v.equals("?") ? DataSeries.HOLE_VALUE : Double.parseDouble(v);
					double time = TimeUtil.parseAsDate(s.substring(0, sp).trim(), dateFormat)
						.getTime() / 1000.0;
					if (!waitWhilePaused())
						break;
					series.addPoint(time, value);
				}
				catch (ParseException | NumberFormatException e)
				{
					message(11, "Bad line " + lineNo + " in " + url + ": " + line);
				}
			}
			if (!finished)
				message(10, "End of data from " + url);
		}
		catch (IOException e)
		{
			message(11, "Cannot read " + url + ": " + e);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
			series.getSeriesInfo().setIsActive(false);
		}
	}
}
