package unnamed;

/**
 * Told when the city's base data (districts, business areas, subway lines) has been loaded.
 */
public interface CityInfo {
    void onLoaded();
}
