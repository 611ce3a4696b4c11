package com.ibm.eNetwork.ECL;

/**
 * Tests a Descriptor against useData and returns true or false.
 */
public interface Evaluator{

    /**
     * This method returns if the class of d matches a particular
     * class in the evaluation language.
     */
    public boolean evaluate(Descriptor d, Object[] useData);
}
