/*
 * Stand-in for part of the Dropbox Android SDK v1 (its servers cannot be reached here): only the
 * members this app calls. See README.md.
 */
package com.dropbox.client2;

import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The account's storage is a local folder, named by the system property "dropbox.account.dir"
 * (by default dropbox-account in the temporary folder); a Dropbox path is a path inside it.
 */
public class DropboxAPI<SESS_T extends Session> {

    private static final AtomicLong REVISIONS = new AtomicLong();

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /**
     * Writes length bytes of the stream to path, replacing what stood there, and returns the new
     * entry. A session without a token is refused.
     */
    public Entry putFile(String path, InputStream is, long length, String parentRev,
                         ProgressListener listener) throws IOException {
        if (!session.isLinked()) {
            throw new IllegalStateException("The Dropbox session is not linked");
        }
        // The parentRev and listener arguments are ignored: whatever stood at path is overwritten
        // and no progress is reported, whereas the SDK uploads to Dropbox's servers and reports
        // progress to the listener.
        File target = new File(System.getProperty("dropbox.account.dir",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-account").getPath()), path);
        target.getParentFile().mkdirs();
        long left = length;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while (left > 0 && (n = is.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        if (left > 0) {
            throw new IOException("The stream ended " + left + " bytes short of " + path);
        }
        Entry entry = new Entry();
        entry.path = path;
        entry.bytes = length;
        entry.rev = Long.toHexString(REVISIONS.incrementAndGet());
        return entry;
    }

    public static class Entry {
        public String path;
        public long bytes;
        public String rev;
    }

    public interface UploadRequest {
    }
}
