package telvalia.core;

/**
 * A component that takes the edited text.
 */
public abstract class TELVALIA_Output{
	
	/**
	 * @param ui
	 * The UI to ask the user with
	 * @param text
	 * The edited text
	 */
	public abstract void setText(TELVALIA_UI ui, String text);
}
