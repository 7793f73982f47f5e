package telvalia.core;

/**
 * An answer of type int.
 */
public class TELVALIA_UIReply_Integer extends TELVALIA_UIReply{
	
	/**
	 * The answer.
	 */
	public int replyValue;
	
	/**
	 * @param replyValue
	 * The answer
	 */
	public TELVALIA_UIReply_Integer(int replyValue){
		// Answers both integer and selection requests; for a selection, the chosen index.
		this.replyValue=replyValue;
	}
}
