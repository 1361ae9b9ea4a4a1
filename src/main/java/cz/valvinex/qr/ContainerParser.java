/*
 * Splits comma-separated text into version, field, stone and hash by position; for example,
 * "1,A,3" leaves the hash empty.
 */
package cz.valvinex.qr;

public class ContainerParser {

    private final String text;

    public ContainerParser(String text) {
        this.text = text;
    }

    private String getPart(int i) {
        String[] parts = text.split(",");
        return parts.length > i ? parts[i] : "";
    }

    public Container parse() {
        return new Container(getPart(0), getPart(1), getPart(2), getPart(3));
    }
}
