/*
 * Holds an immutable pair of strings: the name of a parameter and its new value.
 */
package norneno;

public class ParamEvent {
	private String whatParam;
	private String newValue;
	
	public ParamEvent(String what, String newV)
	{
		whatParam = what;
		newValue = newV;
	}
	
	public String getWhatParam()
	{
		return whatParam;
	}
	public String getValue()
	{
		return newValue;
	}
}
