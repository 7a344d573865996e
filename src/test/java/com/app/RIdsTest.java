/*
 * Builds two sorted sets of type.name=value strings, one from the aapt symbols file and one by
 * reflection over R's nested classes, then reports the aapt entries the committed set lacks. The
 * test fails at once if the symbols file has not been built.
 */
package com.app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Every id aapt assigned must stand with the same value in the committed com.renmevo.buildin.R (which may hold more) (target/aapt/R.txt, written by
 * the aapt step with --output-text-symbols). Plain JUnit: no Robolectric needed.
 */
public class RIdsTest {
    @Test
    public void committedRMatchesAapt() throws Exception {
        Path rtxt = Paths.get("target", "aapt", "R.txt");
        assertTrue("run the build first: " + rtxt.toAbsolutePath(), Files.exists(rtxt));
        TreeSet<String> aapt = new TreeSet<>();
        for (String line : Files.readAllLines(rtxt)) {
            // "int layout main 0x7f030000" | "int[] styleable LabelView { 0x7f010000, 0x7f010001 }" | "int styleable LabelView_x 1"
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            // Dropping braces and spaces turns { 0x7f010000, 0x7f010001 } into
            // 0x7f010000,0x7f010001, and lower-casing matches the %08x form used for R.
            String v = p[3].replace("{", "").replace("}", "").replace(" ", "");
            aapt.add(p[1] + "." + p[2] + "=" + v.toLowerCase());
        }
        TreeSet<String> committed = new TreeSet<>();
        for (Class<?> inner : com.renmevo.buildin.R.class.getDeclaredClasses()) {
            for (Field f : inner.getDeclaredFields()) {
                String v;
                // Arrays are written as comma-joined, eight-digit, lower-case hex, the same shape
                // as a cleaned aapt line.
                if (f.getType() == int[].class) {
                    StringBuilder b = new StringBuilder();
                    for (int x : (int[]) f.get(null)) b.append(b.length() > 0 ? "," : "").append(String.format("0x%08x", x));
                    v = b.toString();
                } else if (inner.getSimpleName().equals("styleable")) {
                    v = String.valueOf(f.getInt(null));
                } else {
                    v = String.format("0x%08x", f.getInt(null));
                }
                committed.add(inner.getSimpleName() + "." + f.getName() + "=" + v);
            }
        }
        // removeAll leaves both ids missing from R and ids whose value differs, since a different
        // value makes a different string.
        TreeSet<String> onlyAapt = new TreeSet<>(aapt); onlyAapt.removeAll(committed);
        assertTrue("aapt made ids the committed R.java lacks or differs on (pin them with "
                + "java tools/R2Public.java src/main/java/com/renmevo/buildin/R.java src/main/res): " + onlyAapt,
                onlyAapt.isEmpty());
    }
}
