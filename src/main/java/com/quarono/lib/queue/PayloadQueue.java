/*
 * Defines a FIFO of byte payloads with two backings: PersistentQueue forwards each call to a
 * QueueFile, and MemoryQueue keeps a LinkedList. Callers add at the tail, walk from the head with
 * forEach through a StreamHandler that can stop early, then remove n from the head. The abstract
 * methods declare IOException, so callers handle either backing the same way.
 */
package com.quarono.lib.queue;

import app.io.StreamHandler;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * Abstract queue for events
 */
abstract class PayloadQueue implements Closeable {

    /**
     * Persistent queue using QueueFile
     */
    public static class PersistentQueue extends PayloadQueue {
        final QueueFile queueFile;

        public PersistentQueue(QueueFile queueFile) {
            this.queueFile = queueFile;
        }

        @Override
        public void add(byte[] payload) throws IOException {
            queueFile.add(payload);
        }

        @Override
        public void forEach(StreamHandler streamHandler) throws IOException {
            queueFile.forEach(streamHandler);
        }

        @Override
        public void remove(int n) throws IOException {
            try {
                queueFile.remove(n);
            } catch (ArrayIndexOutOfBoundsException e) {
                // Rethrow as IOException so callers handle it like other queue errors
                throw new IOException(e);
            }
        }

        @Override
        public int size() {
            return queueFile.size();
        }

        @Override
        public void close() throws IOException {
            queueFile.close();
        }
    }

    /**
     * In-memory fallback queue
     */
    public static class MemoryQueue extends PayloadQueue {
        /**
         * Index 0 is the head: add appends at the tail and remove() takes from the head, keeping
         * FIFO order.
         */
        final LinkedList<byte[]> queue = new LinkedList<>();

        @Override
        public void add(byte[] payload) {
            queue.add(payload);
        }

        @Override
        public void forEach(StreamHandler streamHandler) throws IOException {
            for (int i = 0; i < queue.size(); i++) {
                byte[] data = queue.get(i);
                InputStream stream = new ByteArrayInputStream(data);
                // The handler gets the exact payload length and a fresh stream over the stored
                // array; returning false ends the walk.
                if (!streamHandler.process(data.length, stream)) break;
            }
        }

        @Override
        public void remove(int n) {
            // LinkedList.remove() throws NoSuchElementException on an empty list, so an n larger
            // than size() clears everything and then throws.
            for (int i = 0; i < n; i++) queue.remove();
        }

        @Override
        public int size() {
            return queue.size();
        }

        @Override
        public void close() {
            // No-op for memory queue
        }
    }

    public abstract void add(byte[] payload) throws IOException;

    public abstract void forEach(StreamHandler streamHandler) throws IOException;

    public abstract void remove(int n) throws IOException;

    public abstract int size();
}
