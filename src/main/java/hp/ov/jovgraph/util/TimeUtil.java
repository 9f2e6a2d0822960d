package hp.ov.jovgraph.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Miscellaneous time utility class.
 */
public final
class TimeUtil {
	

	/**
	 * Caches the format found by parseAsDate. A new instance assumes epoch seconds first.
	 */
	public static class DateFormatInfo
	{
		public DateFormat dateFormat;
		public String dateFormatStr;
		public boolean epocTime;
		
		public DateFormatInfo()
		{
			dateFormat = null;
			dateFormatStr = null;
			epocTime = true;
		}
	}

	/**
	 * Parse the given string as POSIX epoc time (seconds since
	 * Jan. 1, 1970), or as one of several user-viewable date
	 * formats (MM/dd/yy HH:mm:ss and the like).  Epoc time is
	 * tried first.
	 *
	 * Once the input format is determined, it is remembered in
	 * the given DateFormatInfo so a scan for which Format was
	 * used is not needed for each string.
	 */
	public static
	Date parseAsDate(
		String				str,
		DateFormatInfo		dateFormatInfo)
	throws ParseException
	{
		Date		d = null;
		Long		epoc;

		// if we have parsed the STR in the past, then we
		// may have saved an appropriate dateFormat we should
		// use without scanning HEAD STR FORMATS
		if (dateFormatInfo.dateFormat != null) {
			// A cached format that fails is cleared, and the full scan below runs.
			try {
				d = dateFormatInfo.dateFormat.parse(str);
			}
			catch (ParseException e) {
				dateFormatInfo.dateFormat = null;
			}
		}
		// the date format was hard-set to epoc time
		// since we don't have multiple formats
		else if (dateFormatInfo.epocTime) {
			try {
				epoc = Long.valueOf(str);
				d = new Date(epoc.longValue()*1000);
			}
			// not a number, so stop assuming epoc time
			catch (NumberFormatException e) {
				dateFormatInfo.epocTime = false;
			}
		}

		// if we have a date that got parsed in
		// a previous format or before, then return it
		if (d != null)
			return d;

		// STR could represent several things:
		// 1) epoc time.  POSIX time since "00:00:00 1970, Jan 1st"
		// 2) several possible time/date formats.  MM/dd/yy HH:mm:ss

		// Try epoc time first.
		try {
			// Epoch is retried even after epocTime was cleared, so an all-digit string is always
			// read as seconds, never through a date format.
			epoc = Long.valueOf(str);
			d = new Date(epoc.longValue()*1000);
		}
		catch (NumberFormatException e) {
		}

		// a DATE != null means we have successfully parsed EPOC NUM
		if (d != null) {
			dateFormatInfo.epocTime = true;
			return d;
		}

		// several possible formats to try
		final String[] HEAD_STR_FORMATS = new String[] {
			new String("MM/dd/yy HH:mm:ss"),
			new String("MM/dd/yy-HH:mm:ss"),
			new String("MM/dd/yy"),
			new String("HH:mm:ss")
		};

		// it isn't epoc time, try other user-viewable formats
		// in sequential order
		for (int i=0; i<HEAD_STR_FORMATS.length; i++) {
			// DateFormat.parse(String) accepts a matching prefix, so longer patterns come first.
			// If "MM/dd/yy" came first, it would swallow a full timestamp and drop its time.
			DateFormat tmpDateFormat = new SimpleDateFormat(HEAD_STR_FORMATS[i]);

			try {
				// try the next user-viewable format
				d = tmpDateFormat.parse(str);
			}
			catch (ParseException e) {
				d = null;
			}
			catch (NullPointerException e) {
				// With no cached format, a null str ends here and, after every format fails, in
				// the final ParseException.
				d = null;
			}

			// on success, save the format for later
			if (d != null) {
				dateFormatInfo.dateFormatStr = HEAD_STR_FORMATS[i];
				dateFormatInfo.dateFormat = tmpDateFormat;
				return d;		// we have a winner
			}
		}

		// we failed to parse the date, go out with no hope
		// of success
		throw new ParseException("Unable to find parse format", 0);
	}

	/**
	 * A class to represent a unit of time.
	 */
	public static
	class Interval {
		public Interval()
		{
			this(0, SEC);
		}

		public Interval(
			int count,
			int unit)
		{
			this.count = count;
			this.unit = unit;

			// simplify
			while (this.unit != YEAR && ((this.count*unitMult[this.unit]) % unitMult[this.unit+1] == 0))
				this.count = this.count*unitMult[this.unit] / unitMult[++this.unit];
		}

		/**
		 * Construct an interval from a string, which is interpreted as an integer
		 * count, followed by at unit character.  10m -> 10 minutes.
		 *
		 * @param whence	String to parse
		 */
		public Interval(
			String whence)
		throws ParseException
		{
			// The string parse overrides both fields and is not simplified, so "120s" stays 120s.
			this(0, SEC);

			String whenceTrim = whence.trim();
			if (whenceTrim.length() == 0)
				throw new ParseException("Empty interval", 0);
			char unitChr = whenceTrim.charAt(whenceTrim.length()-1);

			int i;
			for (i=0; i<=YEAR; ++i)
				if (unitChr == unitChar[i]) {
					unit = i;
					String countStr = whenceTrim.substring(0, whenceTrim.length()-1);
					try {
						count = Integer.valueOf(countStr).intValue();
					}
					catch (NumberFormatException e) {
						throw new ParseException("Invalid integer count: "+countStr, 0);
					}

					break;
				}

			if (i > YEAR)
				throw new ParseException("Invalid unit character: "+unitChr, whenceTrim.length()-1);
		}

		public
		int secs()
		{
			// This is int arithmetic: 68y is 2,144,448,000 seconds, and 69y or more wraps.
			return count*unitMult[unit];
		}

		public
		String toString()
		{
			return count + "" + unitChar[unit];
		}

		/** How many of any given this has */
		public int count;
		/** Which unit to count by */
		public int unit;

		/** Seconds */
		public static final int SEC	 = 0;
		/** Minutes */
		public static final int MIN	 = 1;
		/** Hours */
		public static final int HOUR = 2;
		/** Days */
		public static final int DAY  = 3;
		/** Weeks */
		public static final int WEEK = 4;
		/** Years */
		public static final int YEAR = 5;

		/** Lookup unit character from unit enumeration */
		public static final char[] unitChar = { 's', 'm', 'h', 'd', 'w', 'y' };
		/** Lookup unit multiplier with candidate unit enumeration */
		public static final int[] unitMult  =
			{ 1, 1*60, 1*60*60, 1*60*60*24, 1*60*60*24*7, 1*60*60*24*365 };
	}

}
