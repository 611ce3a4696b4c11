package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.HOD.common.Environment;

import java.util.Properties;

/**
 * The OS/400 side of a 5250 printer session: the message queue and its library, the host font,
 * host print transform, and the customizing object used by the transform.
 */
public class DataPanel5250PrtOS400 extends DataPanel
{
    private DataBoolean transform;
    private DataBoolean useCustomizingObject;

    public DataPanel5250PrtOS400(Environment env, DataPanel panel)
    {
        super(env);
        addData(new DataText("KEY_MESSAGE_QUEUE", HostPrintSession.MESSAGE_QUEUE, env));
        addData(new DataText("KEY_MESSAGE_LIBRARY", HostPrintSession.MESSAGE_LIBRARY, env));
        Properties fonts = new Properties();
        fonts.put("KEY_HOST_FONT_11", "11");
        fonts.put("KEY_HOST_FONT_12", "12");
        fonts.put("KEY_HOST_FONT_5", "5");
        addData(new DataChoice("KEY_HOST_FONT", HostPrintSession.HOST_FONT, fonts, true, true, env));
        // The property name is given as a literal. It is matched to the bean setter ignoring case.
        transform = new DataBoolean("KEY_HOST_PRINT_TRANSFORM", "hostPrintTransform", "KEY_YES", "KEY_NO", env, null, null);
        addData(transform);
        useCustomizingObject = new DataBoolean("KEY_USE_CUSTOMIZING_OBJECT", HostPrintSession.USE_CUSTOMIZING_OBJECT,
                                               "KEY_YES", "KEY_NO", env, null, null);
        addData(useCustomizingObject);
        addData(new DataText("KEY_CUSTOMIZING_OBJECT", HostPrintSession.CUSTOMIZING_OBJECT, env));
        addData(new DataText("KEY_CUSTOMIZING_LIBRARY", HostPrintSession.CUSTOMIZING_LIBRARY, env));
    }

    /** The customizing object is used only with host print transform; its name and library only when used. */
    public void setSlaves()
    {
        // Only "true" enables. Any other value, "false" included, takes the default "disable".
        Properties on = new Properties();
        on.put("true", "enable");
        // Disabling useCustomizingObject does not pass down. Its own slaves follow only its value,
        // so with "true" the name and library stay enabled.
        transform.addSlave(useCustomizingObject, on, "disable");
        // Each addSlave applies the current value at once, and later changes arrive through the
        // listener.
        useCustomizingObject.addSlave(getDataObject(HostPrintSession.CUSTOMIZING_OBJECT), on, "disable");
        useCustomizingObject.addSlave(getDataObject(HostPrintSession.CUSTOMIZING_LIBRARY), on, "disable");
    }
}
