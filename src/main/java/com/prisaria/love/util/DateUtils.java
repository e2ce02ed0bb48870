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
	 
	 /**
	  * Expects "yyyy-MM-dd HH:mm:ss". Unparsable input returns "". The comparisons below are
	  * string comparisons, valid only because this fixed-width format sorts in time order.
	  */
	 public static String formatRelativeTime(String timeStr) 
	 {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 String formatTime = "";
		 try 
		 {
			 Date theDay = sdf.parse(timeStr);
			 SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
			 Calendar localTime = Calendar.getInstance();
			 String t1 = sdf.format(localTime.getTime());
			 t1 = t1.substring(0, 10) + " 00:00:00";
			 // Strictly after today's midnight, so exactly 00:00:00 counts as yesterday. Future
			 // times also count as today.
			 if (t1.compareTo(timeStr) < 0) 
			 {
				 formatTime = "今天 " + sdf1.format(theDay);
			 }
			 else
			 {
				 localTime.setTime(sdf.parse(t1));
				 localTime.add(Calendar.DAY_OF_MONTH, -1);
				 String t2 = sdf.format(localTime.getTime());
				 if (t2.compareTo(timeStr) < 0) 
				 {
					 formatTime = "昨天 " + sdf1.format(theDay);
				 }
				 else
				 {
					 sdf1 = new SimpleDateFormat("MM-dd HH:mm");
					 formatTime = sdf1.format(theDay);
				 }
			 }
		 } catch (ParseException e) {}
		 return formatTime;
	 }
	 
	public static String minusDays(Date createTime, int days)
	{
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Calendar localTime = Calendar.getInstance();
		localTime.setTime(createTime);
		// A lenient Calendar carries an out-of-range day into the adjacent year. For example, day
		// 2 minus 5 lands in late December of the year before.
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
