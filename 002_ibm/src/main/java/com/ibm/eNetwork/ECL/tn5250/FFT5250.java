/*
 * Keeps the table of 5250 fields for one presentation space and answers the cursor and field
 * questions that keyboard handling and data transfer ask about it. addFieldToFFT either returns a
 * field that is already there or builds and checks a new one. It keeps continued-field state
 * (contType, the open chain and contFieldChains) from one call to the next, so segments have to
 * arrive first, then any middle ones, then the last. Navigation follows table order, or the
 * resequence links once firstInputIndex is non-zero, or the explicit progression indexes of input
 * fields. applyPlanes writes each field's attribute, flags and DBCS markers back into the
 * presentation-space planes. An optional extension for ENPTUI windows and selection fields is
 * consulted for cursor moves and border checks, and reset clears chain and extension state only
 * after setExtension marks it changed.
 */
package com.ibm.eNetwork.ECL.tn5250;

import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends a raw Vector, so each element is a Field5250 cast on read, and the inherited
 * elementCount is the number of fields held.
 */
public class FFT5250
    extends Vector
{
  /**
   * Taken from the presentation space at construction; only when true does applyPlanes write DBCS
   * markers.
   */
  private boolean DBCSsession = false;
  /**
   * Transient, so it is null after deserialization until setSession or applyPlanes supplies a
   * presentation space again.
   */
  private transient PS5250 ps = null;
  /**
   * Zero means fields follow table order; otherwise it is the 1-based table index of the first
   * field in resequence mode, and checkInputField then rejects new input fields.
   */
  private short firstInputIndex = 0;
  /**
   * Set by setExtension and cleared by reset, which clears chain and highlight state only while it
   * is true.
   */
  private boolean extensionChanged = false;
  /**
   * Segment type of the last accepted continued segment, 0 when no chain is open; after 1 or 3,
   * segment 2 or 3 may follow, and segment 2 sets it back to 0.
   */
  private int contType = 0;
  /**
   * Maps the Integer start position of a chain's first segment to a Vector of that chain's
   * segments in arrival order.
   */
  private Hashtable contFieldChains = new Hashtable();
  private Vector currentContChain;
  /**
   * Start position of the chain being built, or -1 when none is open; later segments look their
   * chain up by this key.
   */
  private int currentContStart = -1;
  /**
   * Set when an input field is accepted in table-order mode; only then does
   * previousNonByPassInputFieldPos look at progression links.
   */
  private boolean inputOrdered = false;
  private boolean hasPmbField = false;
  private boolean cursorMoveToInput = false;
  /**
   * Column remembered at the start of a run of moves with key 1004 or 1005, or -1 between such
   * runs.
   */
  private int savedColumn = -1;
  private Field5250 activeHiLightField = null;
  private transient Extension5250Interface extension = null;
  private transient ECLLogInterface log = null;

  private int fieldCounter = 0;
  private String className = getClass().getName();

  protected FFT5250(PS5250 ps)
  {
    // Initial capacity of 30 fields, growing by 10 at a time.
    super(30,10);
    this.DBCSsession = ps.DBCSsession;
    this.ps = ps;
  }

  /**
   * position is the attribute position, so the field would start at position + 1. If findFieldFor
   * returns a field, that field is returned and nothing is added. A new field is kept only if the
   * table held fewer than 256 fields and position + length fits in ps.Size. The checks
   * short-circuit in order, so validateContField changes chain state only after attributes and
   * length have passed. Returns null when the field is rejected.
   */
  public synchronized Field5250 addFieldToFFT(int position, short attribute, short[] formatWords, int controlWord, short length)
  {
    Field5250 field = findFieldFor(position,attribute);
    if (field == null && this.elementCount < 256 && position + length <= this.ps.Size)
    {
      Field5250 newField = new Field5250(position,attribute,formatWords,controlWord,length,this.ps.HostPlane,this.ps.TextPlane);
      if (newField.validateAttributes() && newField.isLengthValid() && validateContField(newField) && checkInputField(newField))
      {
        addElement(newField);
        field = newField;
        if (newField.isPointerDeviceField()) {
          this.hasPmbField = true;
        }
      }
    }
    return field;
  }

  synchronized void reset()
  {
    // Fields are always dropped; the other state below survives unless an extension was set since
    // the last reset.
    super.removeAllElements();
    if (this.extensionChanged)
    {
      this.contFieldChains.clear();
      this.inputOrdered = false;
      this.hasPmbField = false;
      this.activeHiLightField = null;
      if (this.extension != null) {
        this.extension.clearENPTUIConstructs();
      }
      this.extensionChanged = false;
    }
  }

  synchronized void setFirstInputIndex(short index)
  {
    this.firstInputIndex = index;
  }

  /**
   * Linear scan that returns the first field whose isInField accepts the position, or null when
   * none does or the position is past ps.Size.
   */
  public synchronized Field5250 getField(int position)
  {
    Field5250 field = null;
    if (!isEmpty() && position <= this.ps.Size) {
      for (int i = 0; i < this.elementCount; i++)
      {
        field = (Field5250)super.elementAt(i);
        if (field.isInField(position)) {
          return field;
        }
        field = null;
      }
    }
    return field;
  }

  public synchronized int nextNonByPassInputFieldPos(int position)
  {
    return nextNonByPassInputFieldPos(position,false);
  }

  /**
   * First tries the progression link of the input field under the cursor; a hit returns that start
   * directly, with no shift-out adjustment. Otherwise scans in table order for the first
   * non-bypass field starting after position. Continuation segments other than the first count
   * only when includeContSegments is set. If nothing follows, it wraps to the first non-bypass
   * field. Example: fields at 100, 200 (bypass) and 300; position 150 gives 300, and position 350
   * wraps to 100.
   */
  public synchronized int nextNonByPassInputFieldPos(int position, boolean includeContSegments)
  {
    int pos = -1;
    Field5250 curField = getField(position);
    if (curField != null) {
      if (curField.isInputField()) {
        if (!curField.isByPassField())
        {
          int nextIndex = curField.getNextFieldToProgress();
          Vector progressable = getProgressableFields();
          // The progression index is 1-based and indexes the progressable list.
          if ((nextIndex > 0) && (nextIndex <= progressable.size()))
          {
            Field5250 nextField = (Field5250)progressable.elementAt(nextIndex - 1);
            if (!nextField.isByPassField()) {
              return nextField.getStartPos();
            }
          }
        }
      }
    }
    if (!isEmpty())
    {
      for (int i = 0; i < this.elementCount; i++)
      {
        curField = (Field5250)elementAt(i);
        int startPos = curField.getStartPos();
        if ((position < startPos) && (!curField.isByPassField())) {
          if (curField.isContField())
          {
            if (curField.getContFieldSegment() == 1)
            {
              pos = startPos;
              break;
            }
            if (includeContSegments)
            {
              pos = startPos;
              break;
            }
          }
          else
          {
            pos = startPos;
            break;
          }
        }
      }
      if (pos == -1)
      {
        for (int i = 0; i < this.elementCount; i++)
        {
          curField = (Field5250)elementAt(i);
          if (!curField.isByPassField())
          {
            pos = curField.getStartPos();
            break;
          }
        }
      }
      // curField is still the field chosen above because each loop breaks on a match; a shift-out
      // byte at its start is stepped over unless the field is DBCS-open.
      if ((pos != -1) && (this.ps.IsSOChar(pos)) && (!curField.isDBCSOpenField())) {
        pos++;
      }
    }
    return pos;
  }

  /**
   * With input ordering and the cursor exactly on a field start, returns the progressable field
   * whose next-progression index equals this field's 1-based place in that list. Otherwise the
   * search runs backward through the table.
   */
  public synchronized int previousNonByPassInputFieldPos(int position)
  {
    int pos = -1;
    Field5250 curField = null;
    if (this.inputOrdered)
    {
      curField = getField(position);
      if ((curField != null) && (position == curField.getStartPos()))
      {
        Vector progressable = getProgressableFields();
        int index = progressable.indexOf(curField) + 1;
        for (int m = 0; m < progressable.size(); m++)
        {
          Field5250 prevField = (Field5250)progressable.elementAt(m);
          if (index == prevField.getNextFieldToProgress()) {
            return prevField.getStartPos();
          }
        }
      }
    }
    int i;
    if (!isEmpty())
    {
      // Leaves i as one past the last element whose start is before position, or 0 if none is.
      // Example: starts 100, 200 and 300 with position 250 give i = 2.
      for (i = this.elementCount; i > 0; i--)
      {
        curField = (Field5250)elementAt(i - 1);
        if (position > curField.getStartPos()) {
          break;
        }
      }
      // Goes back from there to the nearest non-bypass field that is not a later continuation
      // segment; with i = 2 above, this gives 200, and position 50 gives i = 0, so the loop is
      // skipped.
      for (i = i; i > 0; i--)
      {
        curField = (Field5250)elementAt(i - 1);
        if ((!curField.isByPassField()) && ((!curField.isContField()) || (curField.getContFieldSegment() == 1)))
        {
          pos = curField.getStartPos();
          break;
        }
      }
      // Wraps to the last non-bypass field in the table; unlike the loop above, this pass does not
      // skip continuation segments.
      if (pos == -1) {
        for (i = this.elementCount; i > 0; i--)
        {
          curField = (Field5250)elementAt(i - 1);
          if (!curField.isByPassField())
          {
            pos = curField.getStartPos();
            break;
          }
        }
      }
      if ((pos != -1) && (this.ps.IsSOChar(pos)) && (!curField.isDBCSOpenField())) {
        pos++;
      }
    }
    return pos;
  }

  /**
   * firstInputIndex is 1-based, so it reads element firstInputIndex - 1; it returns null on an
   * empty table.
   */
  public synchronized Field5250 firstInputField()
  {
    Field5250 curField = null;
    if (!isEmpty()) {
      if (this.firstInputIndex == 0) {
        curField = (Field5250)firstElement();
      } else {
        curField = (Field5250)elementAt(this.firstInputIndex - 1);
      }
    }
    return curField;
  }

  /**
   * In table order, returns the first field starting after position that is not a later
   * continuation segment, or null with no wrap. In resequence mode only a field starting exactly
   * at position is used, and any other position gives null.
   */
  public synchronized Field5250 nextInputField(int position)
  {
    int i = 0;
    Field5250 curField = null;
    if (!isEmpty()) {
      if (this.firstInputIndex == 0) {
        for (i = 0; i < this.elementCount; i++)
        {
          curField = (Field5250)elementAt(i);
          int startPos = curField.getStartPos();
          if ((!curField.isContField()) || (curField.getContFieldSegment() <= 1))
          {
            if (position < startPos) {
              return curField;
            }
            curField = null;
          }
          else
          {
            curField = null;
          }
        }
      } else {
        // In resequenced mode each field names its successor. 255 ends the chain, and 0 means the
        // next table entry. For the last field that case gives null.
        for (i = 0; i < this.elementCount; i++)
        {
          Field5250 field = (Field5250)elementAt(i);
          if (position == field.getStartPos())
          {
            short s = field.getNextResequence();
            if (s == 255) {
              return null;
            }
            if (s != 0) {
              return (Field5250)elementAt(s - 1);
            }
            return (i + 1 < this.elementCount) ? (Field5250)elementAt(i + 1) : null;
          }
          curField = null;
        }
      }
    }
    return curField;
  }

  /**
   * Takes the starting field as firstInputField does; if its modified flag is clear, it searches
   * onward with modifiedFieldAfter.
   */
  synchronized Field5250 firstModifiedField()
  {
    Field5250 field = null;
    if (!isEmpty()) {
      if (this.firstInputIndex == 0)
      {
        field = (Field5250)firstElement();
        if (!field.isMDTField()) {
          field = modifiedFieldAfter(field.getStartPos());
        }
      }
      else
      {
        System.out.println("firstModifiedField : resequence 1");
        field = (Field5250)elementAt(this.firstInputIndex - 1);
        if (!field.isMDTField()) {
          field = modifiedFieldAfter(field.getStartPos());
        }
      }
    }
    return field;
  }

  /**
   * In table order, returns the first modified field starting after position, ignoring later
   * continuation segments. In resequence mode it checks only the one successor named by the field
   * starting at position, and returns null if that successor is unmodified.
   */
  synchronized Field5250 modifiedFieldAfter(int position)
  {
    int i = 0;
    Field5250 modifiedField = null;
    if (!isEmpty()) {
      if (this.firstInputIndex == 0) {
        for (i = 0; i < this.elementCount; i++)
        {
          modifiedField = (Field5250)elementAt(i);
          int startPos = modifiedField.getStartPos();
          if ((!modifiedField.isContField()) || (modifiedField.getContFieldSegment() <= 1))
          {
            if ((position < startPos) && (modifiedField.isMDTField())) {
              return modifiedField;
            }
            modifiedField = null;
          }
          else
          {
            modifiedField = null;
          }
        }
      } else {
        for (i = 0; i < this.elementCount; i++)
        {
          Field5250 field = (Field5250)elementAt(i);
          if (position == field.getStartPos())
          {
            short s = field.getNextResequence();
            if (s == 255) {
              return null;
            }
            // In this branch a next index of 0 means the next table entry.
            modifiedField = (s != 0) ? (Field5250)elementAt(s - 1) : ((i + 1 < this.elementCount) ? (Field5250)elementAt(i + 1) : null);
            if ((modifiedField != null) && (modifiedField.isMDTField())) {
              return modifiedField;
            }
            modifiedField = null;
          }
          else
          {
            modifiedField = null;
          }
        }
      }
    }
    return modifiedField;
  }

  /**
   * Finds the first non-bypass mandatory-entry field whose modified flag is clear. It returns that
   * field's start only if the presentation space reports a required field pending, and 0
   * otherwise, so 0 also means none.
   */
  synchronized int getMandatoryEntryPos()
  {
    int i = 0;
    int searching = 1;
    int pos = 0;
    Field5250 mandatoryField = null;
    boolean pending = false;
    if (super.isEmpty()) {
      return 0;
    }
    Field5250 field = (Field5250)elementAt(i);
    while (field != null)
    {
      if (searching == 0) {
        break;
      }
      if ((field != null) && (!field.isByPassField()) && (field.isMandatoryEntryField()) && (!field.isMDTField() ))
      {
        searching = 0;
        mandatoryField = field;
        // Goes back to the loop head, where searching == 0 ends the loop at once with this field
        // kept.
        continue;
      }
      i++;
      // The loop ends once every element, the last included, has been tested.
      if (i >= this.elementCount) {
        break;
      }
      field = (Field5250)elementAt(i);
    }
    if (searching == 0) {
      pending = this.ps.isRequiredFieldPending();
    }
    if (pending) {
      pos = mandatoryField.getStartPos();
    }
    return pos;
  }

  /**
   * Rebinds the presentation space and log, then redraws each field from HostPlane into the
   * attribute, field and DBCS planes, so it must run after the planes it reads are filled.
   */
  synchronized void applyPlanes(PS5250 ps, ECLLogInterface log)
  {
    this.ps = ps;
    this.log = log;
    Field5250 field = null;
    for (int i = 0; i < this.elementCount; i++)
    {
      field = (Field5250)elementAt(i);
      field.setScreenChars(ps.HostPlane);
      int attrPos = field.getStartPos();
      // The attribute byte sits just before the field start
      if (--attrPos != -1)
      {
        ps.setAttributeToPlanes((short)ps.HostPlane[attrPos],attrPos);
        // Shifts the format word right by 7 and keeps bits 1 to 3; for example, 0x0700 gives 0x0E.
        // These bits are ORed into the field-plane cell; bit 0x20 is then cleared and set again
        // only for bypass fields, and bit 0x01 marks modified fields.
        short s = (short) (field.getFfw() >> 7 & 0xE );
        ps.FieldPlane[attrPos] = ((char)(ps.FieldPlane[attrPos] | s));
        ps.FieldPlane[attrPos] = ((char)(ps.FieldPlane[attrPos] & 0xDF));
        if (field.isMDTField())
        {
          ps.setMdtFlag(true);
          ps.FieldPlane[attrPos] = ((char)(ps.FieldPlane[attrPos] | 0x1));
        }
        if (field.isByPassField())
        {
          ps.FieldPlane[attrPos] = ((char)(ps.FieldPlane[attrPos] | 0x20));
        }
      }
      else if (ps.IsFA(attrPos + 1))
      {
        ps.FieldPlane[0] = '\000';
      }
      if (this.DBCSsession)
      {
        int start = field.getStartPos();
        int end = field.getEndPos();
        // DBCS-only fields get shift-out at the start, shift-in at the end, and pairs marked
        // between them; the other DBCS types only set their own flag bits on the attribute cell.
        if (field.isDBCSOnlyField())
        {
          if (attrPos != -1) {
            ps.DBCSPlane[attrPos] |= 0x8;
          }
          ps.putSO(start);
          ps.putSI(end);
          start++;
          end--;
          ps.markDbcsPairs(start,end);
        }
        else if (field.isDBCSPureField())
        {
          if (attrPos != -1) {
            ps.DBCSPlane[attrPos] |= 0x9;
          }
          ps.NLSPlane[start] = 129;
          ps.NLSPlane[end] = 128;
          ps.markDbcsPairs(start,end);
        }
        else if (field.isDBCSEitherField())
        {
          if (attrPos != -1) {
            ps.DBCSPlane[attrPos] |= 0x10;
          }
        }
        else if (field.isDBCSOpenField())
        {
          if (attrPos != -1) {
            ps.DBCSPlane[attrPos] |= 0x18;
          }
        }
      }
      // attrPos is back at the field start, so endPos is the cell just after the field. Example:
      // start 100 and length 10 give endPos 110; if no field covers 111, the attribute value 32 is
      // written at 110.
      attrPos++;
      int endPos = attrPos + field.getLength();
      Field5250 nextField = getField(endPos + 1);
      if ((endPos < ps.Size) && (nextField == null)) {
        ps.setAttributeToPlanes((short)32,endPos);
      }
    }
  }

  synchronized void setSession(PS5250 ps)
  {
    this.ps = ps;
  }

  /**
   * Non-continued fields pass untouched. Segment type 0 is rejected. Type 1 opens a chain only
   * when none is open, and types 2 and 3 are accepted only after 1 or 3. Example: 1, 3, 3, 2 are
   * all accepted, while 1 followed by 1, or a 2 with no open chain, is rejected. A first segment
   * inherits from itself, and later ones inherit from the chain's first segment.
   */
  private boolean validateContField(Field5250 field)
  {
    boolean bool = true;
    if (field.isContField())
    {
      int type = field.getContFieldSegment();
      if (type == 0) {
        bool = false;
      } else if (((this.contType == 1) || (this.contType == 3)) && ((type == 2) || (type == 3))) {
        bool = true;
      } else if ((this.contType == 0) && (type == 1)) {
        bool = true;
      } else {
        bool = false;
      }
      if (bool)
      {
        this.contType = type;
        if (type == 1)
        {
          this.currentContChain = new Vector();
          this.currentContChain.addElement(field);
          field.inheritFrom(field);
          this.currentContStart = field.getStartPos();
          this.contFieldChains.put(new Integer(this.currentContStart),this.currentContChain);
        }
        else
        {
          this.currentContChain = ((Vector)this.contFieldChains.get(new Integer(this.currentContStart)));
          field.inheritFrom((Field5250)this.currentContChain.elementAt(0));
          this.currentContChain.addElement(field);
          if (type == 2)
          {
            this.contType = 0;
            this.currentContStart = -1;
          }
        }
      }
    }
    return bool;
  }

  public synchronized Vector getContFieldChain(Field5250 field)
  {
    // The key is the start of the chain's first segment, which matches the key validateContField
    // stored.
    return (Vector)this.contFieldChains.get(new Integer(field.get1stContField().getStartPos()));
  }

  /**
   * Returns null when the field is the last segment in its chain.
   */
  public synchronized Field5250 getNextContFieldSegment(Field5250 field)
  {
    Vector chain = getContFieldChain(field);
    int i = chain.indexOf(field);
    if (i + 1 == chain.size()) {
      return null;
    }
    return (Field5250)chain.elementAt(i + 1);
  }

  /**
   * Returns null when the field is the first segment in its chain.
   */
  public synchronized Field5250 getPreviousContFieldSegment(Field5250 field)
  {
    Vector chain = getContFieldChain(field);
    int i = chain.indexOf(field);
    if (i == 0) {
      return null;
    }
    return (Field5250)chain.elementAt(i - 1);
  }

  /**
   * Starts at the chain's last segment. While the end position found equals that segment's start,
   * the segment counts as empty and the search moves back one segment, stopping after the first
   * segment.
   */
  synchronized int getContEndPosition(int position, Field5250 field)
  {
    field.get1stContField().getStartPos();
    Vector chain = getContFieldChain(field);
    Field5250 segment = (Field5250)chain.lastElement();
    segment.getEndPos();
    int i = chain.indexOf(segment);
    int endPos;
    // Walk back through empty trailing segments
    while (true)
    {
      endPos = segment.getEndPosition(position,segment.getEndPos());
      if (endPos != segment.getStartPos()) {
        break;
      }
      if (--i < 0) {
        break;
      }
      segment = (Field5250)chain.elementAt(i);
    }
    return endPos;
  }

  /**
   * A continued field's contents are its chain's segments joined in order. Each step copies the
   * result so far into a larger array and appends the next segment at offset total; segments of 5
   * and 3 give 8 shorts, with the second at offset 5.
   */
  synchronized short[] getFieldContents(Field5250 field)
  {
    if (!field.isContField()) {
      return field.getFieldContents();
    }
    Vector chain = getContFieldChain(field);
    int total = 0;
    short[] contents = null;
    short[] previous = null;
    for (int i = 0; i < chain.size(); i++)
    {
      Field5250 segment = (Field5250)chain.elementAt(i);
      contents = new short[total + segment.getLength()];
      short[] segmentContents = segment.getFieldContents();
      if (previous != null) {
        System.arraycopy(previous,0,contents,0,previous.length);
      }
      System.arraycopy(segmentContents,0,contents,total,segmentContents.length);
      total = contents.length;
      previous = new short[total];
      System.arraycopy(contents,0,previous,0,total);
    }
    return contents;
  }

  /**
   * An exact start at position + 1 takes the new attribute as its format word and is returned.
   * Otherwise the result is the first field starting later that is not a later continuation
   * segment, or null if there is none.
   */
  private Field5250 findFieldFor(int position, short attribute)
  {
    Field5250 result = null;
    if (!isEmpty())
    {
      for (int i = 0; i < this.elementCount; i++)
      {
        Field5250 field = (Field5250)elementAt(i);
        int startPos;
        if ((startPos = field.getStartPos()) == position + 1)
        {
          field.setFfw(attribute);
          return field;
        }
        if (startPos > position + 1) {
          if ((field.isContField()) && (field.getContFieldSegment() != 1)) {
            continue;
          }
          return field;
        }
      }
    }
    return result;
  }

  /**
   * Input fields are refused once resequencing is active; in table-order mode accepting one turns
   * on inputOrdered.
   */
  private boolean checkInputField(Field5250 field)
  {
    boolean bool = true;
    if (field.isInputField()) {
      if (this.firstInputIndex != 0) {
        bool = false;
      } else {
        this.inputOrdered = true;
      }
    }
    return bool;
  }

  /**
   * The extension is cast to Vector, so it must be one; a non-empty one, a programmable mouse
   * button, or any pointer-device field added since reset makes this true.
   */
  synchronized boolean hasExtensionWindows()
  {
    boolean bool = false;
    if (this.extension != null) {
      if ((((Vector)this.extension).size() > 0) || (this.extension.programmableMouseButtonExists())) {
        bool = true;
      }
    }
    if (this.hasPmbField) {
      bool = true;
    }
    return bool;
  }

  /** The table holds an ENPTUI selection field. */
  synchronized boolean isENPTUISelectionMode()
  {
    for (int i = 0; i < this.elementCount; i++) {
      if (((Field5250)elementAt(i)).isENPTUISelectionField()) {
        return true;
      }
    }
    return false;
  }

  synchronized boolean isENPTUIWindowOnPS()
  {
    boolean bool = false;
    if (this.extension != null) {
      bool = this.extension.isENPTUIWindowOnPS();
    }
    return bool;
  }

  /**
   * Excludes ENPTUI scroll-bar and selection fields and continuation segments after the first;
   * progression indexes are 1-based positions in this list.
   */
  private Vector getProgressableFields()
  {
    Vector progressable = new Vector();
    for (int i = 0; i < size(); i++)
    {
      Field5250 field = (Field5250)elementAt(i);
      if ((!field.isENPTUIScrollBarField()) &&
          (!field.isENPTUISelectionField()) && (
          (!field.isContField()) ||
          (field.getContFieldSegment() == 1))) {
        progressable.addElement(field);
      }
    }
    return progressable;
  }

  public synchronized Field5250 getActiveHiLightField()
  {
    return this.activeHiLightField;
  }

  public synchronized void setActiveHiLightField(Field5250 field)
  {
    this.activeHiLightField = field;
  }

  public synchronized boolean isPositionAtBorderAttributes(int position)
  {
    boolean bool = false;
    // The extension is asked only when hasExtensionWindows reports windows or mouse fields.
    if ((hasExtensionWindows()) && (this.extension != null)) {
      bool = this.extension.isPositionAtBorderAttributes(position);
    }
    return bool;
  }

  synchronized void setExtension(Extension5250Interface extension)
  {
    this.extension = extension;
    // Flags the change so the next reset also clears chain, highlight and ENPTUI construct state.
    this.extensionChanged = true;
  }

  synchronized void attachExtension(Extension5250Interface extension)
  {
    setExtension(extension);
    // Only selection and scroll-bar fields receive the extension.
    for (int i = 0; i < size(); i++)
    {
      Field5250 field = (Field5250)elementAt(i);
      if ((field.isENPTUISelectionField()) ||
          (field.isENPTUIScrollBarField())) {
        field.setExtension(this.extension);
      }
    }
  }

  /**
   * After a removal the index steps back so the element that shifts into slot i is checked too.
   */
  public synchronized void removeENPTUIFieldOf(int constructIndex)
  {
    // Removes every field whose ENPTUI construct index matches.
    for (int i = 0; i < size(); i++) {
      if (constructIndex == ((Field5250)elementAt(i)).getENPTUIConstructIndex()) {
        removeElementAt(i);
        i--;
      }
    }
  }

  public synchronized void setCursorMoveToInput(boolean move)
  {
    this.cursorMoveToInput = move;
    // Turning this on lifts any cursor restriction the extension applies to a window.
    if ((this.cursorMoveToInput) && (this.extension != null)) {
      this.extension.unrestrictWindowCursor();
    }
  }

  synchronized boolean isCursorMoveToInput()
  {
    return this.cursorMoveToInput;
  }

  /**
   * Keys 1004 to 1007 are adjusted only when newPos lies outside every field: 1005 and 1007 search
   * forward, while 1004 and 1006 search backward. Key 1006 lands on the end of the previous field.
   * Keys 1004 and 1005 also aim for the column where their run began. Any other key clears
   * savedColumn.
   */
  synchronized int adjustCursorPosition(int key, int oldPos, int newPos)
  {
    int columns = this.ps.Columns;
    int outsideField = 0;
    Field5250 curField = null;
    if ((key == 1007) || (key == 1006) || (key == 1004) || (key == 1005))
    {
      curField = getField(newPos);
      if (curField == null)
      {
        outsideField = 1;
        curField = getField(oldPos);
        // Leaving an ENPTUI selection field with key 1006 or 1007 lets the extension choose the
        // next or previous choice position.
        if ((curField != null) &&
            (curField.isENPTUISelectionField()) &&
            ((key == 1006) || (key == 1007))) {
          if ((key == 1007) && (this.extension != null)) {
            newPos = this.extension.moveCursorToNextInputPosition(curField,oldPos);
          } else if ((key == 1006) && (this.extension != null)) {
            newPos = this.extension.moveCursorToPreviousInputPosition(curField,oldPos);
          }
        }
        else
        {
          int column = newPos % columns;
          // Remember the starting column so repeated moves stay near it
          if (((key == 1005) || (key == 1004)) && (this.savedColumn == -1)) {
            this.savedColumn = column;
          }
          if ((key == 1005) || (key == 1007)) {
            newPos = nextNonByPassInputFieldPos(newPos);
          } else {
            newPos = previousNonByPassInputFieldPos(newPos);
            if (key == 1006)
            {
              curField = getField(newPos);
              if (curField != null) {
                newPos = curField.getEndPos();
              }
            }
            else
            {
              curField = getField(newPos);
              if ((curField.isENPTUISelectionField()) && (this.extension != null)) {
                newPos = this.extension.getLastChoiceTextPosition(curField);
              }
            }
          }
          if ((key == 1005) || (key == 1004))
          {
            // col is fixed from the first landing and is not updated in the loop.
            int row = newPos / columns;
            int col = newPos % columns;
            // Pick the field on the same row closest to the starting column
            while (true)
            {
              int candidate;
              if (key == 1005) {
                candidate = nextNonByPassInputFieldPos(newPos + 1);
              } else {
                candidate = previousNonByPassInputFieldPos(newPos - 1);
              }
              // The loop stops when the next candidate in the same direction is on another row or
              // is the same cell, or when it is no closer to column than col is. Example: 80
              // columns, column 40 and landing 410 (col 10) with a candidate at 430: 10 is less
              // than 30, so newPos becomes 431.
              if (candidate / columns != row) {
                break;
              }
              if (candidate == newPos) {
                break;
              }
              int candidateCol = candidate % columns;
              int distance = col > column ? col - column : column - col;
              int candidateDistance = candidateCol > column ? candidateCol - column : column - candidateCol;
              if (distance <= candidateDistance) {
                break;
              }
              if (key == 1005) {
                newPos = candidate + 1;
              } else {
                newPos = candidate - 1;
              }
            }
          }
        }
      }
    }
    if ((key == 1004) || (key == 1005))
    {
      if (outsideField != 0)
      {
        curField = getField(newPos);
        // Moves to savedColumn on the landing row when the field there covers it. Example: newPos
        // 431, 80 columns and savedColumn 40 give 440.
        int targetPos = newPos / columns * columns + this.savedColumn;
        if (curField.isInField(targetPos)) {
          newPos = targetPos;
        }
      }
    }
    else {
      this.savedColumn = -1;
    }
    return newPos;
  }
}
