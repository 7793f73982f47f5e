package telvalia.core;

/**
 * One named setting.
 */
public class TELVALIA_ConfigurationElement{
	
	/**
	 * The name of the setting.
	 */
	public String name;
	/**
	 * The value of the setting: a Boolean, String or Integer.
	 */
	public Object value;
	
	/**
	 * @param name
	 * The name of the setting
	 * @param value
	 * The value of the setting: a Boolean, String or Integer
	 */
	public TELVALIA_ConfigurationElement(String name, Object value){
		// The type of value is not checked; any Object is stored as given.
		this.name=name;
		this.value=value;
	}
}
