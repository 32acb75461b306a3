package unnamed;

/**
 * Told the text of a network diagnosis once it has run.
 */
public interface DiagnosisCallback {
    void onDiagnosisText(String message);
}
