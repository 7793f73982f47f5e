package telvalia.core;

/**
 * A question answered by a whole number.
 */
public class TELVALIA_UIRequest_Integer extends TELVALIA_UIRequest{
	
	/**
	 * @param labelText
	 * The text shown with the question
	 * @param helpText
	 * An explanation of the question
	 */
	public TELVALIA_UIRequest_Integer(String labelText, String helpText){
		super(labelText,helpText);
	}
	
	@Override
	public RequestType getRequestType(){
		// Tells a UI to answer with a TELVALIA_UIReply_Integer; text that is not an integer is
		// refused.
		return RequestType.Request_Integer;
	}
}
