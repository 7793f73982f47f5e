package telvalia.components;

import java.awt.Adjustable;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import telvalia.core.TELVALIA_ConfigurationElement;
import telvalia.core.TELVALIA_ConfigurationSet;
import telvalia.core.TELVALIA_Core;
import telvalia.core.TELVALIA_UI;
import telvalia.core.TELVALIA_UIReply;
import telvalia.core.TELVALIA_UIReply_Boolean;
import telvalia.core.TELVALIA_UIReply_Float;
import telvalia.core.TELVALIA_UIReply_Integer;
import telvalia.core.TELVALIA_UIReply_String;
import telvalia.core.TELVALIA_UIRequest;
import telvalia.core.TELVALIA_UIRequest_Boolean;
import telvalia.core.TELVALIA_UIRequest_Selection;

/**
 * This class generates GUI-Messages and runs as TELVALIA_UI.
 */
public class TELVALIA_GUI extends TELVALIA_UI{

	
	/**
	 * Holds at most one pending command: a second click before the polling loop fetches the first
	 * one overwrites it. Clicks arrive on the Swing event thread while the waiting loops run on
	 * the calling thread.
	 */
	private class GUIListener implements ActionListener, AdjustmentListener{
		/**
		 * The last received action command, available until it gets fetched with {@link #getNextActionCommand()}.
		 */
		private volatile String lastActionCommand=null;
		
		@Override
		public void adjustmentValueChanged(AdjustmentEvent event){
			Adjustable source=event.getAdjustable();
			// Compares the runtime class name with the plain string "JFrame", so only a class
			// whose name is exactly "JFrame" gets repainted here.
			if(source.getClass().getName().compareTo("JFrame")==0){
				((JFrame)source).repaint();
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent event){
			// Any command is stored, including ones the current waiting loop does not know; those
			// loops fetch it and drop it.
			lastActionCommand=event.getActionCommand();
		}
		
		public boolean hasNewActionCommand(){
			return (lastActionCommand!=null);
		}
		
		/**
		 * Fetching clears the slot, so each command is handled once and hasNewActionCommand() is
		 * false until the next click.
		 */
		public String getNextActionCommand(){
			String returnValue=lastActionCommand;
			lastActionCommand=null;
			return returnValue;
		}
	}
	
	/**
	 * This JFrame will halt the program, if it's closed.
	 */
	private JFrame mainFrame;
	/**
	 * This panel will be on the {@link #mainFrame} all the time, and all the elements will added to this one.
	 */
	private JPanel mainPanel;
	
	
	/**
	 * If true, explanation-tooltips will be present.
	 */
	private boolean showToolTips=true;
	/**
	 * If true, unchanged parts will be removed before comparing them.
	 */
	private boolean cutUnchangedParts=true;
	/**
	 * If true, the user will be asked for confirmation even if no changes are described.
	 */
	private boolean forceShowChanges=false;
	/**
	 * Color to present changes in the original in the comparison.
	 */
	private String changesFontColorOld="white";
	/**
	 * Color to present changes in the original in the comparison.
	 */
	private String changesBgColorOld="red";
	/**
	 * Color to present changes in the edit in the comparison.
	 */
	private String changesFontColorNew="white";
	/**
	 * Color to present changes in the edit in the comparison.
	 */
	private String changesBgColorNew="blue";
	/**
	 * {@link #mainFrame}-size
	 */
	private int mainFrameSizeX=600;
	/**
	 * {@link #mainFrame}-size
	 */
	private int mainFrameSizeY=400;
	/**
	 * {@link #mainFrame} position in display 
	 */
	private int mainFramePositionX=0;
	/**
	 * {@link #mainFrame} position in display 
	 */
	private int mainFramePositionY=0;
	/**
	 * if true, text in editFrame automatically wraps
	 */
	private boolean editFrameLineWrap=true;
	/**
	 * size of the frame used for editing the document manually
	 */
	private int editFrameSizeX=450;
	/**
	 * size of the frame used for editing the document manually
	 */
	private int editFrameSizeY=200;
    
	
	
