package telvalia.core;

/**
 * A component that gives the text to be edited.
 */
public abstract class TELVALIA_Input{
	
	/**
	 * @param ui
	 * The UI to ask the user with
	 * @return
	 * The text to be edited
	 */
	public abstract String getText(TELVALIA_UI ui);
}
