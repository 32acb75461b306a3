package unnamed;

/**
 * Receives the Wi-Fi scans of a scanner.
 */
public interface WifiScanListener {
}
