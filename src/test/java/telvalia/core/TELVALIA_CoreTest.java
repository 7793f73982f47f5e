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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import telvalia.components.TELVALIA_GUI;

/**
 * Tests of whole runs of the program, driven through the GUI as a user would.
 */
public class TELVALIA_CoreTest{
	
	/**
	 * Folder for the texts and the settings file.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * The home view lists the components; "Yes" writes the replacement, "No" the original.
	 */
	@Test
	public void runHandsTheConfirmedTextToTheOutput() throws Exception{
		// Without --settings, the first window is the home view with its three selections.
		FutureTask<Object> run=startRun(false);
		String[] names=new String[3];
		for(int i=0;i<3;i++){
			// Item 0 of each combo box is the first class of its list, named without the TELVALIA_
			// prefix.
			names[i]=(String)all(frame("Request"),JComboBox.class).get(i).getItemAt(0);
		}
		assertArrayEquals(new String[]{"FileInput","FileOutput","RegexReplacer"},names);
		// "Yes" writes the replacement, with "dog" turned into "bird".
		assertEquals("The cat sits. The bird runs.",finish(run,confirmation(),"Yes"));
		run=startRun(false);
		// A second run with a new GUI and new files; "No" writes the original.
		assertEquals("The cat sits. The dog runs.",finish(run,confirmation(),"No"));
	}
	
	/**
	 * "--settings" saves all settings, and a later start shows the changes as they were set.
	 */
	@Test
	public void changedSettingsAreSavedAndLoaded() throws Exception{
		FutureTask<Object> run=startRun(true);
		JFrame settings=frame("Request");
		// Toggles the tooltip setting; answer() then types nothing and clicks OK in the settings
		// window.
		click(settings,"show tooltips");
		answer();
		finish(run,confirmation(),"No");
		Properties saved=new Properties();
		try(InputStream in=new FileInputStream(new File(folder.getRoot(),"telvalia.properties"))){
			saved.load(in);
		}
		// All 14 settings of the GUI's set are saved, not only the changed one.
		assertEquals(14,saved.size());
		assertEquals("false",saved.getProperty("cutUnchangedParts"));
		assertEquals("true",saved.getProperty("showToolTips"));
		// Integer settings are saved as plain digits, e.g. 600.
		assertEquals("600",saved.getProperty("mainFrameSizeX"));
		
		run=startRun(false);
		JFrame confirmation=confirmation();
		String old=all(confirmation,JEditorPane.class).get(0).getText();
		// The unchanged first sentence shows here, which the confirmation without a settings file
		// in TELVALIA_GUITest does not show.
		assertTrue(old,old.contains("The cat sits."));
		finish(run,confirmation,"Yes");
	}
	
	/**
	 * A setting of the file is taken, and a missing one keeps its default with a warning.
	 */
	@Test
	public void settingsFileSetsColourAndWarnsOfMissingKeys() throws Exception{
		// Properties files are read as ISO 8859-1, so the file is written in that charset, with
		// one key only.
		Files.write(new File(folder.getRoot(),"telvalia.properties").toPath(),"changesBgColorOld=green\n".getBytes(StandardCharsets.ISO_8859_1));
		PrintStream console=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		// System.out is captured to catch the warning, with autoflush so the text is there at
		// once. It is restored in finally so a failure does not leave later output in the buffer.
		System.setOut(new PrintStream(printed,true));
		try{
			FutureTask<Object> run=startRun(false);
			JFrame confirmation=confirmation();
			String old=all(confirmation,JEditorPane.class).get(0).getText();
			// The bgcolor green from the file marks the old word " dog".
			assertTrue(old,old.matches("(?s).*bgcolor=\"?green\"?[^>]*> dog</font>.*"));
			finish(run,confirmation,"Yes");
		}finally{
			System.setOut(console);
		}
		// The key the file left out is warned of and keeps its default.
		assertTrue(printed.toString().contains("warning: no setting \"forceShowChanges\" specified"));
	}
	
	/**
	 * Starts the program with a GUI and the settings file of the folder, on a thread of the test.
	 */
	private FutureTask<Object> startRun(final boolean changeSettings){
		// run then executes on a test thread, never the event thread, as run requires.
		final TELVALIA_Core core=new TELVALIA_Core(new TELVALIA_GUI(),new File(folder.getRoot(),"telvalia.properties"));
		return start(new Callable<Object>(){
			public Object call() throws Exception{
				core.run(changeSettings);
				return null;
			}
		});
	}
	
	/**
	 * Answers the home view, first a missing and then a two-sentence input file, and the replacer with "dog" by "bird".
	 * @return
	 * The window that asks to confirm the changes
	 */
	private JFrame confirmation() throws Exception{
		// newFile makes a fresh file in the folder on each call, so every run reads its own input.
		File input=folder.newFile();
		Files.write(input.toPath(),"The cat sits. The dog runs.".getBytes(StandardCharsets.UTF_8));
		answer();
		// The ".missing" name does not exist, so the input reports "cannot read" and asks again.
		answer(input.getPath()+".missing");
		assertTrue(message("OK").startsWith("cannot read"));
		answer(input.getPath());
		// "dog" as a pattern matches the literal word, replaced by "bird".
		answer("dog","bird");
		return frame("TELVALIA");
	}
	
	/**
	 * Answers the confirmation with a button, and the output with a file.
	 * @return
	 * The text written to the file
	 */
	private String finish(FutureTask<Object> run, JFrame confirmation, String button) throws Exception{
		// The output file already exists; Files.write replaces its content.
		File output=folder.newFile();
		click(confirmation,button);
		answer(output.getPath());
		// Waits for the run to end, so the file is fully written; a failure of run surfaces here
		// as an ExecutionException.
		run.get(30,TimeUnit.SECONDS);
		return new String(Files.readAllBytes(output.toPath()),StandardCharsets.UTF_8);
	}
}
