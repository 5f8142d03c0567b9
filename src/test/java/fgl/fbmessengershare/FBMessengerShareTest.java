/*
 * Checks FBMessengerShare's CanShow and Share through the Facebook SDK. Without the MESSENGER
 * package nothing is started. Once installMessenger has put the package, its platform activity and
 * its version provider into Robolectric's package manager, Share starts that activity with a
 * message-dialog intent. The intent's extras carry the page ID and a generic template built from
 * the title, button and URLs given to Share.
 */
package fgl.fbmessengershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.internal.FacebookInitProvider;
import com.unity3d.player.EdgeToEdgeHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FBMessengerShareTest {
    /**
     * The package name, which is also the base for the activity component and the provider
     * authority below.
     */
    static final String MESSENGER = "com.facebook.orca";

    /** Messenger's platform provider: the protocol versions it answers, here the generic template's. */
    public static class MessengerVersions extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // One column, version, with a single row.
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            versions.addRow(new Object[]{20171115});
            return versions;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Installs Messenger as the package manager sees it: its platform activity and provider. */
    static void installMessenger(Activity activity) {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = MESSENGER;
        messenger.applicationInfo = new ApplicationInfo();
        messenger.applicationInfo.packageName = MESSENGER;
        packages.installPackage(messenger);
        ComponentName platform = new ComponentName(MESSENGER, MESSENGER + ".PlatformActivity");
        // The action plus the default category let an implicit intent for the platform action
        // resolve to PlatformActivity.
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(platform);
        packages.addIntentFilterForActivity(platform, filter);
        ProviderInfo provider = new ProviderInfo();
        // MessengerVersions answers queries made under this authority.
        provider.authority = MESSENGER + ".provider.PlatformProvider";
        provider.packageName = MESSENGER;
        provider.name = MessengerVersions.class.getName();
        packages.addOrUpdateProvider(provider);
        // Creating the provider from this info registers it under that authority, so queries there
        // reach MessengerVersions.
        Robolectric.buildContentProvider(MessengerVersions.class).create(provider);
    }

    @Test
    public void shareOpensMessengerWithTheTemplateOnlyWhenInstalled() {
        // Android starts the Facebook SDK through the provider that its manifest declares.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.unity3d.player.FacebookInitProvider");
        // Launched after the SDK has started, through EdgeToEdgeHelperTest's launch.
        Activity activity = EdgeToEdgeHelperTest.launch();
        FBMessengerShare share = new FBMessengerShare();

        // Nothing is installed yet, so CanShow is false and Share starts no activity.
        assertFalse(share.CanShow());
        share.Share(activity, "4242", "https://game.test/card.png", "Beat my score", "Play", "https://game.test/play");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The SDK trusts any Messenger on an emulator running a debuggable app; elsewhere it checks
        // Messenger's signing certificate, which no test package can carry.
        ShadowBuild.setBrand("generic");
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        installMessenger(activity);

        assertTrue(share.CanShow());
        share.Share(activity, "4242", "https://game.test/card.png", "Beat my score", "Play", "https://game.test/play");
        // getNextStartedActivity returns the intent that the second Share call started.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(MESSENGER, dialog.getPackage());
        assertEquals("com.facebook.platform.action.request.MESSAGE_DIALOG",
                dialog.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
        Bundle args = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        // PAGE carries the first argument given to Share.
        assertEquals("4242", args.getString("PAGE"));
        String template = args.getString("MESSENGER_PLATFORM_CONTENT");
        // Each check passes the template as its message, so a failure shows the whole JSON.
        assertTrue(template, template.contains("\"template_type\":\"generic\""));
        assertTrue(template, template.contains("\"title\":\"Beat my score\""));
        assertTrue(template, template.contains("\"buttons\":[{\"type\":\"web_url\",\"title\":\"Play\""));
        // The template's JSON writes each slash as \/, so the URL is matched in that form.
        assertTrue(template, template.contains("\"url\":\"https:\\/\\/game.test\\/play\""));
    }
}
