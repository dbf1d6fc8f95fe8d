package com.lanvedor.scinventory.enterpriseShippingToolJobs.Jobs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AdHocHistoryUploadTest {

	@Test
	public void runPrintsItsLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new AdHocHistoryUpload().run();
		} finally {
			System.setOut(out);
		}
		assertEquals("Adhoc history upload job processor", printed.toString().trim());
	}
}
