/*
 * Checks two shipping-tool classes directly, without Spring. AdHocHistoryUpload.run's printed line
 * is captured by swapping System.out for a buffer. FileReader.readResource must return a classpath
 * file's text including its trailing newline.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs;

import static org.junit.Assert.assertEquals;

import com.lanvedor.scinventory.enterpriseShippingToolJobs.Jobs.AdHocHistoryUpload;
import com.lanvedor.scinventory.enterpriseShippingToolJobs.Utilities.FileReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

/** The shipping-tool classes, which nothing else calls. */
public class ShippingToolJobsTest {

	@Test
	public void adHocHistoryUploadRunPrintsItsLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new AdHocHistoryUpload().run();
		} finally {
			// Restored in finally so a failing run does not leave later output going into the
			// buffer.
			System.setOut(out);
		}
		assertEquals("Adhoc history upload job processor", printed.toString().trim());
	}

	@Test
	public void fileReaderReadsAClasspathResource() throws IOException {
		assertEquals("shipping tool resource\n", FileReader.readResource("scinventory/sample.txt"));
	}
}
