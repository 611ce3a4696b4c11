/*
 * Checks the key remap table Data. defaults() builds one from code page 037, a two-entry function
 * list and three map-file lines, then calls apply(). Each test changes mappings from that base and
 * reads back what getMapping, isDefaultMapping and saveKeys report.
 */
package com.ibm.eNetwork.beans.HOD.keyremap;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** The key remap table the editor and the bean's saved properties rest on. */
class DataTest {

  /**
   * The map lines take "key=function" with or without spaces around the "="; "999=[unknown]" names
   * a function missing from the list.
   */
  Data defaults() {
    Data d = new Data();
    d.setCodePage("037");
    Hashtable functions = new Hashtable();
    functions.put("[enter]", "|host|KEY_ENTER");
    functions.put("[pf1]", "|host|KEY_PF1");
    d.parseFunctionList(functions);
    d.parseMapFile(new String[] { "10=[enter]", "112 = [pf1]", "999=[unknown]" });
    d.apply();
    return d;
  }

  @Test
  void userMappingOverridesTheDefaultAndIsTheOnlyOneSaved() {
    Data d = defaults();
    assertEquals("[enter]", d.getMapping("10"));
    assertNull(d.getMapping("999"));                       // unknown function dropped
    assertTrue(d.isDefaultMapping("112"));
    // With nothing changed, saveKeys is empty, so only departures from the defaults get saved.
    assertFalse(d.saveKeys().hasMoreElements());

    d.addMapping("112", "[enter]", 0);
    assertEquals("[enter]", d.getMapping("112"));
    assertFalse(d.isDefaultMapping("112"));
    assertEquals(Collections.singletonList("112"), Collections.list(d.saveKeys()));
    // Keys "10" (a default) and "112" (just reassigned) both map to [enter] now, hence two.
    assertEquals(2, Collections.list(d.getMappings("[enter]")).size());

    d.resetKeyMappings();
    assertEquals("[pf1]", d.getMapping("112"));
  }

  @Test
  void removedDefaultReadsAbsentIsSavedAndCancelBringsItBack() {
    Data d = defaults();
    d.removeMapping("10", 0);
    assertNull(d.getMapping("10"));
    assertEquals(Collections.singletonList("10"), Collections.list(d.saveKeys()));
    assertFalse(d.hasMappings("[enter]"));

    // cancel() drops the removal, so "10" reads [enter] again and nothing is left to save.
    d.cancel();
    assertEquals("[enter]", d.getMapping("10"));
    assertFalse(d.saveKeys().hasMoreElements());
  }
}
