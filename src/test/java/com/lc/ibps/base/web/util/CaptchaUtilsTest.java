/*
 * Checks that CaptchaUtils builds codes from the requested alphabet and length, and that it writes
 * a readable JPEG of the requested width to a stream and to a file.
 */
package com.lc.ibps.base.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptchaUtilsTest {

	@Test
	void codesComeFromTheAskedAlphabet() {
		assertTrue(CaptchaUtils.generateCaptcha(6).matches("[" + CaptchaUtils.CAPTCHA_CODES + "]{6}"));
		assertTrue(CaptchaUtils.generateNum().matches("[0-9]{4}"));
		assertTrue(CaptchaUtils.generateCaptcha(20, "ab").matches("[ab]{20}"));
		// An empty alphabet falls back to CAPTCHA_CODES instead of failing.
		assertTrue(CaptchaUtils.generateCaptcha(5, "").matches("[" + CaptchaUtils.CAPTCHA_CODES + "]{5}"));
	}

	@Test
	void writesJpegToStreamAndFile(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The returned code has as many characters as the last argument asks for, and the image
		// written to the stream has the given width.
		assertEquals(4, CaptchaUtils.outputCaptchaImage(100, 40, out, 4).length());
		assertEquals(100, ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getWidth());

		// The sub folder does not exist yet, so the File overload is expected to create the
		// missing parent folders.
		File file = dir.resolve("sub/captcha.jpg").toFile();
		CaptchaUtils.outputCaptchaImage(120, 40, file, 5);
		assertEquals(120, ImageIO.read(file).getWidth());
	}
}
