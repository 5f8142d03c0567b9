/*
 * Share content that adds a quote string to the inherited base fields.
 */
package facebook.share;

public final class LinkShareContent extends ShareContentBase {

    public String quote;
}
