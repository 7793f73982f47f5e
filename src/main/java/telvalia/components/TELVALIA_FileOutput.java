package telvalia.components;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import telvalia.core.TELVALIA_Output;
import telvalia.core.TELVALIA_UI;
import telvalia.core.TELVALIA_UIReply_String;
import telvalia.core.TELVALIA_UIRequest;
import telvalia.core.TELVALIA_UIRequest_String;

/**
 * Writes the text to a file that the user names, as UTF-8.
 */
public class TELVALIA_FileOutput extends TELVALIA_Output{
	
	@Override
	public void setText(TELVALIA_UI ui, String text){
		//ask until the file is written
		while(true){
			String fileName=((TELVALIA_UIReply_String)ui.request(new TELVALIA_UIRequest[]{
					new TELVALIA_UIRequest_String("output file:","the file the edited text will be written to")
			})[0]).replyValue;
			try{
				// Files.write creates the file or truncates an existing one. On an IOException the
				// loop asks for another name, so the method returns only after a write succeeds.
				Files.write(Paths.get(fileName),text.getBytes(StandardCharsets.UTF_8));
				return;
			}catch(IOException e){
				ui.output("cannot write the file "+fileName+": "+e);
			}
		}
	}
}
