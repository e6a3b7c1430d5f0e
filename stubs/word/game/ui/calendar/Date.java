// Stand-in for the word game's calendar API (not served here): the date type GameDate implements.
package word.game.ui.calendar;

public interface Date {
    void setDate(int date);

    void setMonth(int month);

    void setYear(int year);

    long getTime();

    int getDay();

    int getDate();

    int getMonth();

    int getYear();

    int getNumDaysInMonth();

    boolean before(Date date);

    boolean after(Date date);

    Object getDateProvider();
}
