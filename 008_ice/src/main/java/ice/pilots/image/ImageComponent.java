package ice.pilots.image;

import java.awt.Cursor;

/**
 * The component that shows the image pilot's picture; loaded by name as
 * ice.pilots.image.&lt;media&gt;.TheContainer.
 */
public interface ImageComponent {
    /**
     * init must come first: TheContainer reads the pilot when sizing and painting.
     */
    void init(ThePilot pilot);

    void updateYourself();

    void setCursor(Cursor cursor);
}
