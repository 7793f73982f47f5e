package telvalia.core;

/**
 * An answer of type String.
 */
public class TELVALIA_UIReply_String extends TELVALIA_UIReply{
	
	/**
	 * The answer.
	 */
	public String replyValue;
	
	/**
	 * @param replyValue
	 * The answer
	 */
	public TELVALIA_UIReply_String(String replyValue){
		// Answers a TELVALIA_UIRequest_String; readers cast the reply to read this.
		this.replyValue=replyValue;
	}
}
