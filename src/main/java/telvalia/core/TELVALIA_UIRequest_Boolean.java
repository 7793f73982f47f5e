package telvalia.core;

/**
 * A yes/no question.
 */
public class TELVALIA_UIRequest_Boolean extends TELVALIA_UIRequest{
	
	/**
	 * @param labelText
	 * The text shown with the question
	 * @param helpText
	 * An explanation of the question
	 */
	public TELVALIA_UIRequest_Boolean(String labelText, String helpText){
		super(labelText,helpText);
	}
	
	@Override
	public RequestType getRequestType(){
		// Tells a UI to answer this request with a TELVALIA_UIReply_Boolean.
		return RequestType.Request_Boolean;
	}
}