	/**
	 * This method removes the parts at the beginning and at the end of the original and the replacement text, until they are really different.
	 * @param original
	 * The original text
	 * @param replacement
	 * The replacement text
	 * @return
	 * {@code Array[2]} {@code <target-Array>[0]} is the shortened original text, {@code <target-Array>[1]} is the shortened replacement text
	 */
	private static String[] removeUnchangedParts(String original, String replacement){
		String originalText=original;
		String replacementText=replacement;
		
		//cutting identical parts at the beginning
		boolean stopCutBeginning=false;
		// Strips leading sentences that are identical in both texts, one per pass. Example: "A.
		// B." and "A. C." share "A. ", leaving "B." and "C.". In the next pass "B." and "C."
		// differ, so the loop stops.
		while(!stopCutBeginning){
			int originalDot=originalText.indexOf('.');
			int replacementDot=replacementText.indexOf('.');
			
			//only cut if original and replacement contain a '.'
			if(originalDot>0 && replacementDot>0){
				//determine the number of whitespaces after the dot
				int originalOffset=originalDot+1;
				// The "+1" bound never lets the offset reach the last character, so whitespace
				// that ends the text is not counted into the cut prefix.
				while(originalOffset+1<originalText.length()&&Character.isWhitespace(originalText.charAt(originalOffset))){
					originalOffset++;
				}
				int replacementOffset=replacementDot+1;
				while(replacementOffset+1<replacementText.length()&&Character.isWhitespace(replacementText.charAt(replacementOffset))){
					replacementOffset++;
				}
				
				//if both texts start with the same sentence, cut it and repeat
				if(originalText.substring(0,originalOffset).compareTo(replacementText.substring(0,replacementOffset))==0){
					originalText=originalText.substring(originalOffset);
					replacementText=replacementText.substring(replacementOffset);
				}else{
					//sentences differ, abort
					stopCutBeginning=true;
				}
			}else{
				//one text does not contain a dot, so abort
				stopCutBeginning=true;
			}
		}
		
		
		//cutting identical parts at the ending
		boolean stopCutEnd=false;
		// Strips identical trailing sentences, one per pass. Example: "X. Y. Z." and "X. Q. Z."
		// both end in " Z." after the second-to-last dot, so they become "X. Y." and "X. Q.". Then
		// " Y." and " Q." differ.
		while(!stopCutEnd){
			int originalLastDot=originalText.lastIndexOf('.');
			int replacementLastDot=replacementText.lastIndexOf('.');
			// If there is no last dot, lastIndexOf gets -2 as its start and returns -1, which the
			// check below treats as "not enough dots".
			int originalSecondDot=originalText.lastIndexOf('.',originalLastDot-1);
			int replacementSecondDot=replacementText.lastIndexOf('.',replacementLastDot-1);
			
			//only cut if original and replacement contain two dots
			if(originalSecondDot>0 && replacementSecondDot>0){
				
				//if the last sentences are identical, cut both of them
				if(originalText.substring(originalSecondDot+1).compareTo(replacementText.substring(replacementSecondDot+1))==0){
					// The second-to-last dot is kept, so the remaining text still ends with a
					// complete sentence for the next pass.
					originalText=originalText.substring(0,originalSecondDot+1);
					replacementText=replacementText.substring(0,replacementSecondDot+1);
				}else{
					//last sentences differ, abort
					stopCutEnd=true;
				}
			}else{
				//one text does not contain enough dots, so abort
				stopCutEnd=true;
			}
		}
		
		
		
		
		//done with cutting
		String[] returnValue=new String[2];
		// Both texts keep at least the part from their first differing sentence up to their last
		// differing sentence. If no cut happens, the inputs are returned as they came in.
		returnValue[0]=originalText;
		returnValue[1]=replacementText;
		return returnValue;
	}
	
	/**
	 * This method will mark changes of 2 given strings with {@code startMark} like {@code "<startMark>AA<endMark>"}
	 * @param original
	 * The original string in which changes will be marked deleted.
	 * @param replacement
	 * The new string in which changes will be marked inserted.
	 * @param startMark
	 * The start-mark of the changed sequence
	 * @param endMark
	 * The end-mark of the changed sequence
	 * @return
	 * String-array with: [0] the original String with marked changes - [1] - the replacement String with marked changes
	 */
	private static String[] markChanges(String original, String replacement, String startMark, String endMark){
		// Output for "a b c" against "a x c", with marks [ and ]: "a[ b] c" and "a[ x] c". Only
		// the differing word and the separator in front of it are marked.
		String[] returnValue=new String[2];
		
		int originalLength;
		if(original!=null){
			originalLength=original.length();
		}else{
			originalLength=0;
		}
		
		int replacementLength;
		if(replacement!=null){
			replacementLength=replacement.length();
		}else{
			replacementLength=0;
		}
		
		// If either side is null or empty, each side is wrapped whole in one mark pair and no
		// tokenizing is done. An empty side becomes just startMark+endMark.
		if(originalLength==0 || replacementLength==0){
			if(originalLength==0){
				if(replacementLength==0){
					returnValue[0]=startMark+endMark;
					returnValue[1]=startMark+endMark;
				}else{
					returnValue[0]=startMark+endMark;
					returnValue[1]=startMark+replacement+endMark;
				}
			}else{
				returnValue[0]=startMark+original+endMark;
				returnValue[1]=startMark+endMark;
			}
		}else{
			Vector<String> originalSplit=new Vector<String>();
			
			//if the version starts with whitespace, it is a new token
			boolean inToken;
			// Whitespace and '|' both count as separators. Tokens alternate between runs of word
			// characters and runs of separators, so "a b" splits into "a", " ", "b". No empty
			// token is produced at the start.
			if(Character.isWhitespace(original.charAt(0)) || original.charAt(0)=='|'){
				inToken=false;
			}else{
				inToken=true;
			}
			
			String newToken=new String();
			for(int i=0;i<originalLength;i++){
				char nextChar=original.charAt(i);
				if(Character.isWhitespace(nextChar) || nextChar=='|'){
					if(inToken){
						//end last token and start new one
						originalSplit.add(newToken);
						newToken=new String();
						
						//new token is whitespace
						inToken=false;
					}
				}else{
					if(!inToken){
						//end last token and start new one
						originalSplit.add(newToken);
						newToken=new String();
						
						//new token is no whitespace
						inToken=true;
					}
				}
				// Separators are kept as their own tokens, so joining the tokens gives back the
				// input exactly. The marked output relies on this.
				newToken=newToken+nextChar;
			}
			originalSplit.add(newToken);
			
			Vector<String> replacementSplit=new Vector<String>();
			
			//if the version starts with whitespace, it is a new token
			if(Character.isWhitespace(replacement.charAt(0)) || replacement.charAt(0)=='|'){
				inToken=false;
			}else{
				inToken=true;
			}
			
			newToken=new String();
			for(int i=0;i<replacementLength;i++){
				char nextChar=replacement.charAt(i);
				if(Character.isWhitespace(nextChar) || nextChar=='|'){
					if(inToken){
						//end last token and start new one
						replacementSplit.add(newToken);
						newToken=new String();
						
						//new token is whitespace
						inToken=false;
					}
				}else{
					if(!inToken){
						//end last token and start new one
						replacementSplit.add(newToken);
						newToken=new String();
						
						//new token is no whitespace
						inToken=true;
					}
				}
				newToken=newToken+nextChar;
			}
			replacementSplit.add(newToken);
			
			int originalTokens=originalSplit.size();
			int replacementTokens=replacementSplit.size();
			
			//an array indicating whether or not the index-th token is equal in original and replacement
			boolean originalIdentical[]=new boolean[originalTokens];
			
			//initialize all identical tokens with "false" (not identical)
			for(int i=0;i<originalTokens;i++){
				originalIdentical[i]=false;
			}
			
			boolean replacementIdentical[]=new boolean[replacementTokens];
			
			//initialize all identical tokens with "false" (not identical)
			for(int i=0;i<replacementIdentical.length;i++){
				replacementIdentical[i]=false;
			}
			
			//the position of the words in the replacement of the last matching word
			int lastMatch=0;
			
			// Word tokens sit at even indexes when the text starts with a word and at odd indexes
			// when it starts with a separator. This start plus the step of 2 visits only the word
			// tokens of the original.
			int i=0;
			//skip whitespace-token-position at the beginning
			if(Character.isWhitespace(original.charAt(0)) || original.charAt(0)=='|'){
				i++;
			}
			
			// Matching is greedy and only moves forward. Each original word takes the first equal
			// token at or after lastMatch, so moved or reordered words count as changed.
			for(;i<originalTokens&&lastMatch<replacementTokens;i+=2){
				
				boolean foundMatch=false;
				
				//the position of the matching word in the replacement text
				int replacementMatch=lastMatch;
				
				// When the loop ends after a match, replacementMatch is one past the matched
				// token, because the increment runs before the condition is checked. So lastMatch
				// never reuses a matched token.
				for(replacementMatch=lastMatch;foundMatch==false&&replacementMatch<replacementTokens;replacementMatch++){
					// The replacement side is scanned at every index, not only word indexes, so a
					// word could in principle match a separator token. That is only possible if
					// both consist of the same characters.
					if(originalSplit.get(i).compareTo(replacementSplit.get(replacementMatch))==0){
						foundMatch=true;
						originalIdentical[i]=true;
						replacementIdentical[replacementMatch]=true;
						
						//also mark the preceding tokens as identical if they match
						if(i>0 && replacementMatch>0 && originalSplit.get(i-1).compareTo(replacementSplit.get(replacementMatch-1))==0){
							originalIdentical[i-1]=true;
							replacementIdentical[replacementMatch-1]=true;
						}
					}
				}
				if(foundMatch){
					lastMatch=replacementMatch;
				}
			}
			
			// Each run of consecutive changed tokens gets exactly one startMark/endMark pair.
			// Marks are never nested and are always closed.
			boolean originalIsOutsideMark=true;
			
			//mark original
			returnValue[0]=new String();
			// For "a b c" against "a x c", the flags are a=T, " "=F, b=F, " "=T, c=T, which gives
			// "a[ b] c".
			for(i=0;i<originalTokens;i++){
				if(originalIdentical[i]==false){
					if(originalIsOutsideMark){
						returnValue[0]+=startMark;
						originalIsOutsideMark=false;
					}
				}else{
					if(originalIsOutsideMark==false){
						returnValue[0]+=endMark;
						originalIsOutsideMark=true;
					}
				}
				returnValue[0]+=originalSplit.get(i);
			}
			
			//if the last token is still inside a mark, close it
			if(originalIsOutsideMark==false){
				returnValue[0]+=endMark;
			}
			

			boolean replacementIsOutsideMark=true;
			
			//mark replacement
			returnValue[1]=new String();
			for(i=0;i<replacementTokens;i++){
				if(replacementIdentical[i]==false){
					if(replacementIsOutsideMark){
						returnValue[1]+=startMark;
						replacementIsOutsideMark=false;
					}
				}else{
					if(replacementIsOutsideMark==false){
						returnValue[1]+=endMark;
						replacementIsOutsideMark=true;
					}
				}
				returnValue[1]+=replacementSplit.get(i);
			}
			
			//if the last token is still inside a mark, close it
			if(replacementIsOutsideMark==false){
				returnValue[1]+=endMark;
			}
		}		
		return returnValue;
	}
	
