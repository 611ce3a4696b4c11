package ice.pilots.html4;

/**
 * A form control: it adds its name and value to the data a form sends.
 */
interface FormTypeElement {
    /**
     * Matches DElement's lookup by attribute id, so element classes meet it as they are.
     */
    String getAttribute(int id);

    /** @param submitter the control that submits, or null */
    void recordData(FormSubmitData data, Object submitter);

    void setHackForm(DFormElement form);
}
