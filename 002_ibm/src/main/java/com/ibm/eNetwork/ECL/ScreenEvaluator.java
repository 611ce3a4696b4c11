/*
 * Decides whether one screen-recognition descriptor matches the current presentation space.
 * evaluate takes the ECLPS and the ECLScreenDesc from args, finds the descriptor through its
 * 1-based ID in the screen description's descriptor vector, and branches on the descriptor's
 * concrete class. The cursor, field, string, block and attribute checks run while holding the
 * ECLPS monitor; the OIA, custom, variable-update and condition checks run after it is released.
 * When id is not -1, progress messages go to ECLSession.macroTracer. An ECLErr from the PS is
 * logged when trace is set and then rethrown as a RuntimeException.
 */
package com.ibm.eNetwork.ECL;

import com.ibm.eNetwork.ECL.screenreco.ECLSDAttrib;
import com.ibm.eNetwork.ECL.screenreco.ECLSDBlock;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCondition;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCursor;
import com.ibm.eNetwork.ECL.screenreco.ECLSDCustom;
import com.ibm.eNetwork.ECL.screenreco.ECLSDFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDInputFields;
import com.ibm.eNetwork.ECL.screenreco.ECLSDOIA;
import com.ibm.eNetwork.ECL.screenreco.ECLSDString;
import com.ibm.eNetwork.ECL.screenreco.ECLSDVarUpdate;
import com.ibm.eNetwork.ECL.screenreco.ECLScreenDescriptor;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoEvent;
import com.ibm.eNetwork.ECL.screenreco.event.ECLCustomRecoListener;
import com.ibm.eNetwork.ECL.trace.ECLLogInterface;

import java.util.Date;
import java.util.Vector;

class ScreenEvaluator implements Evaluator
{

  /**
   * When true, each ECLErr caught in evaluate is passed to logRASObj before being rethrown.
   */
  private boolean trace;
  private ECLLogInterface logRASObj;//All log messges are send to this
  /**
   * An id of -1 suppresses every macro tracer message. Any other value enables them, including the
   * default 0 that holds until setID is called.
   */
  private int id;

  /**
   * The log object is only used when trc is true.
   */
  ScreenEvaluator(boolean trc,ECLLogInterface log)
  {
    trace=trc;
    logRASObj=log;
  }

  public void setID(int i)
    {this.id = i;}

