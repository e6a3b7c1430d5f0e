// Stand-in for the Words Connect game (a libGDX game, not served here): keeps its date factory;
// draws nothing.
package word.game;

import com.badlogic.gdx.ApplicationAdapter;

import word.game.ui.calendar.DateUtil;

public class WordGame extends ApplicationAdapter {
    private final DateUtil dateUtil;

    public WordGame(DateUtil dateUtil) {
        this.dateUtil = dateUtil;
    }

    public DateUtil getDateUtil() {
        return dateUtil;
    }
}
