package telvalia.core;

/**
 * An answer of type boolean.
 */
public class TELVALIA_UIReply_Boolean extends TELVALIA_UIReply{
	
	/**
	 * The answer.
	 */
	public boolean replyValue;
	
	/**
	 * @param replyValue
	 * The answer
	 */
	public TELVALIA_UIReply_Boolean(boolean replyValue){
		// Answers a TELVALIA_UIRequest_Boolean; readers cast the reply to read this.
		this.replyValue=replyValue;
	}
}
