package telvalia.core;

import telvalia.components.TELVALIA_FileInput;
import telvalia.components.TELVALIA_FileOutput;
import telvalia.components.TELVALIA_GUI;
import telvalia.components.TELVALIA_RegexReplacer;

/**
 * The program: lets the user choose the components, then hands a text from the input through the replacer and the user's confirmation to the output.
 */
public class TELVALIA_Core{
	
	/**
	 * The UI the core talks to.
	 */
	private TELVALIA_UI ui;
	/**
	 * Index of the chosen class in {@link #getAvailableComponentClasses_Input()}.
	 */
	private int selectedInput;
	/**
	 * Index of the chosen class in {@link #getAvailableComponentClasses_Output()}.
	 */
	private int selectedOutput;
	/**
	 * Index of the chosen class in {@link #getAvailableComponentClasses_Replacer()}.
	 */
	private int selectedReplacer;
	
	/**
	 * @param ui
	 * The UI the core talks to
	 */
	public TELVALIA_Core(TELVALIA_UI ui){
		this.ui=ui;
	}
	
	/**
	 * @return
	 * The classes that can give the text, each a {@link TELVALIA_Input}
	 */
	public Class<?>[] getAvailableComponentClasses_Input(){
		return new Class<?>[]{TELVALIA_FileInput.class};
	}
	
	/**
	 * @return
	 * The classes that can take the text, each a {@link TELVALIA_Output}
	 */
	public Class<?>[] getAvailableComponentClasses_Output(){
		return new Class<?>[]{TELVALIA_FileOutput.class};
	}
	
	/**
	 * @return
	 * The classes that can propose changes, each a {@link TELVALIA_Replacer}
	 */
	public Class<?>[] getAvailableComponentClasses_Replacer(){
		return new Class<?>[]{TELVALIA_RegexReplacer.class};
	}
	
	/**
	 * Takes the user's choice of components.
	 * @param replies
	 * The indexes of the chosen input, output and replacer class, in this order
	 */
	public void selectComponents(TELVALIA_UIReply[] replies){
		selectedInput=((TELVALIA_UIReply_Integer)replies[0]).replyValue;
		selectedOutput=((TELVALIA_UIReply_Integer)replies[1]).replyValue;
		selectedReplacer=((TELVALIA_UIReply_Integer)replies[2]).replyValue;
	}
	
	/**
	 * Runs the program once on the calling thread, which must not be the Swing event thread: the UI blocks until the user answers.
	 * @throws ReflectiveOperationException
	 * If a chosen component can't be created
	 */
	public void run() throws ReflectiveOperationException{
		ui.presentHomeView(this);
		
		//create the chosen components
		TELVALIA_Input input=(TELVALIA_Input)getAvailableComponentClasses_Input()[selectedInput].getDeclaredConstructor().newInstance();
		TELVALIA_Output output=(TELVALIA_Output)getAvailableComponentClasses_Output()[selectedOutput].getDeclaredConstructor().newInstance();
		TELVALIA_Replacer replacer=(TELVALIA_Replacer)getAvailableComponentClasses_Replacer()[selectedReplacer].getDeclaredConstructor().newInstance();
		
		//hand the text from the input through the replacer and the user to the output
		String text=input.getText(ui);
		String[] replaced=replacer.replace(ui,text);
		String result=ui.confirmChanges(text,replaced[0],replaced[1]);
		output.setText(ui,result);
	}
	
	/**
	 * Starts the program with the Swing GUI.
	 * @param args
	 * Not used
	 */
	public static void main(String[] args){
		try{
			new TELVALIA_Core(new TELVALIA_GUI()).run();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		//the GUI's frames keep Swing running
		System.exit(0);
	}
}
