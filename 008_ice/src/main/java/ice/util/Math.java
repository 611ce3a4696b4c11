package ice.util;

public final class Math {

    private Math() {
    }

    /**
     * Rounds to the given number of decimals: round(0.75, 1) is 0.8.
     */
    public static double round(double value, int decimals) {
        double scale = java.lang.Math.pow(10, decimals);
        // Math.round rounds halves up, so round(-0.25, 1) is -0.2.
        return java.lang.Math.round(value * scale) / scale;
    }
}
