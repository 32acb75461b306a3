/*
 * Holds a proxy host and an optional port parsed from text.
 */
package unnamed;

public final class ProxyInfo {

    public ProxyInfo() {

    }

    public ProxyInfo(String proxyHost, String proxyPort) {
        host = proxyHost;
        if (!StringUtils.isEmpty(proxyPort)) {
            try {
                port = StringUtils.parseInt(proxyPort);
            } catch (Exception e) {
                // ignore;
            }
        }
    }

    public String host;
    private Integer port = null;

    public Integer getPort() {
        // A missing or unparsable port string leaves port null, so 80 is reported.
        return port != null ? port : 80;
    }
}
