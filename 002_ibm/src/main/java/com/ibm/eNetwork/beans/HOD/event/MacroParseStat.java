package com.ibm.eNetwork.beans.HOD.event;

/** One line of a macro parse report: where, what, and whether it parsed. */
public class MacroParseStat
{
   private int lineNum;
   private String lineText = "";
   private String statMessage = "";
   /**
    * Defaults to true, so a stat counts as failed only after setSuccess(false) is called.
    */
   private boolean success = true;

   public void setLineNum(int lineNum)         { this.lineNum = lineNum; }
   public int getLineNum()                     { return lineNum; }
   public void setLineText(String lineText)    { this.lineText = lineText; }
   public String getLineText()                 { return lineText; }
   public void setStatMessage(String message)  { this.statMessage = message; }
   public String getStatMessage()              { return statMessage; }
   public void setSuccess(boolean success)     { this.success = success; }
   public boolean isSuccess()                  { return success; }
}
