/*
 * Callback interface with four events, each of which is passed the ViewHolder4 it concerns.
 */
package unnamed;

public interface DataListener {
    public abstract void onEventA(final ViewHolder4 holder);
    public abstract void onEventB(final ViewHolder4 holder);
    public abstract void onEventC(final ViewHolder4 holder);
    public abstract void onEventD(final ViewHolder4 holder);
}
