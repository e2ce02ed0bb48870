/*
 * Formats and shifts timestamps with the "yyyy-MM-dd HH:mm:ss" pattern in the device's default
 * time zone. formatRelativeTime orders times by comparing strings, which matches chronological
 * order because this fixed-width pattern puts the most significant fields first. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.prisaria.love.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils
{
	 public static String currentTime()
	 {
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");       
	    Date curDate = new Date(System.currentTimeMillis());
	    return formatter.format(curDate);
	 }
	 
	 public static String currentYear()
	 {
		 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
		 Date curDate = new Date(System.currentTimeMillis());
		 return formatter.format(curDate);
	}
	 
	 public static String formatRelativeTime(String timeStr) 
	 {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 String formatTime = "";
		 try 
		 {
			 Date theDay = sdf.parse(timeStr);
			 SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			 Calendar localTime = Calendar.getInstance();
			 String todayStart = sdf.format(localTime.getTime());
			 // Keeps the yyyy-MM-dd prefix and sets the time to midnight, giving the start of
			 // today as a string.
			 todayStart = todayStart.substring(0, 10) + " 00:00:00";
			 // Only times strictly after midnight count as today; a timeStr of exactly midnight
			 // falls through to the yesterday check.
			 if (todayStart.compareTo(timeStr) < 0) 
			 {
				 formatTime = "今天 " + timeFormat.format(theDay);
			 }
			 else
			 {
				 localTime.setTime(sdf.parse(todayStart));
				 localTime.add(Calendar.DAY_OF_MONTH, -1);
				 String yesterdayStart = sdf.format(localTime.getTime());
				 if (yesterdayStart.compareTo(timeStr) < 0) 
				 {
					 formatTime = "昨天 " + timeFormat.format(theDay);
				 }
				 else
				 {
					 timeFormat = new SimpleDateFormat("MM-dd HH:mm");
					 formatTime = timeFormat.format(theDay);
				 }
			 }
		 } catch (ParseException e) {}
		 // Stays empty when timeStr cannot be parsed with the full pattern.
		 return formatTime;
	 }
	 
	public static String minusDays(Date createTime, int days)
	{
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Calendar localTime = Calendar.getInstance();
		localTime.setTime(createTime);
		// Calendar is lenient by default, so a day-of-year outside the year rolls over: day 3
		// minus 10 gives -7, which normalizes into the previous December.
		localTime.set(Calendar.DAY_OF_YEAR, localTime.get(Calendar.DAY_OF_YEAR) - days);
		return formatter.format(localTime.getTime());
	}
	
	public static String plusDays(Date createTime, int days)
	{
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Calendar localTime = Calendar.getInstance();
		localTime.setTime(createTime);
		localTime.set(Calendar.DAY_OF_YEAR, localTime.get(Calendar.DAY_OF_YEAR) + days);
		return formatter.format(localTime.getTime());
	}
}
