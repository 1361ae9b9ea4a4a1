package cz.valvinex.qr;

import java.util.HashMap;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString @EqualsAndHashCode
public class Data {

    /**
     * Keyed by fieldStoneKey, so the same field and stone can be stored once.
     */
    private final HashMap<String, Container> scanned = new HashMap<>();
    private long start;
    private long end;
    /**
     * Whether data was already saved.
     */
    private boolean saved;

    public long getEnd() {
        return end;
    }

    public HashMap<String, Container> getScanned() {
        return scanned;
    }

    public long getStart() {
        return start;
    }

    /**
     * Start code plus the eight stones makes 9 entries.
     */
    public boolean isAllStones() {
        return getScanned().size() == 9;
    }

    /**
     * @return true when game finished
     */
    public boolean isFinished() {
        return end > 0;
    }

    /**
     * Start code plus one stone makes 2 entries.
     */
    public boolean isFirstStone() {
        return getScanned().size() == 2;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
