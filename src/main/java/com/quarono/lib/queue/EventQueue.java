package com.quarono.lib.queue;

import android.content.Context;
import android.util.Log;

import link.chottu.LinkApiClient;
import com.quarono.lib.network.ChottuApiClient$HTTPException;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * EventQueue - stores events and uploads them in batches
 * 
 * Event Flow:
 * 1. Enqueue: Events added to persistent queue (memory queue if the disk queue fails)
 * 2. Auto-Trigger: After 20 events, a flush is scheduled automatically
 * 3. Batch Upload: Up to 100 events are sent per batch
 * 4. Retry: Events that failed with a retryable error remain in queue and retry automatically
 * 
 * - Periodic: Once started, queue is checked every 30s for pending events
 */
public class EventQueue {
    private static final String TAG = "ChottuEventQueue";
    
    private static final int FLUSH_AT = 20;           // Queue size that triggers a flush
    private static final int MAX_BATCH_UPLOAD = 100;    // Max events per batch
    /**
     * When the queue holds 1000 events, enqueue drops the single oldest one before adding a new
     * one. The size therefore never grows past 1000.
     */
    private static final int MAX_QUEUE_SIZE = 1000;
    private static final long FLUSH_INTERVAL_MS = 30000; // 30 seconds

    private final Context context;
    private final PayloadQueue queue;
    private final ScheduledExecutorService flushScheduler;
    private final Gson gson;
    /**
     * Declared volatile so that a call to start() on another thread sees an earlier start.
     */
    private volatile boolean started = false;

    public EventQueue(Context context) {
        this.context = context.getApplicationContext();
        this.gson = new Gson();

        // Initialize persistent queue (persists to disk)
        // Fallback to memory queue if disk fails
        PayloadQueue tempQueue;
        try {
            // The file sits in the app's private directory. Events from a previous process are
            // still there when start() runs.
            File queueDir = context.getDir("chottu-events", Context.MODE_PRIVATE);
            File queueFile = new File(queueDir, "events.queue");
            QueueFile qf = new QueueFile(queueFile);
            tempQueue = new PayloadQueue.PersistentQueue(qf);
            Log.d(TAG, "Persistent queue initialized. Pending: " + qf.size());
        } catch (IOException e) {
            Log.e(TAG, "Disk queue init failed, falling back to memory queue", e);
            // Pending events in the memory queue are lost when the process ends.
            tempQueue = new PayloadQueue.MemoryQueue();
        }
        this.queue = tempQueue;

        // Background scheduler for periodic flushes (single thread, low priority)
        this.flushScheduler = Executors.newSingleThreadScheduledExecutor(
                r -> {
                    Thread t = new Thread(r, "chottu-flush");
                    // A daemon thread, so this scheduler never keeps the VM running by itself.
                    t.setDaemon(true);
                    t.setPriority(Thread.MIN_PRIORITY);
                    return t;
                }
        );
    }

    /**
     * Enqueue an event. Automatically triggers flush after FLUSH_AT events.
     */
    public synchronized void enqueue(Map<String, Object> event) {
        try {
            Log.e("QUARONO","trigger");
            // Prevent queue from growing infinitely
            if (queue.size() >= MAX_QUEUE_SIZE) {
                queue.remove(1);
                Log.w(TAG, "Queue at max capacity, dropped oldest event");
            }

            String json = gson.toJson(event);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            queue.add(bytes);

            // Auto-trigger flush after FLUSH_AT events
            if (queue.size() >= FLUSH_AT) {
                // Every enqueue at 20 or more pending events submits another flush. flush is
                // synchronized, so these runs happen one at a time, and later ones find fewer
                // events or none.
                flushScheduler.submit(this::flush);
            }
        } catch (IOException e) {
            // If serialization or the disk write fails, the event is dropped and the caller gets
            // no exception.
            Log.e(TAG, "Failed to enqueue event", e);
        }
    }

    /**
     * Holds this object's lock through the whole network upload. Calls to enqueue block until the
     * upload finishes.
     */
    public synchronized void flush() {
        if (queue.size() == 0) return;

        try {
            ArrayList<Map<String, Object>> events = new ArrayList<>();

            // Collect up to MAX_BATCH_UPLOAD events
            int collected = Math.min(queue.size(), MAX_BATCH_UPLOAD);
            // The handler stops after `collected` events. With 250 pending, the batch holds 100
            // and the other 150 wait for later flushes.
            final List<Map<String, Object>> finalEvents = events;
            queue.forEach((length, input) -> {
                if (finalEvents.size() >= collected) return false;

                byte[] bytes = new byte[length];
                input.read(bytes);

                Map<String, Object> event = gson.fromJson(
                        new String(bytes, StandardCharsets.UTF_8),
                        Map.class
                );
                finalEvents.add(event);
                return true;
            });

            // Events are removed only after sendBatchEvents returns normally, so a failed upload
            // leaves them queued. If the process ends between upload and removal, the batch is
            // sent again.
            if (events.isEmpty()) return;

            // Upload batch to server
            LinkApiClient.sendBatchEvents(context, events);

            // Remove successfully uploaded events
            queue.remove(events.size());
            Log.d(TAG, "Flushed " + events.size() + " events");

        } catch (ChottuApiClient$HTTPException e) {
            // 4xx errors (except 429): drop the batch, don't retry
            // 429 / 5xx / network errors: keep events, retry later
            if (e.is4xx() && e.responseCode != 429) {
                // Permanent client error — discard these events
                try {
                    // While flush holds the lock, no events can be added. Removing this count from
                    // the head drops exactly the rejected batch.
                    int tooFew = Math.min(queue.size(), MAX_BATCH_UPLOAD);
                    queue.remove(tooFew);
                } catch (IOException ignored) {}
                Log.e(TAG, "Events rejected by server (4xx), dropped", e);
            } else {
                // Transient error — keep events in queue to retry
                Log.w(TAG, "Upload failed (retryable), keeping events in queue", e);
            }
        } catch (IOException e) {
            // Network error: keep events in queue to retry
            Log.w(TAG, "Network error during flush, will retry", e);
        }
    }

    public int size() {
        return queue.size();
    }

    /**
     * Start periodic flush.
     * 
     * This ensures:
     * - Queue is checked every 30s even if FLUSH_AT not reached
     * - Flushes happen reliably in the background
     */
    public void start() {
        // Later calls do nothing. With a fixed delay, the first periodic flush runs 30 s after
        // start, and each later one runs 30 s after the previous one ends.
        if (started) return;
        started = true;

        flushScheduler.scheduleWithFixedDelay(
                this::flush,
                FLUSH_INTERVAL_MS,
                FLUSH_INTERVAL_MS,
                TimeUnit.MILLISECONDS
        );

        // Also flush any pending events from previous sessions
        if (queue.size() > 0) {
            // Events left from a previous session get a first flush after 5 s instead of 30 s.
            flushScheduler.schedule(this::flush, 5, TimeUnit.SECONDS);
        }
    }
}
