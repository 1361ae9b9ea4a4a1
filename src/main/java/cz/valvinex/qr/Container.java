/*
 * Holds one parsed QR record: version, field, stone and hash, plus a time stamped when the object
 * is built. The stone text is classified as start, end, test or a number.
 */
package cz.valvinex.qr;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString @EqualsAndHashCode
public class Container {

    private final String version;
    private final String field;
    private final String stone;
    private final String hash;

    /**
     * This is the time of parsing, not of scanning. Each parse of the same text gives a new time.
     */
    private final long time = System.currentTimeMillis();

    public Container(String version, String field, String stone, String hash) {
        this.version = version;
        this.field = field;
        this.stone = stone;
        this.hash = hash;
    }

    public String fieldStoneKey() {
        // For example, field "A" with stone "3" gives the key "A_3".
        return String.format("%s_%s", getField(), getStone());
    }

    public String getField() {
        return field;
    }

    public String getHash() {
        return hash;
    }

    public String getStone() {
        return stone;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnd() {
        return "end".equals(stone);
    }

    public boolean isStart() {
        return "start".equals(stone);
    }

    public boolean isStone() {
        return org.apache.commons.lang3.StringUtils.isNumeric(stone);
    }

    public boolean isTest() {
        return "test".equals(stone);
    }

    public int stone() {
        // NumberUtils.toInt returns 0 when the text does not parse.
        return org.apache.commons.lang3.math.NumberUtils.toInt(stone);
    }
}
