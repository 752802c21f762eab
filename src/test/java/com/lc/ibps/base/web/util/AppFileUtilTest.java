/*
 * Checks three AppFileUtil helpers: building a date-based storage path, reading the save type from
 * a system property, and extracting an uploaded zip while refusing entries that leave the target
 * folder.
 */
package com.lc.ibps.base.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;

class AppFileUtilTest {

	/**
	 * Builds an in-memory upload named up.zip that holds one entry with the content hi.
	 */
	private static MockMultipartFile zip(String entry) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry(entry));
			out.write("hi".getBytes(StandardCharsets.UTF_8));
		}
		return new MockMultipartFile("file", "up.zip", null, bytes.toByteArray());
	}

	@Test
	void createFilePathBuildsDatedFolder(@TempDir Path dir) {
		String path = AppFileUtil.createFilePath(dir.toString(), "f1");
		// The expected path is base, year, month, day, then the file name, with the slashes of the
		// format replaced by the platform separator.
		String dated = new SimpleDateFormat("yyyy/MM/dd").format(new Date()).replace("/", File.separator);
		assertEquals(dir + File.separator + dated + File.separator + "f1", path);
		// Only the parent folder has to exist afterwards, so createFilePath is expected to create
		// it.
		assertTrue(new File(path).getParentFile().isDirectory());
	}

	@Test
	void saveTypeIsLowerCasedAndDefaultsToDisk() {
		try {
			// A padded upper-case value is expected back trimmed and lower-cased, so " DB "
			// becomes db.
			System.setProperty("file.saveType", " DB ");
			assertEquals("db", AppFileUtil.getSaveType());
			System.setProperty("file.saveType", "");
			assertEquals("disk", AppFileUtil.getSaveType());
		} finally {
			// Clearing the property in finally stops the value from leaking into other tests in
			// the same JVM.
			System.clearProperty("file.saveType");
		}
	}

	@Test
	void unZipFileExtractsAndRejectsClimbingEntries(@TempDir Path dir) throws Exception {
		String base = dir.toString() + File.separator;
		AppFileUtil.unZipFile(zip("a/b.txt"), base);
		assertEquals("hi", new String(Files.readAllBytes(dir.resolve("a/b.txt")), StandardCharsets.UTF_8));
		// Only the entries are written out; the zip itself is not kept in the target folder.
		assertFalse(dir.resolve("up.zip").toFile().exists());

		Path inner = Files.createDirectory(dir.resolve("inner"));
		// An entry starting with ../ must raise BaseException, and nothing may be written into the
		// parent folder.
		assertThrows(BaseException.class, () -> AppFileUtil.unZipFile(zip("../evil.txt"), inner + File.separator));
		assertFalse(dir.resolve("evil.txt").toFile().exists());
	}
}
