/*
 * Abstract element that accepts child elements and exposes a value and a hint.
 */
package unnamed;

public abstract class ContainerElement extends BaseElement
{
	public abstract void addChild(BaseElement paramBaseElement);

	public abstract String getValue();	
	
	public abstract String getHint();
}
