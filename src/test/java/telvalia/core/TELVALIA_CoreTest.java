package telvalia.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telvalia.TELVALIA_Windows.all;
import static telvalia.TELVALIA_Windows.answer;
import static telvalia.TELVALIA_Windows.click;
import static telvalia.TELVALIA_Windows.frame;
import static telvalia.TELVALIA_Windows.message;
import static telvalia.TELVALIA_Windows.start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telvalia.components.TELVALIA_GUI;

/**
 * Tests of whole runs of the program, driven through the GUI as a user would.
 */
public class TELVALIA_CoreTest{
	
	/**
	 * Folder for the texts.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * "Yes" writes the replacement, "No" the original.
	 */
	@Test
	public void runHandsTheConfirmedTextToTheOutput() throws Exception{
		assertEquals("The cat sits. The bird runs.",run("Yes"));
		assertEquals("The cat sits. The dog runs.",run("No"));
	}
	
	/**
	 * Runs the program once on a two-sentence file, replaces "dog" by "bird", and answers the confirmation.
	 * @return
	 * The text written by the output
	 */
	private String run(String button) throws Exception{
		File input=folder.newFile();
		Files.write(input.toPath(),"The cat sits. The dog runs.".getBytes(StandardCharsets.UTF_8));
		File output=new File(folder.getRoot(),input.getName()+".out");
		final TELVALIA_Core core=new TELVALIA_Core(new TELVALIA_GUI());
		FutureTask<Object> run=start(new Callable<Object>(){
			public Object call() throws Exception{
				core.run();
				return null;
			}
		});
		String[] names=new String[3];
		for(int i=0;i<3;i++){
			names[i]=(String)all(frame("Request"),JComboBox.class).get(i).getItemAt(0);
		}
		assertArrayEquals(new String[]{"FileInput","FileOutput","RegexReplacer"},names);
		answer();
		answer(folder.getRoot().getPath()+"/missing");
		assertTrue(message("OK").startsWith("cannot read"));
		answer(input.getPath());
		answer("dog","bird");
		click(frame("TELVALIA"),button);
		answer(output.getPath());
		run.get(30,TimeUnit.SECONDS);
		return new String(Files.readAllBytes(output.toPath()),StandardCharsets.UTF_8);
	}
}
