/*
 * Two fixed keys, each holding its string name in the value field.
 */
package auth.signin;

public enum SelectionKey {
    ACCOUNT_SELECTION_TOKEN("account_selection_token"),
    ACCOUNT_SELECTION_STATE("account_selection_state");

    public final String value;

    SelectionKey(String keyName) {
        value = keyName;
    }
}
