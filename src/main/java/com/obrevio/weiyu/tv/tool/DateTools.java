/*
 * Turns the server's second counts into local-time text with SimpleDateFormat, and turns today's
 * clock times into milliseconds.
 */
package com.obrevio.weiyu.tv.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats the server's times (seconds since 1970, as text). */
public class DateTools {

	private static String format(String pattern, String seconds) {
		// The seconds text is trimmed and multiplied by 1000 to get milliseconds; non-numeric text
		// throws NumberFormatException. A new formatter is made on each call because
		// SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000));
	}

	/** @return e.g. "2016-05-04" */
	public static String getStrTime_ymd(String seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	/** @return e.g. "20:30" */
	public static String getStrTime_hm(String seconds) {
		return format("HH:mm", seconds);
	}

	/** @return e.g. "20160504203000" */
	public static String getStrTime_ymdhms(String seconds) {
		return format("yyyyMMddHHmmss", seconds);
	}

	/** @return e.g. "20160504" */
	public static String GetTimeStamp_YMD(String seconds) {
		return format("yyyyMMdd", seconds);
	}

	/** @return today at this time of day ("HH:mm:ss"), in milliseconds */
	public static long getTodayTimeStamp(String time) {
		// Today's date text is joined with the time, such as "20:30:00", and parsed back into
		// local milliseconds; unparsable text becomes an IllegalArgumentException that carries it.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " " + time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}
}
