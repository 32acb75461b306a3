/*
 * Callbacks that receive either a typed message or a status code, each with data.
 */
package unnamed;

public interface LoginListener
{

    public abstract void onMessage(String type, String data);

    public abstract void onStatus(int statusCode, String data);
}