	public void presentHomeView(TELVALIA_Core core){
		Class<?>[] availableComponentClasses_Input;
		Class<?>[] availableComponentClasses_Output;
		Class<?>[] availableComponentClasses_Replacer;
		availableComponentClasses_Input=core.getAvailableComponentClasses_Input();
		availableComponentClasses_Output=core.getAvailableComponentClasses_Output();
		availableComponentClasses_Replacer=core.getAvailableComponentClasses_Replacer();
		// The selection requests go through this object's own request(). The core takes their
		// replies, the chosen indexes.
		if(availableComponentClasses_Input!=null&&
				availableComponentClasses_Output!=null&&
				availableComponentClasses_Replacer!=null){
			
			//request Combobox, everything else happens in core
			TELVALIA_UIRequest[] homeViewRequest=new TELVALIA_UIRequest[3];
			
			//request 1st line: input
			String[] availableNamesInput=new String[availableComponentClasses_Input.length];
			for(int i=0;i<availableComponentClasses_Input.length;i++){
				availableNamesInput[i]=availableComponentClasses_Input[i].getSimpleName();
				// getSimpleName() leaves out the package, so the 9-character prefix "TELVALIA_" is
				// stripped from every class named with it.
				if(availableNamesInput[i].startsWith("TELVALIA_")){
					availableNamesInput[i]=availableNamesInput[i].substring(9);
				}
			}
			homeViewRequest[0]=new TELVALIA_UIRequest_Selection(availableNamesInput,"input class:","select the class you want to use for receiving the editable text");
			
			//request 2nd line: output
			String[] availableNamesOutput=new String[availableComponentClasses_Output.length];
			for(int i=0;i<availableComponentClasses_Output.length;i++){
				availableNamesOutput[i]=availableComponentClasses_Output[i].getSimpleName();
				if(availableNamesOutput[i].startsWith("TELVALIA_")){
					availableNamesOutput[i]=availableNamesOutput[i].substring(9);
				}
			}
			homeViewRequest[1]=new TELVALIA_UIRequest_Selection(availableNamesOutput,"output class:","select the class you want to use for receiving the editable text");
			
			//request 3rd line: replacer
			String[] availableNamesReplacer=new String[availableComponentClasses_Replacer.length];
			for(int i=0;i<availableComponentClasses_Replacer.length;i++){
				availableNamesReplacer[i]=availableComponentClasses_Replacer[i].getSimpleName();
				if(availableNamesReplacer[i].startsWith("TELVALIA_")){
					availableNamesReplacer[i]=availableNamesReplacer[i].substring(9);
				}
			}
			homeViewRequest[2]=new TELVALIA_UIRequest_Selection(availableNamesReplacer,"replacer class:","select the class you want to use for receiving the editable text");
			
			//make the request
			core.selectComponents(request(homeViewRequest));
		}else{
			// Each list that could not be loaded adds its own suffix. For example, with the input
			// and replacer lists missing the message is "Error loading available components -
			// input - replacer".
			String errorString="Error loading available components";
			if(availableComponentClasses_Input==null){
				errorString+=" - input";
			}
			if(availableComponentClasses_Output==null){
				errorString+=" - output";
			}
			if(availableComponentClasses_Replacer==null){
				errorString+=" - replacer";
			}
			output(errorString);
		}
	}
	
