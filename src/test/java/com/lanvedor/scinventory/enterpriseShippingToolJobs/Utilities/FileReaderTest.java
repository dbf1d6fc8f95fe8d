package com.lanvedor.scinventory.enterpriseShippingToolJobs.Utilities;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class FileReaderTest {

	@Test
	public void readsAClasspathResource() throws IOException {
		assertEquals("shipping tool resource\n", FileReader.readResource("scinventory/sample.txt"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void missingResourceThrows() throws IOException {
		FileReader.readResource("scinventory/missing.txt");
	}
}
