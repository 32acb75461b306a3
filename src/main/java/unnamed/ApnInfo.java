package unnamed;

public final class ApnInfo {

    public String name;
    public String host;
    public ProxyInfo proxy;
}
