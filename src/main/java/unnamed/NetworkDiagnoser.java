package unnamed;

/**
 * A network diagnosis run: started once, then asked to diagnose the given hosts; stopped when the
 * service screen closes.
 */
public interface NetworkDiagnoser {
    void start();

    void startDiagnosis(String[] hosts);

    void stop();
}
