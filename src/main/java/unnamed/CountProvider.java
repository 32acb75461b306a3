/*
 * Contract for any object that can report how many items it holds.
 */
package unnamed;

public interface CountProvider
{

    public abstract int getCount();
}
