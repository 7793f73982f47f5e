package telvalia.core;

/**
 * A component that proposes a changed text.
 */
public abstract class TELVALIA_Replacer{
	
	/**
	 * @param ui
	 * The UI to ask the user with
	 * @param original
	 * The text to change
	 * @return
	 * {@code Array[2]}: [0] the changed text, [1] a description of the changes, "" for none
	 */
	public abstract String[] replace(TELVALIA_UI ui, String original);
}
