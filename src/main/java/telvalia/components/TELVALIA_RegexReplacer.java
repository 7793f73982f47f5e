/*
 * Asks the user for a java.util.regex pattern and a replacement in one request, replaces every
 * match in the given text, and returns the changed text with a description that counts the
 * replacements. If compiling or applying them throws, the message is shown and both are asked for
 * again.
 */
package telvalia.components;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telvalia.core.TELVALIA_Replacer;
import telvalia.core.TELVALIA_UI;
import telvalia.core.TELVALIA_UIReply;
import telvalia.core.TELVALIA_UIReply_String;
import telvalia.core.TELVALIA_UIRequest;
import telvalia.core.TELVALIA_UIRequest_String;

/**
 * Replaces every match of a regular expression (java.util.regex) that the user gives.
 */
public class TELVALIA_RegexReplacer extends TELVALIA_Replacer{
	
	@Override
	public String[] replace(TELVALIA_UI ui, String original){
		//ask until java.util.regex takes the pattern and the replacement
		while(true){
			TELVALIA_UIReply[] replies=ui.request(new TELVALIA_UIRequest[]{
					new TELVALIA_UIRequest_String("search pattern:","a regular expression (java.util.regex)"),
					new TELVALIA_UIRequest_String("replacement:","the text for each match; $1 stands for the first group")
			});
			String pattern=((TELVALIA_UIReply_String)replies[0]).replyValue;
			String replacement=((TELVALIA_UIReply_String)replies[1]).replyValue;
			try{
				Matcher matcher=Pattern.compile(pattern).matcher(original);
				StringBuffer result=new StringBuffer();
				int count=0;
				while(matcher.find()){
					// The replacement is not literal: $n inserts group n and a backslash escapes,
					// so "$2" with one group throws IndexOutOfBoundsException, caught below.
					matcher.appendReplacement(result,replacement);
					count++;
				}
				// Copies the text after the last match, or the whole original when nothing
				// matched.
				matcher.appendTail(result);
				
				//describe the changes, none if nothing matched
				String changes="";
				if(count>0){
					changes="replaced \""+pattern+"\" by \""+replacement+"\" "+count+" times";
				}
				return new String[]{result.toString(),changes};
			}catch(IllegalArgumentException|IndexOutOfBoundsException e){
				ui.output("refused: "+e.getMessage());
			}
		}
	}
}
