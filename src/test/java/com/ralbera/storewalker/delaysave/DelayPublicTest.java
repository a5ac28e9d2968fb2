/*
 * Checks how DelayPublic copies photo files for the offline queue. saveImage copies each readable
 * path into KHH_EXTERNAL_IMAGE_DELAY_DIR and drops the ones it can't copy. deleteImages removes
 * those copies while the originals stay.
 */
package com.ralbera.storewalker.delaysave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbera.storewalker.util.ConstantUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline queue keeps its own copies of the photos and deletes them with the record. */
@RunWith(RobolectricTestRunner.class)
public class DelayPublicTest {

	@Test
	public void savedImagesAreCopiesInTheDelayDirAndAreDeletedWithTheRecord() throws Exception {
		File dir = new File(ConstantUtil.KHH_EXTERNAL_IMAGE_STORE_DIR);
		dir.mkdirs();
		File a = write(new File(dir, "a.png"), new byte[] {1, 2, 3});
		File b = write(new File(dir, "b.png"), new byte[] {4, 5});

		// The missing middle path is dropped, so two paths come back, in the input order of a and
		// then b.
		List<String> saved = DelayPublic.saveImage(Arrays.asList(a.getPath(), dir + "/missing.png", b.getPath()));

		assertEquals(2, saved.size());
		for (String path : saved) {
			assertTrue(path.startsWith(ConstantUtil.KHH_EXTERNAL_IMAGE_DELAY_DIR));
		}
		// The copies are byte for byte the originals: 3 bytes for a, 2 for b.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(saved.get(0)).toPath()));
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(new File(saved.get(1)).toPath()));
		// Copying leaves the source file in place.
		assertTrue(a.exists());

		DelayPublic.deleteImages(saved);
		assertFalse(new File(saved.get(0)).exists());
		assertFalse(new File(saved.get(1)).exists());
		// Deleting the queue's copies never touches the photo they were made from.
		assertTrue(a.exists());
	}

	@Test
	public void noImagesGiveNullAndUncopyableOnesAnEmptyList() {
		// Null and empty input both give null rather than an empty list.
		assertNull(DelayPublic.saveImage(null));
		assertNull(DelayPublic.saveImage(Collections.<String>emptyList()));
		// A list of only unreadable paths gives an empty list, so a caller must check for both
		// null and empty.
		assertTrue(DelayPublic.saveImage(Arrays.asList("/no/such/file.png")).isEmpty());
	}

	/**
	 * Writes the bytes to the file, replacing anything it held, and returns the same file for
	 * chaining.
	 */
	private static File write(File f, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}
}
