package unnamed;

/**
 * The cell towers a CellWifiLocator has seen.
 */
final class CellCollector {
}
