package com.quarono.lib.queue;

import app.io.StreamHandler;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-in, first-out queue of byte records kept in a file, so they outlive the process. Each
 * record is stored as its length (4 bytes) and its bytes; add appends one record, remove(n)
 * rewrites the file without the first n. A record cut short by a crash mid-write is dropped on
 * the next open.
 */
public final class QueueFile implements Closeable {
    private final File file;
    private final List<byte[]> records = new ArrayList<>();

    public QueueFile(File file) throws IOException {
        this.file = file;
        if (!file.exists()) {
            rewrite();
            return;
        }
        long valid = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            while (true) {
                byte[] record;
                try {
                    record = new byte[in.readInt()];
                    in.readFully(record);
                } catch (EOFException end) {
                    break;
                }
                records.add(record);
                valid += 4L + record.length;
            }
        }
        if (valid != file.length()) rewrite();
    }

    public void add(byte[] data) throws IOException {
        try (FileOutputStream fileOut = new FileOutputStream(file, true);
             DataOutputStream out = new DataOutputStream(fileOut)) {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
            fileOut.getFD().sync();
        }
        records.add(data.clone());
    }

    /** Hands each record to the handler, oldest first, until it returns false. */
    public void forEach(StreamHandler handler) throws IOException {
        for (byte[] record : records) {
            if (!handler.process(record.length, new ByteArrayInputStream(record))) return;
        }
    }

    /** Removes the n oldest records; throws ArrayIndexOutOfBoundsException when fewer are held. */
    public void remove(int n) throws IOException {
        if (n < 0 || n > records.size()) {
            throw new ArrayIndexOutOfBoundsException("Cannot remove " + n + " of " + records.size());
        }
        records.subList(0, n).clear();
        rewrite();
    }

    public int size() {
        return records.size();
    }

    @Override
    public void close() {}

    private void rewrite() throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream fileOut = new FileOutputStream(tmp);
             DataOutputStream out = new DataOutputStream(fileOut)) {
            for (byte[] record : records) {
                out.writeInt(record.length);
                out.write(record);
            }
            out.flush();
            fileOut.getFD().sync();
        }
        if (!tmp.renameTo(file)) throw new IOException("Cannot replace " + file);
    }
}
