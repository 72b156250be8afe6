package com.drateno.sdk.kit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KitUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void sized(File file, long length) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
    }

    /**
     * 600,000 bytes beside a subfolder holding 1,500,000: 2,100,000 bytes are 2 whole megabytes.
     */
    @Test
    public void folderSizeCountsSubfoldersInBytes() throws Exception {
        File top = tmp.newFolder("top");
        File sub = new File(top, "sub");
        sub.mkdir();
        sized(new File(top, "a"), 600_000);
        sized(new File(sub, "b"), 1_500_000);
        assertEquals(2, YFileUtils.getFolderSize(top));
        assertEquals(2, com.drateno.sdk.kit.store.YFileUtils.getFolderSize(top));
    }
}
