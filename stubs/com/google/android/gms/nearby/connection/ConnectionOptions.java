// Stand-in for com.google.android.gms.nearby.connection.ConnectionOptions, the Nearby Connections options of play-services-nearby, which no registry serves.
package com.google.android.gms.nearby.connection;

public class ConnectionOptions {
}
