/*
 * Names the four kinds of action that a request can carry.
 */
package facebook.share;

public enum RequestActionType {
    SEND,
    ASKFOR,
    TURN,
    INVITE;
}
