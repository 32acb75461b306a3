package unnamed;

/**
 * The circle tab's shared holder: the warning callback looks it up when the circle warning
 * changes.
 */
public interface SharedHolder {
}
