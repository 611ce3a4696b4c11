/*
 * Covers HashArray, which holds string keys and integer indexes side by side, through removal,
 * iteration, cloning an empty map and clearing. It also checks JavaVersion parsing from dotted and
 * hex strings. The Debug test runs DebugMain in a child JVM with debug switches set and checks the
 * log file the child writes.
 */
package ice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ice.util.alg.HashArray;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** HashArray, Debug output, JavaVersion parsing. */
@Timeout(60)
class UtilitiesTest {

    @Test
    void hashArrayKeysIndexesRemovalAndIteration() {
        HashArray map = new HashArray();
        for (int i = 0; i < 100; i++) {
            map.put("k" + i, Integer.valueOf(i));
        }
        // The int 7 is counted as an entry apart from the 100 string keys, so size becomes 101.
        map.put(7, "index seven");
        assertEquals(101, map.size());
        assertEquals(42, map.get("k42"));
        assertEquals("index seven", map.get(7));
        // remove returns the value it took out, and the size drops back to 100.
        assertEquals(5, map.remove("k5"));
        assertFalse(map.has("k5"));
        assertNull(map.get("k5"));
        assertEquals(100, map.size());

        Set<Object> keys = new HashSet<>();
        HashArray.Iterator it = map.newIterator();
        // Iteration uses start, done and next. Index entries are stored as "#7" so they cannot
        // collide with a string key, which leaves 99 keys plus "#7", or 100.
        for (it.start(); !it.done(); it.next()) {
            keys.add(it.entry().isKey() ? it.entry().key() : "#" + it.entry().index());
        }
        assertEquals(100, keys.size());
        assertTrue(keys.contains("k99") && keys.contains("#7") && !keys.contains("k5"));
    }

    @Test
    void hashArrayCloneOfAMapWithNoEntriesYet() {
        // Clones a map that has never held an entry; the copy must still accept and return
        // entries.
        HashArray copy = (HashArray) new HashArray().clone();
        assertTrue(copy.isEmpty());
        copy.put("k", "v");
        assertEquals("v", copy.get("k"));
    }

    @Test
    void hashArrayForgetsTheClearedEntries() {
        HashArray map = new HashArray();
        String key = "k";
        map.put(key, "old");
        map.clear();
        assertNull(map.get(key));
        // setValue after clear adds the key afresh. The lookup with a new String equal to "k"
        // shows that keys match by equality, not identity.
        map.setValue(key, "new");
        assertEquals(1, map.size());
        assertEquals("new", map.get(new String("k")));
    }

    @Test
    void javaVersionParsing() {
        // The update "05" comes out as "5", and a version with no update part gets "_0".
        assertEquals("1.4.2_5", JavaVersion.getVersion("1.4.2_05").toString());
        assertEquals("17.0.9_0", JavaVersion.getVersion("17.0.9").toString());
        // The hex form must give the same version as the dotted "1.4.2_05" string.
        assertEquals("1.4.2_5", JavaVersion.getVersionFromHex("001004-2-5").toString());
        assertTrue(JavaVersion.isV14orGreater());
    }

    /** Debug reads its switches once, when loaded, so it runs in a VM of its own. */
    @Test
    void debugWritesTracesAndExceptionsToTheLogFile(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("debug.log");
        // The child uses this JVM's java binary and class path, with the debug switches passed as
        // system properties. Its output goes to out.txt, so a full pipe cannot block it.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "-Dice.debug.debug=true",
                "-Dice.debug.file=" + log, DebugMain.class.getName())
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
        // waitFor returns false if the child is still running after 30 seconds.
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        String text = Files.readString(log);
        assertTrue(text.contains("JVM: " + System.getProperty("java.version")), text);
        // A trace is written under the calling method's name in brackets, with the message on the
        // next line indented four spaces.
        assertTrue(text.contains("[ice.util.DebugMain.main]" + System.lineSeparator() + "    traced"), text);
        assertTrue(text.contains("EXCEPTION: java.lang.IllegalStateException: boom"), text);
    }
}
