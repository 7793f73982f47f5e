/*
 * Drives the regex replacer through the GUI: one refused pattern, then a pattern with a group that
 * matches twice.
 */
package telvalia.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static telvalia.TELVALIA_Windows.answer;
import static telvalia.TELVALIA_Windows.message;
import static telvalia.TELVALIA_Windows.start;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Tests of the regex replacer, asked through the GUI.
 */
public class TELVALIA_RegexReplacerTest{
	
	/**
	 * A pattern that java.util.regex refuses is reported and asked again.
	 */
	@Test
	public void refusedPatternIsReportedAndAskedAgain() throws Exception{
		final TELVALIA_GUI gui=new TELVALIA_GUI();
		FutureTask<String[]> replaced=start(new Callable<String[]>(){
			public String[] call(){
				return new TELVALIA_RegexReplacer().replace(gui,"a cat, a cow");
			}
		});
		// "(c" opens a group it never closes, so compiling refuses it.
		answer("(c","x");
		String refusal=message("OK");
		assertTrue(refusal,refusal.contains("Unclosed group"));
		// c(\w+) matches "cat" and "cow"; d$1 keeps the group, giving "dat" and "dow", and the
		// count 2.
		answer("c(\\w+)","d$1");
		assertArrayEquals(new String[]{"a dat, a dow","replaced \"c(\\w+)\" by \"d$1\" 2 times"},replaced.get(30,TimeUnit.SECONDS));
	}
}
