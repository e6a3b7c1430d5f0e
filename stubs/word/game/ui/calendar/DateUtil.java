// Stand-in for the word game's calendar API (not served here): the date factory DateUtilImpl implements.
package word.game.ui.calendar;

public interface DateUtil {
    Date newDate();

    Date newDate(long time);

    Date newDate(int year, int month);

    Date newDate(int year, int month, int day);
}
