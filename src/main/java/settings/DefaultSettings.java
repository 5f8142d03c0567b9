package settings;

/** The service graph's settings when none are given. */
public final class DefaultSettings {
}
