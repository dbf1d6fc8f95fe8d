/*
 * Reads a named classpath resource into one string, decoding it as UTF-8 through Guava's
 * Resources.
 */
package com.lanvedor.scinventory.enterpriseShippingToolJobs.Utilities;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;

import java.io.IOException;

public class FileReader {

    public static String readResource(String fileName) throws IOException {
        // A missing resource raises IllegalArgumentException, not IOException.
        return Resources.toString((Resources.getResource(fileName)), Charsets.UTF_8);
    }

}
