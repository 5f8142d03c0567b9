/*
 * Implements LeaderboardsClient by turning each method into a request object and passing it to the
 * shared GamesTaskRunner, which returns the Task. Shorter overloads fill in defaults and delegate
 * to the full versions: getLeaderboardIntent uses -1 for omitted ints, and the score loaders pass
 * false for the final flag. One request class can serve several calls, told apart by a trailing
 * number: LeaderboardScoreRequest gets 0 for the intent and 3 for the current player's score, and
 * ScoresPageCall gets 2 for top scores and 3 for player-centered ones.
 */
package app.core2;

import app.drawing.shape.GmsTaskHelper;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

public final class LeaderboardsClientImpl implements LeaderboardsClient {
    public final GamesTaskRunner runner;

    public LeaderboardsClientImpl(GamesTaskRunner gamesTaskRunner) {
        this.runner = gamesTaskRunner;
    }

    @Override
    public final Task getAllLeaderboardsIntent() {
        return this.runner.execute(GmsTaskHelper.READ_DATA);
    }

    @Override
    public final Task getLeaderboardIntent(String str) {
        return getLeaderboardIntent(str, -1, -1);
    }

    @Override
    public final Task loadCurrentPlayerLeaderboardScore(String str, int i, int i2) {
        return this.runner.execute(new LeaderboardScoreRequest(str, i, i2, 3));
    }

    @Override
    public final Task loadLeaderboardMetadata(String str, boolean z) {
        return this.runner.execute(new StringFlagCall(4, str, z));
    }

    @Override
    public final Task loadLeaderboardMetadata(boolean z) {
        return this.runner.execute(new com.google.firebase.b_2(z, 6));
    }

    @Override
    public final Task loadMoreScores(LeaderboardScoreBuffer leaderboardScoreBuffer, int i, int i2) {
        return this.runner.execute(new LoadMoreScoresCall(leaderboardScoreBuffer, i, i2));
    }

    @Override
    public final Task loadTopScores(String str, int i, int i2, int i3) {
        return loadTopScores(str, i, i2, i3, false);
    }

    @Override
    public final void submitScore(String str, long j) {
        // The runner's Task is dropped, so the caller sees no result or error;
        // submitScoreImmediate sends the same request and returns it.
        this.runner.execute(new SubmitScoreCall(str, j));
    }

    @Override
    public final Task submitScoreImmediate(String str, long j) {
        return this.runner.execute(new SubmitScoreCall(str, j));
    }

    @Override
    public final Task getLeaderboardIntent(String str, int i) {
        return getLeaderboardIntent(str, i, -1);
    }

    @Override
    public final Task loadPlayerCenteredScores(String str, int i, int i2, int i3) {
        return loadPlayerCenteredScores(str, i, i2, i3, false);
    }

    @Override
    public final void submitScore(String str, long j, String str2) {
        // SubmitScoreWithTagCall takes the score first, then the leaderboard id and the tag.
        this.runner.execute(new SubmitScoreWithTagCall(j, str, str2));
    }

    @Override
    public final Task submitScoreImmediate(String str, long j, String str2) {
        return this.runner.execute(new SubmitScoreWithTagCall(j, str, str2));
    }

    @Override
    public final Task getLeaderboardIntent(String str, int i, int i2) {
        return this.runner.execute(new LeaderboardScoreRequest(str, i, i2, 0));
    }

    @Override
    public final Task loadPlayerCenteredScores(String str, int i, int i2, int i3, boolean z) {
        return this.runner.execute(new ScoresPageCall(str, i, i2, i3, z, 3));
    }

    @Override
    public final Task loadTopScores(String str, int i, int i2, int i3, boolean z) {
        return this.runner.execute(new ScoresPageCall(str, i, i2, i3, z, 2));
    }
}
