package telvalia.core;

/**
 * A question to the user, answered by a {@link TELVALIA_UIReply} of the matching type.
 */
public abstract class TELVALIA_UIRequest{
	
	/**
	 * The kinds of question.
	 */
	public enum RequestType {Request_Boolean, Request_String, Request_Integer, Request_Float, Request_Selection}
	
	/**
	 * The text shown with the question.
	 */
	public String labelText;
	/**
	 * An explanation of the question.
	 */
	public String helpText;
	
	/**
	 * @param labelText
	 * The text shown with the question
	 * @param helpText
	 * An explanation of the question
	 */
	protected TELVALIA_UIRequest(String labelText, String helpText){
		// Protected: requests are only made through a subclass, whose getRequestType tells a UI
		// which field to show and which reply class to give.
		this.labelText=labelText;
		this.helpText=helpText;
	}
	
	/**
	 * @return
	 * The kind of this question
	 */
	public abstract RequestType getRequestType();
}
