package ice.pilots.html4;

/**
 * The focus manager used when arrow keys move the focus (ice.pilots.html4.directionFocus).
 */
class DirectionFocusManager extends FocusManager {

    /**
     * Adds no behaviour to FocusManager; only the type differs.
     */
    DirectionFocusManager(DDocument doc, CSSLayout layout, ThePilot pilot) {
        super(doc, layout, pilot);
    }
}
