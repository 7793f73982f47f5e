package telvalia.core;

/**
 * The user interface the core talks to: it asks the user, tells the user and shows the changes for confirmation.
 */
public abstract class TELVALIA_UI{
	
	/**
	 * Asks the user all the given requests at once.
	 * @param requests
	 * The questions to ask
	 * @return
	 * One reply per request, in the same order
	 */
	public abstract TELVALIA_UIReply[] request(TELVALIA_UIRequest[] requests);
	
	/**
	 * Tells the user a message.
	 * @param text
	 * The message
	 */
	public abstract void output(String text);
	
	/**
	 * Lets the user choose the components, and hands the choice to the core.
	 * @param core
	 * The core that lists the components and takes the choice
	 */
	public abstract void presentHomeView(TELVALIA_Core core);
	
	/**
	 * Shows the original and the replacement, and lets the user accept, reject or edit.
	 * @param original
	 * The original text
	 * @param replacement
	 * The replacement text
	 * @param changes
	 * A description of the changes, "" for none
	 * @return
	 * The text the user decided on
	 */
	public abstract String confirmChanges(String original, String replacement, String changes);
	
	/**
	 * @return
	 * The current settings that outlive the run
	 */
	public abstract TELVALIA_ConfigurationSet getPermanentConfiguration();
	
	/**
	 * Lets the user change the settings.
	 * @param ui
	 * The UI that asks the user
	 * @return
	 * The changed settings
	 */
	public abstract TELVALIA_ConfigurationSet changePermanentConfiguration(TELVALIA_UI ui);
	
	/**
	 * Takes over the given settings.
	 * @param configurationSet
	 * The settings
	 */
	public abstract void setPermanentConfiguration(TELVALIA_ConfigurationSet configurationSet);
}
