/*
 * Extends QuickSorter so each exchange(i, j) call is also applied to the Sortable passed to
 * sort().
 */
package com.ibm.eNetwork.HOD.common;

public class GenericQuickSorter
  extends QuickSorter
{

  Sortable target;

  public int[] sort(Sortable data, Object[] keys)
  {
    // Set before super.sort, so exchange calls made during sorting reach this data.
    target = data;
    return super.sort(keys);
  }

  public void exchange(int i, int j) {
    super.exchange(i, j);
    target.exchange(i, j);
  }

}
