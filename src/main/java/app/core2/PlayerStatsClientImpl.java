/*
 * Implements PlayerStatsClient by handing a b_2 request, built from the boolean argument and the
 * value 8, to the shared GamesTaskRunner and returning its Task.
 */
package app.core2;

import com.google.android.gms.games.PlayerStatsClient;
import com.google.android.gms.tasks.Task;

public final class PlayerStatsClientImpl implements PlayerStatsClient {
    public final GamesTaskRunner runner;

    public PlayerStatsClientImpl(GamesTaskRunner gamesTaskRunner) {
        this.runner = gamesTaskRunner;
    }

    @Override
    public final Task loadPlayerStats(boolean z) {
        return this.runner.execute(new com.google.firebase.b_2(z, 8));
    }
}
