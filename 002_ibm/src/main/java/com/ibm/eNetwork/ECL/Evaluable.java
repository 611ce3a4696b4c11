/*
 * Abstract condition checked through an Evaluator against caller data, holding a negation flag
 * that callers set and read.
 */
package com.ibm.eNetwork.ECL;

public abstract class Evaluable{

    protected boolean not=false;

    public void setNot(boolean b){
        not=b;
    }

    public boolean getNot(){
        return not;
    }

    public abstract String toString();
    public abstract Object clone();
    public abstract boolean evaluate(Evaluator e, Object[] useData);
}
