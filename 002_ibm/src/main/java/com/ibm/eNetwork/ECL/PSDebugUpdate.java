package com.ibm.eNetwork.ECL;

class PSDebugUpdate implements Runnable
{
  int begin;
  int end;
  int level;
  private final PSDebug psDebug;

  // Runs a PSDebug update for the given range.
  PSDebugUpdate(PSDebug psDebug, int begin, int end, int level)
  {
    this.psDebug = psDebug;
    this.begin = begin;
    this.end = end;
    this.level = level;
  }


  public void run()
  {
    this.psDebug.update(begin,end,level);
  }
}
