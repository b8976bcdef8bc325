package app.ui;

/** One row of the VPN/DNS picker: label, DNS address ("disabled" stops the VPN) and position. */
public final class DnsOption extends OptionItem {
    public final Object label;
    public final Object index;

    public DnsOption(String label, String value, int index) {
        super(value);
        this.label = label;
        this.index = index;
    }
}
