/*
 * Builds GameDate objects at the current time, at a given millisecond time, or at the current time
 * with the year, the month and optionally the day overwritten. Months go straight into
 * Calendar.MONTH, so January is 0, and newDate(yr, month) keeps today's day of month.
 */
package com.garbenix.gaming.games.utils.word;

import android.content.Context;

import word.game.ui.calendar.Date;
import word.game.ui.calendar.DateUtil;

public class DateUtilImpl implements DateUtil
{
	public Context		context;

	public Date newDate()
	{
		return new GameDate();
	}

	public Date newDate(long time)
	{
		return new GameDate(time);
	}

	public Date newDate(int yr, int month)
	{
		Date date = new GameDate();
		date.setYear(yr);
		date.setMonth(month);
		return date;
	}

	public Date newDate(int yr, int month, int day)
	{	
		Date date = new GameDate();
		date.setYear(yr);
		date.setMonth(month);
		date.setDate(day);
		return date;
	}
}
