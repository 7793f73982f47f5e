package telvalia.core;

/**
 * An answer of type float.
 */
public class TELVALIA_UIReply_Float extends TELVALIA_UIReply{
	
	/**
	 * The answer.
	 */
	public float replyValue;
	
	/**
	 * @param replyValue
	 * The answer
	 */
	public TELVALIA_UIReply_Float(float replyValue){
		// Answers a TELVALIA_UIRequest_Float; readers cast the reply to read this.
		this.replyValue=replyValue;
	}
}
