package telvalia.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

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
	 * The file that keeps the UI's settings between runs.
	 */
	private File settingsFile;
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
	 * @param settingsFile
	 * The file that keeps the UI's settings between runs
	 */
	public TELVALIA_Core(TELVALIA_UI ui, File settingsFile){
		this.ui=ui;
		this.settingsFile=settingsFile;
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
		// The replies must be Integer replies in the order input, output, replacer; another reply
		// type throws ClassCastException.
		selectedInput=((TELVALIA_UIReply_Integer)replies[0]).replyValue;
		selectedOutput=((TELVALIA_UIReply_Integer)replies[1]).replyValue;
		selectedReplacer=((TELVALIA_UIReply_Integer)replies[2]).replyValue;
	}
	
	/**
	 * Runs the program once on the calling thread, which must not be the Swing event thread: the UI blocks until the user answers.
	 * @param changeSettings
	 * If true, the user changes the settings first, and they are saved
	 * @throws ReflectiveOperationException
	 * If a chosen component can't be created
	 * @throws IOException
	 * If the settings file can't be read or written
	 */
	public void run(boolean changeSettings) throws ReflectiveOperationException, IOException{
		//load the settings
		if(settingsFile.exists()){
			Properties properties=new Properties();
			try(InputStream in=new FileInputStream(settingsFile)){
				properties.load(in);
			}
			// After load every key is a String, so stringPropertyNames yields exactly size() names
			// and the array is filled.
			TELVALIA_ConfigurationElement[] elements=new TELVALIA_ConfigurationElement[properties.size()];
			int i=0;
			for(String name:properties.stringPropertyNames()){
				// Each value gets a type from its text: "true" gives Boolean, "600" gives Integer
				// 600, "green" stays a String.
				elements[i++]=new TELVALIA_ConfigurationElement(name,settingValue(properties.getProperty(name)));
			}
			// When there is no file, the UI keeps the configuration it already holds.
			ui.setPermanentConfiguration(new TELVALIA_ConfigurationSet(elements));
		}
		
		//change and save the settings
		if(changeSettings){
			// The changed set is stored in the UI first, then read back from it to be saved.
			ui.setPermanentConfiguration(ui.changePermanentConfiguration(ui));
			TELVALIA_ConfigurationElement[] elements=ui.getPermanentConfiguration().getElements();
			Properties properties=new Properties();
			for(int i=0;i<elements.length;i++){
				// String.valueOf gives text that settingValue reads back, e.g. Boolean.TRUE as
				// "true" and 600 as "600". A String value that reads as a number or boolean comes
				// back as Integer or Boolean.
				properties.setProperty(elements[i].name,String.valueOf(elements[i].value));
			}
			// The whole file is rewritten, so it holds only the settings of the UI's set.
			try(OutputStream out=new FileOutputStream(settingsFile)){
				properties.store(out,"TELVALIA settings");
			}
		}
		
		// The home view hands the choice back through selectComponents. The indexes are read right
		// after it and stay 0, the first class, if no choice is made.
		ui.presentHomeView(this);
		
		//create the chosen components
		TELVALIA_Input input=(TELVALIA_Input)getAvailableComponentClasses_Input()[selectedInput].getDeclaredConstructor().newInstance();
		TELVALIA_Output output=(TELVALIA_Output)getAvailableComponentClasses_Output()[selectedOutput].getDeclaredConstructor().newInstance();
		TELVALIA_Replacer replacer=(TELVALIA_Replacer)getAvailableComponentClasses_Replacer()[selectedReplacer].getDeclaredConstructor().newInstance();
		
		//hand the text from the input through the replacer and the user to the output
		String text=input.getText(ui);
		String[] replaced=replacer.replace(ui,text);
		// The output gets whatever the user decided on: the original, the replacement or an edited
		// text.
		String result=ui.confirmChanges(text,replaced[0],replaced[1]);
		output.setText(ui,result);
	}
	
	/**
	 * @param text
	 * A value of the settings file
	 * @return
	 * The value as a Boolean ("true", "false"), else as an Integer (a whole number), else as the String
	 */
	private static Object settingValue(String text){
		// Only the exact lower-case words become Boolean; "True" stays a String.
		if(text.equals("true")||text.equals("false")){
			return Boolean.valueOf(text);
		}
		try{
			// An optional sign is taken, e.g. "-5". "1.5" and numbers beyond int range throw and
			// stay Strings.
			return Integer.valueOf(text);
		}catch(NumberFormatException e){
			return text;
		}
	}
	
	/**
	 * Starts the program with the Swing GUI and the settings file telvalia.properties in the user's home directory.
	 * @param args
	 * "--settings" lets the user change the settings first
	 */
	public static void main(String[] args){
		try{
			// "--settings" may stand anywhere among the arguments.
			new TELVALIA_Core(new TELVALIA_GUI(),new File(System.getProperty("user.home"),"telvalia.properties")).run(Arrays.asList(args).contains("--settings"));
		}catch(Exception e){
			e.printStackTrace();
			// Exit code 1 after any failure; without the exit, the GUI's frames would keep the
			// program alive.
			System.exit(1);
		}
		//the GUI's frames keep Swing running
		System.exit(0);
	}
}
