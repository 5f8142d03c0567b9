/*
 * Forwards every achievements call to the shared TaskRunner2 as a request object, keeping no state
 * beyond that runner. Each void method and its Immediate twin build the same request: the void
 * form drops the Task that execute returns, and the Immediate form hands it to the caller.
 */
package app.core2;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.tasks.Task;

import app.requests.AchievementsIntentRequest;
import com.google.firebase.b_2;

/** Implements {@link AchievementsClient}. */
public final class AchievementsClientImpl implements AchievementsClient {
  public final TaskRunner2 taskRunner;

  public AchievementsClientImpl(TaskRunner2 taskRunner) {
    this.taskRunner = taskRunner;
  }

  @Override
  public final Task getAchievementsIntent() {
    return taskRunner.execute(AchievementsIntentRequest.INSTANCE);
  }

  @Override
  public final void increment(String achievementId, int numSteps) {
    // The trailing 0 is shared with incrementImmediate; setSteps and setStepsImmediate build the
    // same StepUpdate class with 1 instead.
    taskRunner.execute(new StepUpdate(achievementId, numSteps, 0));
  }

  @Override
  public final Task incrementImmediate(String achievementId, int numSteps) {
    return taskRunner.execute(new StepUpdate(achievementId, numSteps, 0));
  }

  @Override
  public final Task load(boolean forceReload) {
    // forceReload is passed through unchanged, together with the fixed second argument 1.
    return taskRunner.execute(new b_2(forceReload, 1));
  }

  @Override
  public final void reveal(String achievementId) {
    // RequestHandler is built with 0 for reveal, while unlock and unlockImmediate pass 1.
    taskRunner.execute(new RequestHandler(achievementId, 0));
  }

  @Override
  public final Task revealImmediate(String achievementId) {
    return taskRunner.execute(new RequestHandler(achievementId, 0));
  }

  @Override
  public final void setSteps(String achievementId, int newSteps) {
    taskRunner.execute(new StepUpdate(achievementId, newSteps, 1));
  }

  @Override
  public final Task setStepsImmediate(String achievementId, int newSteps) {
    return taskRunner.execute(new StepUpdate(achievementId, newSteps, 1));
  }

  @Override
  public final void unlock(String achievementId) {
    taskRunner.execute(new RequestHandler(achievementId, 1));
  }

  @Override
  public final Task unlockImmediate(String achievementId) {
    return taskRunner.execute(new RequestHandler(achievementId, 1));
  }
}
