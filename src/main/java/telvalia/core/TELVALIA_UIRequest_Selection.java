package telvalia.core;

/**
 * A question answered by choosing one of several names; the reply is a {@link TELVALIA_UIReply_Integer} with the chosen index.
 */
public class TELVALIA_UIRequest_Selection extends TELVALIA_UIRequest{
	
	/**
	 * The names to choose from.
	 */
	public String[] selectionNames;
	
	/**
	 * @param selectionNames
	 * The names to choose from
	 * @param labelText
	 * The text shown with the question
	 * @param helpText
	 * An explanation of the question
	 */
	public TELVALIA_UIRequest_Selection(String[] selectionNames, String labelText, String helpText){
		super(labelText,helpText);
		// The array is kept as given. The reply's index counts its positions from 0, e.g. 1 for
		// the second name.
		this.selectionNames=selectionNames;
	}
	
	@Override
	public RequestType getRequestType(){
		return RequestType.Request_Selection;
	}
}