  /*
   * descriptor - ECLScreenDescriptor will be of the above type
   * args = Object[2] which has array as
   * args[0] = ECLPS is present PS
   * args[1] = ECLScreenDesc used to store the result after evaluate
   */
  public boolean evaluate(Descriptor descriptor, Object[] args)
  {
    //set up variables for evaluation
      int i =0;
    // Both entries must be present; with fewer than two, this line or the next throws before any
    // checks run.
    ECLPS ps = (ECLPS) args[0];
    ECLScreenDesc sd = (ECLScreenDesc) args[1];
    // evaluate only ever clears the match flag; the outcome is reported through the return value.
    sd.SetMatch(false);
    Vector descs = sd.GetDescriptors();
    // IDs are 1-based. With three descriptors, ID 3 selects index 2 and ID 4 throws here. An ID of
    // 0 or less passes this check and then fails in elementAt at a negative index.
    if (descriptor.getID() > descs.size())
      throw new RuntimeException(
      "ScreenEvaluator.evaluate: id overflow (" +
      descriptor.getID() + ">" + descs.size()); 
    ECLScreenDescriptor desc = (ECLScreenDescriptor)descs.elementAt(descriptor.getID() - 1); 
    
    // Starting at true means a descriptor of a class that no branch below handles is reported as a
    // match.
    boolean curMatch = true;
    int rows;
    int cols;
    
    //Hold the PS lock while the screen contents are examined.
    synchronized(ps) {
      // Rows and columns are read under the lock, so the bounds passed to the compare helpers
      // agree with the screen being examined.
      rows = ps.GetSizeRows();
      cols = ps.GetSizeCols();

      //depending on the type of descriptor in desc, do the evaluation

      //CURSOR
      if (desc instanceof ECLSDCursor)
      {
        ECLSDCursor s = (ECLSDCursor) desc;
        // The match requires both coordinates to be equal; a correct row with the wrong column
        // fails.
        curMatch = 
          s.GetRow() == ps.GetCursorRow() &&
          s.GetCol() == ps.GetCursorCol();
      }
      
      //FIELDS
      else if (desc instanceof ECLSDFields)
      {
        ECLSDFields s = (ECLSDFields) desc;
        ECLFieldList fl = null;

        //Make sure we are using a full field refresh
        try 
          {
            fl = ps.GetFieldList(319);
            fl.Refresh(319);
        }catch (ECLErr err) 
          { 
            if(trace) logRASObj.logException("ECLScreenReco",err);
            // Callers of evaluate see only an unchecked exception that carries the ECLErr message,
            // never the ECLErr itself.
            throw new RuntimeException(err.getMessage()); 
          };

        // The field count must equal the descriptor's number exactly.
        curMatch = s.GetNum() == fl.GetFieldCount();
      }
      
      //FIELDS FOR ID
      else if (desc instanceof ECLSDInputFields)
      {
        sd.GetSDInputFieldsVec();
        ECLSDInputFields s = (ECLSDInputFields) desc;
        ECLFieldList fl = null;
        // Counts only fields that report not protected.
        int NumInputFields = 0; // count of unprotected fields

        //Make sure we are using a full field refresh
        try 
          {
            fl = ps.GetFieldList(16);
            fl.Refresh(319);
        }catch (ECLErr err) 
          { 
            if(trace) logRASObj.logException("ECLScreenReco",err);
            throw new RuntimeException(err.getMessage()); 
          };

        ECLField fd = fl.GetFirstField(0);
        // The loop runs GetFieldCount times but advances only while fd is non-null, so any
        // iterations after GetNextField returns null do nothing. For example, 5 fields with 2
        // protected gives 3.
        for(int k=0; k < fl.GetFieldCount(); k++)
        {
            if( fd != null )
            {
                if( !fd.IsProtected() )
                    { NumInputFields++; }
                fd = fl.GetNextField(fd, 0);
            }
        }

        curMatch = s.GetNum() == NumInputFields;
        // The matched and not-matched messages are mutually exclusive; exactly one is sent
        // whenever tracing is enabled.
        if(id != -1 )
        {
            if(curMatch)
                 ECLSession.macroTracer.macroTracerMessage(1, id,
                                    new Date().toString(), " ScreenEvaluator.evaluate",
                                    "HOD_MACRO_TRACER_EVALUATE_SCREENS_MATCHED",
                                    new Object[]{});
            else
               ECLSession.macroTracer.macroTracerMessage(1,id,
                                    new Date().toString(), " ScreenEvaluator.evaluate",
                                    "HOD_MACRO_TRACER_EVALUATE_SCREENS_NOT_MATCHED",
                                    new Object[]{});
            
        }
      }
      


      //STRING
      else if (desc instanceof ECLSDString)
      {
        int len = ps.GetSize() + 1;
        ECLSDString s = (ECLSDString) desc;

        // Type 1 compares the string at a fixed start position. Any other type searches the
        // rectangle from SRow,SCol to ERow,ECol and honours the wrap flag.
        if(s.GetStringType() == 1)
        {
            curMatch =
            ECLScreenReco.compareTextAt(ps, s.GetString(), s.GetSRow(), s.GetSCol(),
                                        rows,cols,s.IsCaseSense());
                                        
                                        // Two messages are sent at levels 1 and 2, and the level-2
                                        // message embeds the location and the result. A third,
                                        // level-1 "matched" message follows only on success.
                                        if(id!=-1)
				{
               ECLSession.macroTracer.macroTracerMessage(1,
                                    id, new Date().toString(),
                                    " ScreenEvaluator.evaluate",
                                    "HOD_MACRO_TRACER_EVALUATING_SCREENS",new Object[] {s.GetString()});
               ECLSession.macroTracer.macroTracerMessage(2,
                                    id, new Date().toString(),
                                    " ScreenEvaluator.evaluate", 
                                    " String: "+s.GetString()+" at location: "+
                                    s.GetSRow()+","+s.GetSCol()+
                                    (curMatch?" Matched":" Not Matched"));
                
          if(curMatch){
            ECLSession.macroTracer.macroTracerMessage(
                                      1,id, new Date().toString(),
                                      " ScreenEvaluator.evaluate", 
                                      "HOD_MACRO_TRACER_EVALUATING_STRING_MATCHED",
                                      new Object[] {s.GetString(),new Integer(s.GetSRow()),
                                      new Integer(s.GetSCol())});
                                      }
                                          }
        }
        else
        {
              curMatch =
            ECLScreenReco.compareTextInRect(ps,s.GetString(),s.GetSRow(),s.GetSCol(),
                                            s.GetERow(),s.GetECol(),rows,cols,s.IsCaseSense(),s.IsWrap());
                                                    }
      }

      //BLOCK
      else if (desc instanceof ECLSDBlock)
        {
        int j;
        int len = ps.GetSize() + 1;
        ECLSDBlock s = (ECLSDBlock) desc;

        // Type 1 compares string j at row SRow+j in the same column. Because curMatch is in the
        // loop condition, the first mismatch ends the loop. With strings A, B, C and SRow 5, rows
        // 5, 6 and 7 are checked; if row 6 fails, C is never compared. An empty array leaves
        // curMatch true.
        if(s.GetBlockType() == 1)
          {
          for(j=0; j < s.GetStrings().length && curMatch; j++)
           {
                   if(id!=-1){
           ECLSession.macroTracer.macroTracerMessage(1,
                                  id, new Date().toString(),
                                  " ScreenEvaluator.evaluate",
                                  "HOD_MACRO_TRACER_EVALUATING_SCREENS",
                                  new Object[] {
                                  s.GetStrings()[j]
   });
       
            }
             curMatch =
                ECLScreenReco.compareTextAt(ps,
                                            s.GetStrings()[j],
                                            s.GetSRow()+j,
                                            s.GetSCol(),
                                            rows,
                                            cols,
                                            s.IsCaseSense());
                                            
       if(id !=-1 && curMatch){
       ECLSession.macroTracer.macroTracerMessage(1,
                                          id, new Date().toString(),
                                          " ScreenEvaluator.evaluate",
                                          "HOD_MACRO_TRACER_"+
                                          "EVALUATING_STRING_MATCHED",
                                          new Object[] {
                                          s.GetStrings()[j],
                                          new Integer(s.GetSRow()),
                                          new Integer(s.GetSCol())});
                    }
            else if(id !=-1)
                          ECLSession.macroTracer.macroTracerMessage(1,
                                              id, new Date().toString(),
                                              " ScreenEvaluator.evaluate",
                                              "HOD_MACRO_TRACER_"+
                                              "EVALUATING_STRING_NOT_MATCHED",
                                              new Object[] {
                                              s.GetStrings()[j],
                                              new Integer(s.GetSRow()),
                                              new Integer(s.GetSCol())}); 
                                              
            
          }
          }
          else
            curMatch =
              ECLScreenReco.compareBlockInRect(ps,
                                               s.GetStrings(),
                                               s.GetSRow(),
                                               s.GetSCol(),
                                               s.GetERow(),
                                               s.GetECol(),
                                               rows,
                                               cols,
                                               s.IsCaseSense());
      }

      //ATTRIB
      else if (desc instanceof ECLSDAttrib)
      {
        ECLSDAttrib s = (ECLSDAttrib) desc;
        //Make sure the coordinates of the attribute are in bounds, then check the attribute.
        if (ECLScreenReco.outOfBounds(rows, cols, 
                     s.GetRow(), s.GetCol())){
             if(id != -1)
              ECLSession.macroTracer.macroTracerMessage(
                                      1,id, new Date().toString(),
                                      " ScreenEvaluator.evaluate", 
                                      "HOD_MACRO_TRACER_EVALUATING_STRING_OUT_OF_BOUND",
                                      new Object[] {new Integer(s.GetAttrib()),
                                      String.valueOf(s.GetRow()),
                                      String.valueOf(s.GetCol())});
            curMatch = false;
            }
                                                                              
        else
          {
            // A one-element buffer receives the single position read from the plane given by
            // GetPlane.
            char[] abuf = new char[1];
            try 
              {
                ps.GetScreen(abuf, 
                             1,
                             s.GetRow(), 
                             s.GetCol(), 
                             1,
                             s.GetPlane());
            }catch (ECLErr err) 
              {
                if(trace) logRASObj.logException("ECLScreenReco",err);
                throw new RuntimeException(err.getMessage());
            };
            // The char read is compared numerically with the descriptor's attribute value.
            curMatch = (abuf[0] == s.GetAttrib());
          }
      }
    } // end synchronized

    //OIA
    if (desc instanceof ECLSDOIA)
      {
        // This branch and the ones below run outside the PS lock, so the screen can change while
        // they execute.
        ECLSDOIA s = (ECLSDOIA) desc;
        curMatch = true;
        // An OIA type of 0 means the OIA is ignored and the check always matches. Otherwise the
        // check matches only when InputInhibited returns 0.
        if (s.GetOIAType() != 0) //the OIA is being used
          {
            //match only if input is not inhibited
            curMatch = (ps.GetParent().GetOIA().InputInhibited() == 0); 
          }
      }
      
      //CUSTOM
      else if (desc instanceof ECLSDCustom)
      {
        ECLSDCustom s = (ECLSDCustom) desc;

        ECLCustomRecoListener l = s.GetListener();
        //Without a listener the descriptor counts as a match.
        curMatch = true;
        if (l != null)
          {
            // The event hands the listener the descriptor ID, the PS and the screen description,
            // and the listener's DoReco result becomes the match.
            ECLCustomRecoEvent e = new ECLCustomRecoEvent(s.GetID(), ps, sd);
            curMatch = l.DoReco(e);
          }
      }
      
      //VAR UPDATE
      else if (desc instanceof ECLSDVarUpdate)
      {

        // A variable-update descriptor never fails. Its Update side effect runs every time this
        // descriptor is evaluated.
        curMatch = true;
          ((ECLSDVarUpdate) desc).Update(ps);
      }

      //CONDITION
      else if (desc instanceof ECLSDCondition)
      {
        // The condition descriptor decides the result alone; no PS data is passed to it.
        curMatch = ((ECLSDCondition) desc).Evaluate();
      }

    return curMatch;
  }

}
