/*
 * Implements the calendar Date interface by wrapping a java.util.Calendar created at the current
 * time in the default time zone. Setters write single Calendar fields and getters read them back,
 * so months are zero-based. getDay returns Calendar's DAY_OF_WEEK value (Sunday 1 to Saturday 7),
 * which the Monday first-day setting does not change. Comparisons unwrap the other Date's provider
 * and return false for null.
 */
package com.garbenix.gaming.games.utils.word;

import java.util.Calendar;

import word.game.ui.calendar.Date;

public class GameDate implements Date
{
	private Calendar	cal	= Calendar.getInstance();

	public GameDate()
	{	
		cal.setFirstDayOfWeek( Calendar.MONDAY );
	}
	
	public GameDate(long timeInMillis)
	{	
		cal.setTimeInMillis(timeInMillis);
		cal.setFirstDayOfWeek( Calendar.MONDAY );
	}
	
	public void setDate( int aDate )
	{
		// Calendar is lenient by default, so a day past the month's end rolls over: 31 in a 30-day
		// month gives the 1st of the next month.
		cal.set(Calendar.DAY_OF_MONTH, aDate );
	}

	public void setMonth( int aMonth )
	{
		cal.set(Calendar.MONTH, aMonth);
	}

	public void setYear( int aYear )
	{
		cal.set(Calendar.YEAR, aYear);
	}

	public long getTime()
	{
		return cal.getTimeInMillis();
	}

	public int getDay()
	{
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public int getDate()
	{
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public int getMonth()
	{
		return cal.get(Calendar.MONTH);
	}

	public int getYear()
	{
		return cal.get(Calendar.YEAR);
	}

	public int getNumDaysInMonth()
	{
		return cal.getActualMaximum( Calendar.DATE );
	}

	// Calendar only compares against another Calendar, so use the wrapped provider
	public boolean before( Date date )
	{
		return date != null && cal.before( date.getDateProvider() );
	}

	public boolean after( Date date )
	{
		return date != null && cal.after( date.getDateProvider() );
	}

	public Object getDateProvider()
	{
		return cal;
	}
	
	@Override
	public String toString() {
		return cal.getTime().toString();
	}
}
