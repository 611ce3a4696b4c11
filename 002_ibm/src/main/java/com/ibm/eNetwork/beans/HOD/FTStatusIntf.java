/*
 * Declares the operations of an object that performs the actual send and receive. It has setters
 * for timeout, clear, code page, MTU size and the bidirectional text options, and the option
 * setters may throw ECLErr. It also provides dispose.
 */
package com.ibm.eNetwork.beans.HOD;

import com.ibm.eNetwork.ECL.ECLErr;

public interface FTStatusIntf {

    void setTimeout(int timeout);

    void setClear(boolean clear);

    void setPCCodePage(String codePage);

    void setHostFileOrientation(String s) throws ECLErr;
    
    void setPCFileOrientation(String s) throws ECLErr;    

    void setPCFileType(String s) throws ECLErr;    

    void setLam_AlefExpansion(String s) throws ECLErr;

    void setLam_AlefCompression(String s) throws ECLErr;

    void setSym_Swap(String s) throws ECLErr;

    void setNumerals(String s) throws ECLErr;

    void setRound_Trip(String s) throws ECLErr;

    /**
     * sendFile takes the PC path first, while receiveFile takes the host path first.
     */
    String sendFile(String pcFile, String hostFile, String options) throws ECLErr;

    String receiveFile(String hostPath, String pcPath, String options) throws ECLErr;

    void dispose();
    
    void setMTUSize(int mtuSize);

}
