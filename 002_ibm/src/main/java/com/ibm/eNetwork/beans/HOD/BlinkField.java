/*
 * Holds the screen position, size and character range of one blinking field. init sets all seven
 * values at once; every value is zero before init is called, and extra has no getter.
 */
package com.ibm.eNetwork.beans.HOD;

public class BlinkField {
    
    int startX=0;
    int startY=0;
    int sizeX=0;
    int sizeY=0;
    int extra=0;
    int start=0;
    int length=0;

    public void init(int startX, int startY, int sizeX, int sizeY, int extra, int start, int length) {
        this.startX=startX;
        this.startY=startY;
        this.sizeX=sizeX;
        this.sizeY=sizeY;
        this.extra=extra;
        this.start=start;
        this.length=length;
    }
    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
     
    public int getStartX() {
        return startX;
    }
     
    public int getStartY() {
        return startY;
    }
     
    public int getSizeX() {
        return sizeX;
    }
     
    public int getSizeY() {
        return sizeY;
    }
}
