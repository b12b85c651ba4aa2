package com.jalralor.showcase.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class Download {

    /**
     * Saves the zip that source holds as folder/zipName and unzips its first entry as
     * folder/dbName. Returns that path, or "" when either step fails.
     */
    public static String downloadFile(BufferedSource source, File folder, String zipName, String dbName) {
        File zip = new File(folder, zipName);
        File db = new File(folder, dbName);
        // Creates the folder if needed; if it can't be made, writing the zip throws and "" is
        // returned.
        folder.mkdirs();
        try {
            // The whole zip is written to disk before unzipping, and it stays in the folder
            // afterwards.
            try (BufferedSink sink = Okio.buffer(Okio.sink(zip))) {
                sink.writeAll(source);
            }
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                // Only the first entry is extracted; data with no zip entry gives "".
                if (in.getNextEntry() == null) return "";
                try (BufferedSink sink = Okio.buffer(Okio.sink(db))) {
                    sink.writeAll(Okio.source(in));
                }
            }
            return db.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
