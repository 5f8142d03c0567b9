/*
 * Names which recipients a request targets: app users, non-users, or everybody.
 */
package facebook.share;

public enum RequestRecipientFilter {
    APP_USERS,
    APP_NON_USERS,
    EVERYBODY;
}
