package telvalia.core;

/**
 * A set of named settings.
 */
public class TELVALIA_ConfigurationSet{
	
	/**
	 * Thrown when a setting is asked for that the set does not hold.
	 */
	public static class NotAvailableException extends Exception{
		
		/**
		 * Version of the serialized form.
		 */
		private static final long serialVersionUID=1L;
		
		/**
		 * @param name
		 * The name of the missing setting
		 */
		public NotAvailableException(String name){
			super("no setting \""+name+"\"");
		}
	}
	
	/**
	 * The settings of this set.
	 */
	private TELVALIA_ConfigurationElement[] elements;
	
	/**
	 * @param elements
	 * The settings of this set
	 */
	public TELVALIA_ConfigurationSet(TELVALIA_ConfigurationElement[] elements){
		// The given array is kept without a copy.
		this.elements=elements;
	}
	
	/**
	 * @param name
	 * The name of the setting
	 * @return
	 * The setting of that name
	 * @throws NotAvailableException
	 * If the set holds no setting of that name
	 */
	public TELVALIA_ConfigurationElement get(String name) throws NotAvailableException{
		// Scans in array order, so with duplicate names the first element wins. Neither name may
		// be null for compareTo.
		for(int i=0;i<elements.length;i++){
			if(elements[i].name.compareTo(name)==0){
				return elements[i];
			}
		}
		throw new NotAvailableException(name);
	}
	
	/**
	 * @return
	 * The settings of this set
	 */
	public TELVALIA_ConfigurationElement[] getElements(){
		// Returns the held array itself, so writes into it change this set.
		return elements;
	}
}
