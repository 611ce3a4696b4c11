package candle.fw.pres.dialogs.workflow;

/**
 * A message filled in by the method it is passed to.
 */
class MessageBuffer
{
    /**
     * Null until the called method sets it.
     */
    private String _message;

    public MessageBuffer()
    {
    }

    public void setMessage(String message)
    {
        _message = message;
    }

    public String getMessage()
    {
        return _message;
    }
}
