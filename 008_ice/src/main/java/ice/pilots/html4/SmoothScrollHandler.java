/*
 * Replaces moveTo's single jump with four scrolls run on the event thread 15, 30, 45 and 60 ms
 * later. Each moves s quarters of the way from the starting position, so the last one lands
 * exactly on the target.
 */
package ice.pilots.html4;

import ice.storm.DocPane;

/**
 * Scrolls in a few steps instead of one jump.
 */
class SmoothScrollHandler extends ScrollHandler {

    private static final int STEPS = 4;

    SmoothScrollHandler(ThePilot pilot) {
        super(pilot);
    }

    void moveTo(final DocPane p, final int x, final int y) {
        final int x0 = p.getScrollX(), y0 = p.getScrollY();
        for (int i = 1; i <= STEPS; i++) {
            final int s = i;
            pilot.getStorm().runOnEventThreadLater(new Runnable() {
                public void run() {
                    p.setScrollPosition(x0 + (x - x0) * s / STEPS, y0 + (y - y0) * s / STEPS);
                }
            }, 15L * i);
        }
    }
}
