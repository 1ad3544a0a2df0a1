package cn.com.garvilor.user;

/**
 * A DNS server choice: the spinner shows the label, the value is the address.
 */
public class DNSParams {
    private String label;
    private String value;

    public DNSParams(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Spinner adapters show toString, so this returns the label rather than the address.
     */
    @Override
    public String toString() {
        return label;
    }
}
