package cz.valvinex.util;

public class TimeFormatter {

    /**
     * @return the time from start to end (ms) as HH:MM:SS
     */
    public static String format(long start, long end) {
        long seconds = (end - start) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
