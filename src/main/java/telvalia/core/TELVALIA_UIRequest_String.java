package telvalia.core;

/**
 * A question answered by a text.
 */
public class TELVALIA_UIRequest_String extends TELVALIA_UIRequest{
	
	/**
	 * @param labelText
	 * The text shown with the question
	 * @param helpText
	 * An explanation of the question
	 */
	public TELVALIA_UIRequest_String(String labelText, String helpText){
		super(labelText,helpText);
	}
	
	@Override
	public RequestType getRequestType(){
		// Tells a UI to answer with a TELVALIA_UIReply_String holding the typed text.
		return RequestType.Request_String;
	}
}
