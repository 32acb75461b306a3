/*
 * Mutable public-field holder grouping a name, apn, host and proxy settings.
 */
package unnamed;

public final class ApnInfo {

    public String name;
    public String apn;
    public String host;
    public ProxyInfo proxy;
}
