/*
 * Tests of the GUI's blocking calls. Each test starts the call on a thread of its own with start,
 * drives the windows from the test thread as a user would, finding frames by title and clicking or
 * typing into them, and finally fetches the call's result with a 30 second timeout, so a window
 * that never closes fails the test instead of hanging it.
 */
package telvalia.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telvalia.TELVALIA_Windows.all;
import static telvalia.TELVALIA_Windows.answer;
import static telvalia.TELVALIA_Windows.click;
import static telvalia.TELVALIA_Windows.frame;
import static telvalia.TELVALIA_Windows.message;
import static telvalia.TELVALIA_Windows.onSwing;
import static telvalia.TELVALIA_Windows.start;
import static telvalia.TELVALIA_Windows.type;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Test;

import telvalia.core.TELVALIA_UIReply;
import telvalia.core.TELVALIA_UIReply_Boolean;
import telvalia.core.TELVALIA_UIReply_Float;
import telvalia.core.TELVALIA_UIReply_Integer;
import telvalia.core.TELVALIA_UIReply_String;
import telvalia.core.TELVALIA_UIRequest;
import telvalia.core.TELVALIA_UIRequest_Boolean;
import telvalia.core.TELVALIA_UIRequest_Float;
import telvalia.core.TELVALIA_UIRequest_Integer;
import telvalia.core.TELVALIA_UIRequest_Selection;
import telvalia.core.TELVALIA_UIRequest_String;

/**
 * Tests of the GUI's confirmation and request windows, driven as a user would.
 */
public class TELVALIA_GUITest{
	
	/**
	 * The confirmation shows only the changed sentence, marks the changed word, and "Yes + edit" gives the edited text.
	 */
	@Test
	public void confirmChangesMarksTheChangeAndYesEditGivesTheEditedText() throws Exception{
		final TELVALIA_GUI gui=new TELVALIA_GUI();
		// confirmChanges blocks until the user answers, so it runs on another thread while this
		// one clicks.
		FutureTask<String> confirmed=start(new Callable<String>(){
			public String call(){
				// The texts differ only in the middle sentence, so the first and third sentences
				// are unchanged parts.
				return gui.confirmChanges("One day. Two cats sit. Three days.","One day. Two dogs sit. Three days.","cats by dogs");
			}
		});
		JFrame main=frame("TELVALIA");
		String old=all(main,JEditorPane.class).get(0).getText();
		String replacement=all(main,JEditorPane.class).get(1).getText();
		// Neither pane may show "One" or "Three": the unchanged sentences are cut away.
		assertFalse(old+replacement,(old+replacement).contains("One")||(old+replacement).contains("Three"));
		// The changed word is wrapped with its leading space, red in the old pane and blue in the
		// replacement pane, and the pattern accepts the colour quoted or not.
		assertTrue(old,old.matches("(?s).*Two<font[^>]*color=\"?red\"?[^>]*> cats</font> sit.*"));
		assertTrue(replacement,replacement.matches("(?s).*Two<font[^>]*color=\"?blue\"?[^>]*> dogs</font> sit.*"));
		
		// "Yes + edit" opens an "Edit" window whose typed text, not the replacement, becomes the
		// result.
		click(main,"Yes + edit");
		JFrame edit=frame("Edit");
		type(edit,"Two birds sit.");
		click(edit,"OK");
		assertEquals("Two birds sit.",confirmed.get(30,TimeUnit.SECONDS));
	}
	
	/**
	 * A refused integer is reported and asked again; the replies then come in the order of the requests.
	 */
	@Test
	public void requestAsksAgainForAValidIntegerAndRepliesInOrder() throws Exception{
		final TELVALIA_GUI gui=new TELVALIA_GUI();
		FutureTask<TELVALIA_UIReply[]> replies=start(new Callable<TELVALIA_UIReply[]>(){
			public TELVALIA_UIReply[] call(){
				// One request of each type; the reply at each index must match the request at that
				// index.
				return gui.request(new TELVALIA_UIRequest[]{
						new TELVALIA_UIRequest_Integer("count:",""),
						new TELVALIA_UIRequest_String("name:",""),
						new TELVALIA_UIRequest_Selection(new String[]{"a","b"},"letter:",""),
						new TELVALIA_UIRequest_Boolean("sure",""),
						new TELVALIA_UIRequest_Float("ratio:","")
				});
			}
		});
		JFrame request=frame("Request");
		// The selection is shown as a combo box; index 1 chooses "b", so its reply is 1.
		final JComboBox<?> selection=all(request,JComboBox.class).get(0);
		onSwing(new Runnable(){
			public void run(){
				selection.setSelectedIndex(1);
			}
		});
		// The yes/no request is a button labelled with its text; clicking it makes the reply true.
		click(request,"sure");
		// The text fields, in the order found, take the integer, the string and the float.
		type(request,"abc","Ann","1.5");
		click(request,"OK");
		// "abc" is refused with a message, then a new Request window is answered with 42 in its
		// first field; the replies still hold the other answers given the first time.
		assertEquals("abc is not a valid integer!",message("OK"));
		answer("42");
		TELVALIA_UIReply[] got=replies.get(30,TimeUnit.SECONDS);
		assertEquals(42,((TELVALIA_UIReply_Integer)got[0]).replyValue);
		assertEquals("Ann",((TELVALIA_UIReply_String)got[1]).replyValue);
		assertEquals(1,((TELVALIA_UIReply_Integer)got[2]).replyValue);
		assertTrue(((TELVALIA_UIReply_Boolean)got[3]).replyValue);
		// A delta of 0 works because 1.5 is exact as a float.
		assertEquals(1.5f,((TELVALIA_UIReply_Float)got[4]).replyValue,0f);
	}
	
	/**
	 * A single yes/no request is asked in a yes/no dialog.
	 */
	@Test
	public void singleBooleanRequestIsAYesNoDialog() throws Exception{
		final TELVALIA_GUI gui=new TELVALIA_GUI();
		FutureTask<TELVALIA_UIReply[]> replies=start(new Callable<TELVALIA_UIReply[]>(){
			public TELVALIA_UIReply[] call(){
				return gui.request(new TELVALIA_UIRequest[]{new TELVALIA_UIRequest_Boolean("Go on?","")});
			}
		});
		// A lone yes/no request shows its label as the dialog's message, and "Yes" gives true.
		assertEquals("Go on?",message("Yes"));
		assertTrue(((TELVALIA_UIReply_Boolean)replies.get(30,TimeUnit.SECONDS)[0]).replyValue);
	}
}
