package telvalia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives the GUI's windows from the test's thread, as a user would, by finding and clicking their components.
 */
public class TELVALIA_Windows{
	
	/**
	 * How long to wait for a window, in milliseconds.
	 */
	private static final long TIMEOUT=30000;
	
	/**
	 * Runs a blocking GUI job on a thread of the test, never the Swing event thread.
	 * @param job
	 * The job
	 * @return
	 * The job's result, to be fetched with a timeout
	 */
	public static <T> FutureTask<T> start(Callable<T> job){
		FutureTask<T> task=new FutureTask<T>(job);
		Thread thread=new Thread(task);
		// Daemon, so a job still blocked in a GUI call after a failed test does not keep the JVM
		// from exiting.
		thread.setDaemon(true);
		thread.start();
		return task;
	}
	
	/**
	 * Runs a step on the Swing event thread and waits for it.
	 * @param step
	 * The step
	 */
	public static void onSwing(Runnable step) throws Exception{
		// invokeAndWait throws an Error when called on the event thread itself, so this must only
		// be called from test threads.
		SwingUtilities.invokeAndWait(step);
	}
	
	/**
	 * @return
	 * The showing components of a type below a container, in the order they were added
	 */
	public static <T> List<T> all(final Container container, final Class<T> type) throws Exception{
		final List<T> found=new ArrayList<T>();
		onSwing(new Runnable(){
			public void run(){
				// The component tree is read on the event thread, where Swing components belong.
				collect(container,type,found);
			}
		});
		return found;
	}
	
	/**
	 * Adds the showing components of a type below a container to a list.
	 */
	private static <T> void collect(Container container, Class<T> type, List<T> found){
		for(Component component:container.getComponents()){
			// Only showing components are taken, so hidden fields and buttons never shift the
			// indexes that type and click rely on.
			if(component.isShowing()&&type.isInstance(component)){
				found.add(type.cast(component));
			}
			if(component instanceof Container){
				collect((Container)component,type,found);
			}
		}
	}
	
	/**
	 * @return
	 * The showing frame with that title that waits for the user: one with an enabled button, waited for
	 */
	public static JFrame frame(String title) throws Exception{
		long end=System.currentTimeMillis()+TIMEOUT;
		while(System.currentTimeMillis()<end){
			for(Frame frame:Frame.getFrames()){
				// A frame counts only once it has an enabled button, so a frame still being built
				// is not taken as waiting for the user.
				if(frame.isShowing()&&frame.getTitle().equals(title)&&frame instanceof JFrame){
					for(AbstractButton button:all(frame,AbstractButton.class)){
						if(button.isEnabled()){
							return (JFrame)frame;
						}
					}
				}
			}
			// Polls every 100 ms until TIMEOUT, 30 seconds, runs out.
			Thread.sleep(100);
		}
		throw new AssertionError("no window "+title);
	}
	
	/**
	 * Clicks the enabled button with that text below a container.
	 */
	public static void click(Container container, String text) throws Exception{
		for(final AbstractButton button:all(container,AbstractButton.class)){
			// The first match in add order wins; the text must equal the button's text exactly.
			if(button.isEnabled()&&text.equals(button.getText())){
				onSwing(new Runnable(){
					public void run(){
						button.doClick();
					}
				});
				return;
			}
		}
		throw new AssertionError("no button "+text);
	}
	
	/**
	 * Types the texts into the text fields below a container, in order.
	 */
	public static void type(Container container, final String... texts) throws Exception{
		final List<JTextComponent> fields=all(container,JTextComponent.class);
		onSwing(new Runnable(){
			public void run(){
				for(int i=0;i<texts.length;i++){
					// The i-th text goes into the i-th showing text component. More texts than
					// fields throws IndexOutOfBoundsException; fewer leaves the rest as they are.
					fields.get(i).setText(texts[i]);
				}
			}
		});
	}
	
	/**
	 * Answers the open request window: types the texts, clicks OK and waits until the window closes.
	 */
	public static void answer(String... texts) throws Exception{
		JFrame request=frame("Request");
		type(request,texts);
		click(request,"OK");
		// Waiting for the close keeps the next frame("Request") from finding this same window
		// again.
		waitUntilClosed(request);
	}
	
	/**
	 * Waits until a window that was answered closes, or the timeout runs out.
	 */
	private static void waitUntilClosed(Window window) throws Exception{
		long end=System.currentTimeMillis()+TIMEOUT;
		// Returns quietly on timeout; the next step then fails instead.
		while(window.isShowing()&&System.currentTimeMillis()<end){
			Thread.sleep(100);
		}
	}
	
	/**
	 * Waits for a message or question dialog, clicks one of its buttons and waits until it closes.
	 * @return
	 * The dialog's message
	 */
	public static String message(String button) throws Exception{
		long end=System.currentTimeMillis()+TIMEOUT;
		while(System.currentTimeMillis()<end){
			for(Window window:Window.getWindows()){
				// All windows are searched, not only frames, because option panes show in dialogs.
				List<JOptionPane> panes=all(window,JOptionPane.class);
				if(!panes.isEmpty()){
					//a dialog clears its answer once it is shown, so a click must not come before that
					Thread.sleep(500);
					// getMessage returns an Object, so String.valueOf makes it text, "null"
					// included.
					String text=String.valueOf(panes.get(0).getMessage());
					click(window,button);
					waitUntilClosed(window);
					return text;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message");
	}
}