	public String confirmChanges(String original, String replacement, String changes){
		// Shows the dialog only if the texts differ and either a description of the changes exists
		// or forceShowChanges is set. In every other case the replacement is returned unchanged
		// without asking. Null arguments throw here.
		if(replacement.compareTo(original)!=0 && (changes.compareTo("")!=0 || forceShowChanges)){			
			//preprocess strings: mark changes
			String[] labelledStrings;
			if(cutUnchangedParts){
				labelledStrings=removeUnchangedParts(original,replacement);
			}else{
				labelledStrings=new String[2];
				labelledStrings[0]=original;
				labelledStrings[1]=replacement;
			}
			// The marks are single Unicode characters that the HTML escaping below leaves alone.
			// After escaping, they can be turned into font tags.
			labelledStrings=markChanges(labelledStrings[0],labelledStrings[1],"\u22d9","\u22d8");
			
			//modify strings for HTML
			for(int i=0;i<labelledStrings.length;i++){
				//replace special characters with HTML-specific ones
				labelledStrings[i]=Pattern.compile("&").matcher(labelledStrings[i]).replaceAll("&amp;");
				labelledStrings[i]=Pattern.compile("\"").matcher(labelledStrings[i]).replaceAll("&quot;");
				labelledStrings[i]=Pattern.compile("<").matcher(labelledStrings[i]).replaceAll("&lt;");
				labelledStrings[i]=Pattern.compile(">").matcher(labelledStrings[i]).replaceAll("&gt;");
				
				//for line-breaks
				labelledStrings[i]=Pattern.compile("\n").matcher(labelledStrings[i]).replaceAll("<br>");
				
				//add font and colors
				String fontColor;
				String bgColor;
				
				if(i==0){
					fontColor=changesFontColorOld;
					bgColor=changesBgColorOld;
				}else{
					fontColor=changesFontColorNew;
					bgColor=changesBgColorNew;
				}
				
				
				// The leading (.*) is greedy, so each pass replaces the last mark pair that is
				// still left. DOTALL lets the match span line breaks.
				Pattern startMarkPattern=Pattern.compile("(.*)\u22d9([^\u22d8]*)\u22d8(.*)",Pattern.DOTALL|Pattern.MULTILINE);
				String lastString=null;
				//replace the marks pair by pair until nothing changes anymore
				do{
					Matcher startMarkMatcher=startMarkPattern.matcher(labelledStrings[i]);
					lastString=labelledStrings[i];
					// The configured colours go into the HTML unquoted, so they must be single
					// words such as "red".
					labelledStrings[i]=startMarkMatcher.replaceFirst("$1<font color="+fontColor+" bgcolor="+bgColor+">$2</font>$3");
				}while(labelledStrings[i].compareTo(lastString)!=0);
			}
			
			// On the first call the panel is created and the frame gets its close behaviour and
			// stored bounds. Later calls clear the panel and rebuild it, so the bounds are set
			// only once.
			if(mainPanel!=null){
				mainPanel.removeAll();
			}else{
				mainPanel=new JPanel();
				mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				mainFrame.setBounds(mainFramePositionX, mainFramePositionY, mainFrameSizeX, mainFrameSizeY);
			}
			
			//layout for fast and easy adding/removing of components
			GridBagLayout mainLayout=new GridBagLayout();
			mainPanel.setLayout(mainLayout);
			// The panel is added again on every call. This goes through the frame's content pane,
			// where adding a component it already holds keeps it only once.
			mainFrame.add(mainPanel);
			
			

			//changes
			JLabel changesLabel=new JLabel("changes:");
			if(showToolTips){
				changesLabel.setToolTipText("Enumeration of all relevant differences between the old and the new version.");
			}
			GridBagConstraints changesLabelConstraints=new GridBagConstraints();
			changesLabelConstraints.gridx=0;
			changesLabelConstraints.gridy=0;
			changesLabelConstraints.gridwidth=5;
			changesLabelConstraints.anchor=GridBagConstraints.WEST;
			mainLayout.setConstraints(changesLabel, changesLabelConstraints);
			mainPanel.add(changesLabel);
			
			JTextField changesField=new JTextField(changes,50);
			if(showToolTips){
				changesField.setToolTipText("Enumeration of all relevant differences between the old and the new version.");
			}
			GridBagConstraints changesFieldConstraints=new GridBagConstraints();
			changesFieldConstraints.gridx=0;
			changesFieldConstraints.gridy=1;
			changesFieldConstraints.gridwidth=5;
			changesFieldConstraints.anchor=GridBagConstraints.WEST;
			changesFieldConstraints.fill=GridBagConstraints.BOTH;
			mainLayout.setConstraints(changesField, changesFieldConstraints);
			mainPanel.add(changesField);
			
			
			//old version
			JLabel oldVersionLabel=new JLabel("old version:");
			if(showToolTips){
				oldVersionLabel.setToolTipText("The old (unchanged) version of the text. Differences to the new version are marked red.");
			}
			GridBagConstraints oldVersionLabelConstraints=new GridBagConstraints();
			oldVersionLabelConstraints.gridx=0;
			oldVersionLabelConstraints.gridy=2;
			oldVersionLabelConstraints.gridwidth=5;
			oldVersionLabelConstraints.anchor=GridBagConstraints.WEST;
			mainLayout.setConstraints(oldVersionLabel, oldVersionLabelConstraints);
			mainPanel.add(oldVersionLabel);
			
			JEditorPane oldVersionField=new JEditorPane("text/html",labelledStrings[0]);
			if(showToolTips){
				oldVersionField.setToolTipText("The old (unchanged) version of the text. Differences to the new version are marked.");
			}
			JScrollPane oldVersionFieldScroller=new JScrollPane(oldVersionField);
			GridBagConstraints oldVersionFieldConstraints=new GridBagConstraints();
			oldVersionFieldConstraints.gridx=0;
			oldVersionFieldConstraints.gridy=3;
			oldVersionFieldConstraints.gridwidth=5;
			oldVersionFieldConstraints.anchor=GridBagConstraints.WEST;
			oldVersionFieldConstraints.fill=GridBagConstraints.BOTH;
			oldVersionFieldConstraints.weightx=1;
			oldVersionFieldConstraints.weighty=1;
			mainLayout.setConstraints(oldVersionFieldScroller, oldVersionFieldConstraints);
			mainPanel.add(oldVersionFieldScroller);

			
			//new version
			JLabel newVersionLabel=new JLabel("new version:");
			if(showToolTips){
				newVersionLabel.setToolTipText("The new version of the text. Differences to the old version are marked.");
			}
			GridBagConstraints newVersionLabelConstraints=new GridBagConstraints();
			newVersionLabelConstraints.gridx=0;
			newVersionLabelConstraints.gridy=4;
			newVersionLabelConstraints.gridwidth=5;
			newVersionLabelConstraints.anchor=GridBagConstraints.WEST;
			mainLayout.setConstraints(newVersionLabel, newVersionLabelConstraints);
			mainPanel.add(newVersionLabel);
			
			JEditorPane newVersionField=new JEditorPane("text/html",labelledStrings[1]);
			if(showToolTips){
				newVersionField.setToolTipText("The new version of the text. Differences to the old version are marked blue.");
			}
			JScrollPane newVersionFieldScroller=new JScrollPane(newVersionField,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			GridBagConstraints newVersionFieldConstraints=new GridBagConstraints();
			newVersionFieldConstraints.gridx=0;
			newVersionFieldConstraints.gridy=5;
			newVersionFieldConstraints.gridwidth=5;
			newVersionFieldConstraints.anchor=GridBagConstraints.WEST;
			newVersionFieldConstraints.fill=GridBagConstraints.BOTH;
			newVersionFieldConstraints.weightx=1;
			newVersionFieldConstraints.weighty=1;
			mainLayout.setConstraints(newVersionFieldScroller, newVersionFieldConstraints);
			mainPanel.add(newVersionFieldScroller);

			
			//buttons for changes
			JLabel acceptChangesLabel=new JLabel("accept changes?");
			GridBagConstraints acceptChangesLabelConstraints=new GridBagConstraints();
			acceptChangesLabelConstraints.gridx=0;
			acceptChangesLabelConstraints.gridy=6;
			acceptChangesLabelConstraints.gridwidth=5;
			acceptChangesLabelConstraints.anchor=GridBagConstraints.WEST;
			mainLayout.setConstraints(acceptChangesLabel, acceptChangesLabelConstraints);
			mainPanel.add(acceptChangesLabel);

			JButton YesButton=new JButton("Yes");
			YesButton.setActionCommand("Action_Yes");
			YesButton.addActionListener(listener);
			GridBagConstraints YesButtonConstraints=new GridBagConstraints();
			YesButtonConstraints.gridx=0;
			YesButtonConstraints.gridy=7;
			YesButtonConstraints.gridwidth=1;
			YesButtonConstraints.anchor=GridBagConstraints.CENTER;
			mainLayout.setConstraints(YesButton, YesButtonConstraints);
			mainPanel.add(YesButton);
			
			JButton YesEditButton=new JButton("Yes + edit");
			YesEditButton.setActionCommand("Action_YesEdit");
			YesEditButton.addActionListener(listener);
			GridBagConstraints YesEditButtonConstraints=new GridBagConstraints();
			YesEditButtonConstraints.gridx=1;
			YesEditButtonConstraints.gridy=7;
			YesEditButtonConstraints.gridwidth=1;
			YesEditButtonConstraints.anchor=GridBagConstraints.CENTER;
			mainLayout.setConstraints(YesEditButton, YesEditButtonConstraints);
			mainPanel.add(YesEditButton);
			
			JButton NoEditButton=new JButton("No + edit");
			NoEditButton.setActionCommand("Action_NoEdit");
			NoEditButton.addActionListener(listener);
			GridBagConstraints NoEditButtonConstraints=new GridBagConstraints();
			NoEditButtonConstraints.gridx=2;
			NoEditButtonConstraints.gridy=7;
			NoEditButtonConstraints.gridwidth=1;
			NoEditButtonConstraints.anchor=GridBagConstraints.CENTER;
			mainLayout.setConstraints(NoEditButton, NoEditButtonConstraints);
			mainPanel.add(NoEditButton);
			
			JButton NoButton=new JButton("No");
			NoButton.setActionCommand("Action_No");
			NoButton.addActionListener(listener);
			GridBagConstraints NoButtonConstraints=new GridBagConstraints();
			NoButtonConstraints.gridx=3;
			NoButtonConstraints.gridy=7;
			NoButtonConstraints.gridwidth=1;
			NoButtonConstraints.anchor=GridBagConstraints.CENTER;
			mainLayout.setConstraints(NoButton, NoButtonConstraints);
			mainPanel.add(NoButton);
			
			mainFrame.repaint();
			// Swing shows and disables the components later, on the event thread. This method
			// itself is meant to run on another thread: it blocks below until a button is pressed.
			mainFrame.setVisible(true);
			mainFrame.repaint();
			
			boolean doneEditing=false;
			boolean replacementAccepted=false;
			boolean doEdit=false;
			// Polls every 100 ms until one of the four buttons is pressed. An interrupt only
			// shortens the sleep and does not end the wait. Closing the frame ends the whole
			// program, because of EXIT_ON_CLOSE.
			while(!doneEditing){
				//wait for sometime
				try{
					Thread.sleep(100);
				}catch(InterruptedException e){
					//there's something in the waiting queue... no harm in quitting the waiting early
				}
				
				if(listener.hasNewActionCommand()){
					String actionCommand=listener.getNextActionCommand();
					if(actionCommand.compareTo("Action_Yes")==0){
						doneEditing=true;
						replacementAccepted=true;
						doEdit=false;
					}else if(actionCommand.compareTo("Action_YesEdit")==0){
						doneEditing=true;
						replacementAccepted=true;
						doEdit=true;
					}else if(actionCommand.compareTo("Action_NoEdit")==0){
						doneEditing=true;
						replacementAccepted=false;
						doEdit=true;
					}else if(actionCommand.compareTo("Action_No")==0){
						doneEditing=true;
						replacementAccepted=false;
						doEdit=false;
					}
				}
			}
			// The answered dialog stays visible but greyed out until the next call clears the
			// panel.
			changesLabel.setEnabled(false);
			changesField.setEnabled(false);
			oldVersionLabel.setEnabled(false);
			oldVersionField.setEnabled(false);
			newVersionLabel.setEnabled(false);
			newVersionField.setEnabled(false);
			acceptChangesLabel.setEnabled(false);
			YesButton.setEnabled(false);
			YesEditButton.setEnabled(false);
			NoEditButton.setEnabled(false);
			NoButton.setEnabled(false);
			
			//set the target in case of no editing
			String outputText;
			// Accepting gives the full replacement, rejecting gives the full original. The text
			// cut by removeUnchangedParts is only used for display.
			if(replacementAccepted==true){
				outputText=replacement;
			}else{
				outputText=original;
			}
			
			if(doEdit==true){
				final JFrame editFrame=new JFrame("Edit");
				// Closing the edit window also ends the program, because of EXIT_ON_CLOSE. Only
				// the OK button returns the edited text.
				editFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				JPanel editPanel=new JPanel();
				GridBagLayout editPanelLayout=new GridBagLayout();
				editPanel.setLayout(editPanelLayout);
				
				//the textEdit will contain the given or chosen text
				final JTextArea textEdit=new JTextArea(outputText);
				textEdit.setLineWrap(editFrameLineWrap);
				if(editFrameLineWrap){
					textEdit.setWrapStyleWord(true);
				}
				JScrollPane textEditScroll=new JScrollPane(textEdit);
				GridBagConstraints textEditScrollConstraints=new GridBagConstraints();
				textEditScrollConstraints.gridx=0;
				textEditScrollConstraints.gridy=0;
				textEditScrollConstraints.gridwidth=1;
				textEditScrollConstraints.weightx=1;
				textEditScrollConstraints.weighty=1;
				textEditScrollConstraints.fill=GridBagConstraints.BOTH;
				textEditScrollConstraints.anchor=GridBagConstraints.WEST;
				editPanelLayout.setConstraints(textEditScroll,textEditScrollConstraints);
				editPanel.add(textEditScroll);
				
				JButton editButton=new JButton("OK");
				editButton.setActionCommand("Action_OK");
				editButton.addActionListener(listener);
				GridBagConstraints okButtonConstraints=new GridBagConstraints();
				okButtonConstraints.gridx=0;
				okButtonConstraints.gridy=1;
				okButtonConstraints.gridwidth=1;
				okButtonConstraints.anchor=GridBagConstraints.CENTER;
				editPanelLayout.setConstraints(editButton,okButtonConstraints);
				editPanel.add(editButton);
				
				editFrame.add(editPanel);
				editFrame.setSize(editFrameSizeX,editFrameSizeY);
				editFrame.setVisible(true);
				
				doneEditing=false;
				
				
				while(!doneEditing){
					//wait for sometime
					try{
						Thread.sleep(100);
					}catch(InterruptedException e){
						//there's something in the waiting queue... no harm in quitting the waiting early
					}
					
					if(listener.hasNewActionCommand()){
						String actionCommand=listener.getNextActionCommand();
						if(actionCommand.compareTo("Action_OK")==0){
							doneEditing=true;
						}
					}
				}
				
				// The text is read only after OK is pressed, so whatever is in the area then is
				// returned, even an empty string.
				outputText=textEdit.getText();
				
				editFrame.dispose();
			}
			
			return outputText;
		}
		return replacement;
	}
	
	@Override
	public TELVALIA_UIReply[] request(TELVALIA_UIRequest[] requests){
		TELVALIA_UIReply[] replys=new TELVALIA_UIReply[requests.length];
		
		// A request made of one single boolean question becomes a modal yes/no dialog. Closing
		// that dialog counts as "no".
		if(requests.length==1 && (requests[0].getRequestType()==TELVALIA_UIRequest.RequestType.Request_Boolean)){
			//true-false-question
			if(JOptionPane.showConfirmDialog (mainFrame,
					requests[0].labelText,
					"TELVALIA",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE)
					== JOptionPane.YES_OPTION){
				//true
				replys[0]=new TELVALIA_UIReply_Boolean(true);
			}else{
				//false
				replys[0]=new TELVALIA_UIReply_Boolean(false);
			}
		}else{
			//some other kind of request
			
			JFrame requestFrame=new JFrame("Request");
			requestFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			JPanel requestPanel=new JPanel();
			requestPanel.setLayout(new BoxLayout(requestPanel,BoxLayout.Y_AXIS));
			requestFrame.add(requestPanel);
			
			// A new listener is created for each multi-field request. Commands that were pending
			// on the old one are lost. confirmChanges also uses the listener set here.
			listener = new GUIListener();
	
			JLabel[] labels=new JLabel[requests.length];
			JComponent[] interactiveComponents=new JComponent[requests.length];
			
			for(int i=0;i<requests.length;i++){
				switch(requests[i].getRequestType()){
				case Request_Boolean:
					JCheckBox checkBox=new JCheckBox(requests[i].labelText);
					if(showToolTips){
						checkBox.setToolTipText(requests[i].helpText);
					}
					interactiveComponents[i]=checkBox;
					break;
				case Request_String:
					JLabel stringLabel=new JLabel(requests[i].labelText);
					if(showToolTips){
						stringLabel.setToolTipText(requests[i].helpText);
					}
					JTextField stringField=new JTextField(20);
					if(showToolTips){
						stringField.setToolTipText(requests[i].helpText);
					}
					labels[i]=stringLabel;
					interactiveComponents[i]=stringField;
					break;
				case Request_Integer:
					JLabel integerLabel=new JLabel(requests[i].labelText);
					if(showToolTips){
						integerLabel.setToolTipText(requests[i].helpText);
					}
					JTextField integerField=new JTextField(20);
					if(showToolTips){
						integerField.setToolTipText(requests[i].helpText);
					}
					labels[i]=integerLabel;
					interactiveComponents[i]=integerField;
					break;
				case Request_Float:
					JLabel floatLabel=new JLabel(requests[i].labelText);
					if(showToolTips){
						floatLabel.setToolTipText(requests[i].helpText);
					}
					JTextField floatField=new JTextField(20);
					if(showToolTips){
						floatField.setToolTipText(requests[i].helpText);
					}
					labels[i]=floatLabel;
					interactiveComponents[i]=floatField;
					break;
				case Request_Selection:
					JLabel selectionLabel=new JLabel(requests[i].labelText);
					if(showToolTips){
						selectionLabel.setToolTipText(requests[i].helpText);
					}
					JComboBox<Object> comboBox=new JComboBox<Object>();
					if(showToolTips){
						comboBox.setToolTipText(requests[i].helpText);
					}
					for(int j=0;j<((TELVALIA_UIRequest_Selection)requests[i]).selectionNames.length;j++){
						comboBox.addItem(((TELVALIA_UIRequest_Selection)requests[i]).selectionNames[j]);
					}
					labels[i]=selectionLabel;
					interactiveComponents[i]=comboBox;
				    break;
				default:
					break;
				}
				// Check boxes carry their own text, so they have no separate label and labels[i]
				// stays null for them.
				if(labels[i]!=null){
					requestPanel.add(labels[i]);
				}
				requestPanel.add(interactiveComponents[i]);
			}
	
			JButton okButton=new JButton("OK");
			okButton.setActionCommand("Action_OK");
			okButton.addActionListener(listener);
			requestPanel.add(okButton);
			
			requestFrame.pack();
			requestFrame.setVisible(true);
			
			boolean doneInteracting=false;
	
			// After each OK press the replies are rebuilt from the components. If an integer or
			// float cannot be parsed, a message is shown and the method waits for the next OK,
			// with the frame still open for corrections.
			while(doneInteracting==false){
				//wait for "ok" to be pressed
				boolean okPressed=false;
				while(okPressed==false){
					try{
						Thread.sleep(100);
					}catch(InterruptedException e){
						//there's something in the waiting queue... no harm in quitting the waiting early
					}
					
					if(listener.hasNewActionCommand()){
						String actionCommand=listener.getNextActionCommand();
						if(actionCommand.compareTo("Action_OK")==0){
							okPressed=true;
						}
					}
				}
				
				doneInteracting=true;
				
				//get data from the interactive components
				for(int i=0;i<requests.length && doneInteracting==true;i++){
					switch(requests[i].getRequestType()){
					case Request_Boolean:
						replys[i]=new TELVALIA_UIReply_Boolean(((JCheckBox)interactiveComponents[i]).isSelected());
						break;
					case Request_String:
						replys[i]=new TELVALIA_UIReply_String(((JTextField)interactiveComponents[i]).getText());
						break;
					case Request_Integer:
						String integerFieldContent=((JTextField)interactiveComponents[i]).getText();
						try{
							int integerFieldValue=Integer.parseInt(integerFieldContent);
							replys[i]=new TELVALIA_UIReply_Integer(integerFieldValue);
						}catch(NumberFormatException e){
							output(integerFieldContent+" is not a valid integer!");
							doneInteracting=false;
						}
						break;
					case Request_Float:
						String floatFieldContent=((JTextField)interactiveComponents[i]).getText();
						try{
							float floatFieldValue=Float.parseFloat(floatFieldContent);
							replys[i]=new TELVALIA_UIReply_Float(floatFieldValue);
						}catch(NumberFormatException e){
							output(floatFieldContent+" is not a valid float!");
							doneInteracting=false;
						}
						break;
					case Request_Selection:
						// A selection is answered with the index of the chosen item, not its name;
						// -1 means nothing is selected.
						replys[i]=new TELVALIA_UIReply_Integer(((JComboBox<?>)interactiveComponents[i]).getSelectedIndex());
						break;
					default:
						break;
					}
				}
			}
			
			//finish requestFrame
			requestFrame.dispose();
		}
		
		return replys;
	}
	
	@Override
	public void output(String text){
		JOptionPane.showMessageDialog(mainFrame,text,"TELVALIA",JOptionPane.PLAIN_MESSAGE);
	}
	
	public TELVALIA_ConfigurationSet getPermanentConfiguration(){
		// The key names must match the ones read in setPermanentConfiguration, or the values will
		// not be restored.
		TELVALIA_ConfigurationElement[] elements={
				new TELVALIA_ConfigurationElement("showToolTips",showToolTips),
				new TELVALIA_ConfigurationElement("cutUnchangedParts",cutUnchangedParts),
				new TELVALIA_ConfigurationElement("forceShowChanges",forceShowChanges),
				new TELVALIA_ConfigurationElement("changesFontColorOld",changesFontColorOld),
				new TELVALIA_ConfigurationElement("changesBgColorOld",changesBgColorOld),
				new TELVALIA_ConfigurationElement("changesFontColorNew",changesFontColorNew),
				new TELVALIA_ConfigurationElement("changesBgColorNew",changesBgColorNew),
				new TELVALIA_ConfigurationElement("editFrameLineWrap",editFrameLineWrap),
				new TELVALIA_ConfigurationElement("mainFrameSizeX",mainFrameSizeX),
				new TELVALIA_ConfigurationElement("mainFrameSizeY",mainFrameSizeY),
				new TELVALIA_ConfigurationElement("mainFramePositionX",mainFramePositionX),
				new TELVALIA_ConfigurationElement("mainFramePositionY",mainFramePositionY),
				new TELVALIA_ConfigurationElement("editFrameSizeX",editFrameSizeX),
				new TELVALIA_ConfigurationElement("editFrameSizeY",editFrameSizeY)
		};
		return new TELVALIA_ConfigurationSet(elements);
	}
	
	public TELVALIA_ConfigurationSet changePermanentConfiguration(TELVALIA_UI ui){
		
		// Only the two boolean options can be changed here. The caller gets a set with just these
		// two keys, and the reply order matches the request order.
		TELVALIA_UIReply[] responses=ui.request(new TELVALIA_UIRequest_Boolean[]{
				new TELVALIA_UIRequest_Boolean("show tooltips","this option will present mouseover-explanations to the user"),
				new TELVALIA_UIRequest_Boolean("cut unchanged parts","when the replacements are shown to the user, this option will remove parts without changes")
		});
		
		boolean returnedShowToolTips=((TELVALIA_UIReply_Boolean)responses[0]).replyValue;
		boolean returnedCutUnchangedParts=((TELVALIA_UIReply_Boolean)responses[1]).replyValue;

		TELVALIA_ConfigurationElement[] elements={
				new TELVALIA_ConfigurationElement("showToolTips",returnedShowToolTips),
				new TELVALIA_ConfigurationElement("cutUnchangedParts",returnedCutUnchangedParts)
		};
		
		return new TELVALIA_ConfigurationSet(elements);
	}
	
	public void setPermanentConfiguration(TELVALIA_ConfigurationSet configurationSet){
		TELVALIA_ConfigurationElement tempElement;
		// Each key is read on its own. A missing key only prints a warning and keeps the current
		// value. A present key must hold a Boolean, String or Integer matching the field, or the
		// cast fails.
		try{
			tempElement=configurationSet.get("showToolTips");
			this.showToolTips=((Boolean)(tempElement.value)).booleanValue();
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"showToolTips\" specified");
		}
		try{
			tempElement=configurationSet.get("cutUnchangedParts");
			this.cutUnchangedParts=((Boolean)(tempElement.value)).booleanValue();
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"cutUnchangedParts\" specified");
		}
		try{
			tempElement=configurationSet.get("forceShowChanges");
			this.forceShowChanges=((Boolean)(tempElement.value)).booleanValue();
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"forceShowChanges\" specified");
		}
		try{
			tempElement=configurationSet.get("changesFontColorOld");
			this.changesFontColorOld=(String)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"changesFontColorOld\" specified");
		}
		try{
			tempElement=configurationSet.get("changesBgColorOld");
			this.changesBgColorOld=(String)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"changesBgColorOld\" specified");
		}
		try{
			tempElement=configurationSet.get("changesFontColorNew");
			this.changesFontColorNew=(String)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"changesFontColorNew\" specified");
		}
		try{
			tempElement=configurationSet.get("changesBgColorNew");
			this.changesBgColorNew=(String)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"changesBgColorNew\" specified");
		}
		try{
			tempElement=configurationSet.get("editFrameLineWrap");
			// Auto-unboxing here means a null value throws, just like the explicit booleanValue()
			// calls above.
			this.editFrameLineWrap=(Boolean)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"editFrameLineWrap\" specified");
		}
		try{
			tempElement=configurationSet.get("mainFrameSizeX");
			this.mainFrameSizeX=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"mainFrameSizeX\" specified");
		}
		try{
			tempElement=configurationSet.get("mainFrameSizeY");
			this.mainFrameSizeY=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"mainFrameSizeY\" specified");
		}
		try{
			tempElement=configurationSet.get("mainFramePositionX");
			this.mainFramePositionX=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"mainFramePositionX\" specified");
		}
		try{
			tempElement=configurationSet.get("mainFramePositionY");
			this.mainFramePositionY=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"mainFramePositionY\" specified");
		}
		try{
			tempElement=configurationSet.get("editFrameSizeX");
			this.editFrameSizeX=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"editFrameSizeX\" specified");
		}
		try{
			tempElement=configurationSet.get("editFrameSizeY");
			this.editFrameSizeY=(Integer)tempElement.value;
		}catch(TELVALIA_ConfigurationSet.NotAvailableException naEx){
			System.out.println("warning: no setting \"editFrameSizeY\" specified");
		}
	}
	
	/**
	 * This constructor creates an initialized and configured <tt>TELVALIA_GUI</tt>, but does NOT make it visible automatically.
	 */
	public TELVALIA_GUI(){
		// The frame starts hidden and without bounds. Its size and position are applied the first
		// time confirmChanges builds the panel.
		mainFrame=new JFrame("TELVALIA");
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		listener=new GUIListener();
	}
	
	/**
	 * The {@link #mainFrame}'s ActionListener
	 */
	private GUIListener listener;
}
