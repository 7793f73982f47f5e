package telvalia.components;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import telvalia.core.TELVALIA_Input;
import telvalia.core.TELVALIA_UI;
import telvalia.core.TELVALIA_UIReply_String;
import telvalia.core.TELVALIA_UIRequest;
import telvalia.core.TELVALIA_UIRequest_String;

/**
 * Gives the text of a file that the user names, read as UTF-8.
 */
public class TELVALIA_FileInput extends TELVALIA_Input{
	
	@Override
	public String getText(TELVALIA_UI ui){
		//ask until a file can be read
		while(true){
			// The one String request is answered at index 0 by a TELVALIA_UIReply_String, hence
			// the cast.
			String fileName=((TELVALIA_UIReply_String)ui.request(new TELVALIA_UIRequest[]{
					new TELVALIA_UIRequest_String("input file:","the file whose text will be edited")
			})[0]).replyValue;
			try{
				// Bytes that are not valid UTF-8 become replacement characters, not an error. Any
				// IOException, such as a missing file, is reported and the name asked again.
				return new String(Files.readAllBytes(Paths.get(fileName)),StandardCharsets.UTF_8);
			}catch(IOException e){
				ui.output("cannot read the file "+fileName+": "+e);
			}
		}
	}
}
