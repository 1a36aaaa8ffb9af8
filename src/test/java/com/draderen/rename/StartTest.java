/*
 * Starts the plug-in twice in one folder: the first start writes the default files, and the second
 * loads the files that now exist. It checks the default line limit, the number of messages, that
 * no handle to the messages file stays open, and that help still answers.
 */
package com.draderen.rename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void startsWritesItsFilesAndAnswers(@TempDir Path folder) throws IOException {
        new StandIn(folder);
        Path data = folder.resolve("plugins/Rename");
        assertTrue(new String(Files.readAllBytes(data.resolve("config.yml"))).contains("max-lines: 10"));

        StandIn server = new StandIn(folder);
        Properties messages = new Properties();
        try (Reader reader = Files.newBufferedReader(data.resolve("messages_en.properties"))) {
            messages.load(reader);
        }
        // /proc/self/fd lists the open file descriptors of this process, so this check needs a
        // Linux system.
        assertEquals(8, messages.size());
        // Saving the messages leaves no file open.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(open.getCanonicalPath().endsWith("messages_en.properties"));
        }
        assertTrue(server.type("/rename").get(0).startsWith("chat: §6Description"));
    }
}
