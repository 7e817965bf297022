/*
 * Checks AssetIndex against a real temporary pack file: entries name byte ranges in that file,
 * prefix lookups return the matching entries, and a descriptor for one entry reads only its own
 * range.
 */
package com.ixnotec.dragon.toolkit.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetIndexTest {
    /**
     * Sets the four fields directly; offset and length mark a byte range inside file.
     */
    static AssetIndex.Entry entry(File file, String name, long offset, long length) {
        AssetIndex.Entry e = new AssetIndex.Entry();
        e.file = file;
        e.name = name;
        e.offset = offset;
        e.length = length;
        return e;
    }

    @Test
    public void entriesAreFoundByPrefixAndReadThroughTheirRange() throws Exception {
        File pack = File.createTempFile("voices", ".pack");
        // Layout: header fills bytes 0 to 5, HELLO 6 to 10 and world 11 to 15, matching the
        // offsets below.
        Files.write(pack.toPath(), "headerHELLOworld".getBytes("US-ASCII"));
        HashMap<String, AssetIndex.Entry> entries = new HashMap<>();
        for (AssetIndex.Entry e : Arrays.asList(entry(pack, "voices/hello", 6, 5), entry(pack, "voices/world", 11, 5),
                entry(pack, "voices/zh/ni", 0, 6), entry(pack, "readme", 0, 6))) {
            entries.put(e.name, e);
        }
        AssetIndex index = new AssetIndex(entries);
        // voices/zh/ni sits one level deeper and is not returned, and a null prefix yields only
        // readme, so a lookup takes names directly under the prefix.
        AssetIndex.Entry[] found = index.findEntries("voices/");
        // Sorted because a HashMap gives the results no fixed order.
        Arrays.sort(found, (a, b) -> a.name.compareTo(b.name));
        assertEquals("voices/hello", found[0].name);
        assertEquals(2, found.length);
        assertEquals(1, index.findEntries(null).length);

        AssetFileDescriptor descriptor = index.openDescriptor("voices/hello");
        assertEquals(5, descriptor.getLength());
        byte[] data = new byte[16];
        try (InputStream in = descriptor.createInputStream()) {
            // The buffer holds 16 bytes, yet one read gives 5: the stream ends at the entry's
            // range, not at the end of the file.
            assertEquals(5, in.read(data));
        }
        assertArrayEquals("HELLO".getBytes("US-ASCII"), Arrays.copyOf(data, 5));
        assertNull(index.openDescriptor("missing"));
    }
}
