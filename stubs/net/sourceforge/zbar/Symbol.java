package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's decoded symbol: its text.
 */
public class Symbol {

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
