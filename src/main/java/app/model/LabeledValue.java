/*
 * Pairs a display label with a string value; both are set once in the constructor and only read
 * afterwards.
 */
package app.model;

public class LabeledValue {

    private String value;
    private String label;

    // Constructor
    public LabeledValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    // Get value
    public String getValue() {
        return value;
    }

    // Get label
    public String getLabel() {
        return label;
    }

}
