// Stand-in for com.vungle.ads.internal.util.LogEntry, the Vungle SDK's creative log entry; no member is used.
package com.vungle.ads.internal.util;

public class LogEntry {
}
