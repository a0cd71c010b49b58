package common.game.core;

import com.sm.lib.model.OptionItem;
import com.sm.werewolf.helper.Player;

import java.util.List;

/**
 * The roster of the game in progress: players by seat, and each seat's label at the same index.
 */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public List<Player> players;
    public List<OptionItem> seats;

    public static AppState getInstance() {
        return INSTANCE;
    }
}
