/*
 * Collects the CSS style rules that apply to an element and turns them into a styled layout box.
 * build() links style rules from the UA, user and document sheets into weight-ordered chains: one
 * per selector key in rules, plus one per class name for key-0 rules in ruleMapByClass.
 * createCSSBox first calls matchRules, which merges the universal, tag and class chains into the
 * shared decls and matchFlags arrays. It then applies those declarations to a new CSSAttribs,
 * picks a box class from the resulting display value and attaches the box to its parent. The same
 * arrays also feed generated before and after content and the extra styles kept for dynamic
 * states, so they must be read before the next matchRules call.
 */
package ice.pilots.html4;

import ice.util.alg.CharKit;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.stylesheets.StyleSheetList;

class CSSMatcher {
    private String mediaType;
    private DDocument  document;
    private StormData data;

    /**
     * Heads of weight-ordered rule chains linked through _next, indexed by selector key; key 0
     * holds the rules the class map does not take, plus the root rule.
     */
    private DCSSRule[] rules;
    /**
     * Maps a class name to the head of a chain of key-0 rules with that class key, kept in the
     * same ascending weight order.
     */
    private Hashtable ruleMapByClass;

    /**
     * Parallel arrays filled by matchRules: decls[i] is the first declaration of a matched rule's
     * chain and matchFlags[i] that rule's pseudo flags, 0 for plain rules and the inline style.
     * Only the first declCount entries belong to the latest match.
     */
    private CSSDecl[] decls = new CSSDecl[50];
    private byte[] matchFlags = new byte[50];
    private int declCount = 0;

    // Artificial rule whose declaration applies the HTML presentational
    // attributes through HtmlToCss.
    private DCSSRule rootRule;

    /**
     * Counter lists recorded while declarations are applied, then consumed and cleared by
     * applyCounters.
     */
    private Vector counterIncrements = null;
    private Vector counterResets = null;

    CSSMatcher(String mediaType, StormData data, DDocument document) {
	this.mediaType = mediaType;
	this.data = data;
	this.document = document;

	// The root rule sits in the key-0 chain with weight 20000; its single declaration has id 1000,
	// which createCSSBox treats as a cue to run HtmlToCss instead of CSSLookup.
	rootRule = new DCSSRule((short) 1, null, null);
	rootRule.sel = new Selector();
	rootRule.sel.weight = 20000;
	rootRule.sel.addSimpleSelector(
	    new SimpleSelector(data.names, 0));
	rootRule.decl = document.getDom().createDStyleDeclaration(rootRule, null);
	rootRule.decl.firstDecl = 
	    new CSSDecl(1000, 0, null);

        build();
    }

    /**
     * Can run again on the same matcher: rules and the class map are rebuilt from scratch, and the
     * root rule's links are cleared first so no chain from an earlier build survives through it.
     */
    final void build() {
	rootRule._next = null;
	rootRule.decl.firstDecl.next = null;

	// Rules are indexed by selector key; universal rules with a class
	// key are kept in the class map. Each list is ordered on weight.
	rules = new DCSSRule[data.names.getNumTags()];
	ruleMapByClass = new Hashtable();

	// Sheets are added with increments 0, 10000 and 20000, so a selector weight of 11 stays 11 in
	// the UA sheet, becomes 10011 in the user sheet and 20011 in a document sheet; heavier
	// declarations are applied later and so override lighter ones.
	DStyleSheet uaStyle = CSSManager.getUaStyle(document);
	if (uaStyle!=null) addSheet(uaStyle, 0);

	DStyleSheet userStyle = CSSManager.getUserStyle(data);
	if (userStyle!=null) addSheet(userStyle, 10000);

        // Inserted after the UA and user sheets but before the document sheets: inserts go after
        // rules of equal weight, so a document rule whose weight ends up exactly 20000 lands after
        // the root rule and overrides the presentational attributes.
        insertRootRule();

	StyleSheetList styleSheets = document.getStyleSheets();
	for (int i=0; i<styleSheets.getLength(); i++) 
	    addSheet((DStyleSheet)styleSheets.item(i), 
		     20000);
    }

    /**
     * Same sorted insert as in addRules for the key-0 chain: walk past each rule with weight at
     * most the new one and splice in there, or become the head when the chain is empty or its head
     * is heavier.
     */
    private final void insertRootRule() {
        DCSSRule r = rootRule;
	Selector s = rootRule.sel;

        DCSSRule q = rules[0];
	if (q!=null && s.weight>=q.sel.weight) {
            while (q._next!=null && q._next.sel.weight<=s.weight)
		q = q._next;

            r._next = q._next;
            q._next = r;
	} else {
            rules[0] = r;
            r._next = q;
        }
    }

    private final void addSheet(DStyleSheet sheet, int priorityIncrement) {
	if (sheet.getDisabled()) return;
	if (!sheet.mediaList.worksWith(mediaType)) return;

	CSSRuleList list = sheet.getCssRules();
	addRules(list, priorityIncrement);
    }

    private final void addRules(CSSRuleList list,
				int priorityIncrement) {
	for (int ix=0; ix<list.getLength(); ix++) {
	    DCSSRule rule = (DCSSRule)list.item(ix);
	    // Cases follow the DOM CSSRule type codes: 1 style rule, 3 import rule, 4 media rule;
	    // other rule types are ignored.
	    switch (rule.getType()) {
	    case 1:
		// UA style sheet rules are copied before being linked
		// into the tables.
		if (priorityIncrement==0) {
		    // The copy shares the selector and declaration but has its own _next link, so chaining
		    // it here leaves the UA sheet's rule objects unlinked.
		    DCSSRule copyRule = new DCSSRule((short) 1, 
						     null, null);
		    copyRule.sel  = rule.sel;
		    copyRule.decl = rule.decl;
		    rule = copyRule;
		}

		// Set priority.
		Selector sel = rule.sel;
		// The weight<10000 test keeps a second build from raising an already raised weight again;
		// a rule at 20011 stays 20011.
		if (sel.weight<10000 && 
		    priorityIncrement>0) 
		    sel.weight += priorityIncrement;

		// Get keys and insert the style rule in one of the
		// maps. Universal rules with a class key go to the
		// class map.
		int selKey = sel.getSelectorKey();
		// Rules whose key falls outside the table are dropped rather than indexed.
		if (selKey<0 || selKey>=rules.length) break;
		if (selKey==0) {
		    String classKey = sel.getUniversalClassKey();
		    if (classKey != null) {
			DCSSRule q = (DCSSRule)ruleMapByClass.get(classKey);
			// Insert keeps each chain ascending with equal weights in arrival order: in chain
			// 5,10,10,30 a new 10 goes between the second 10 and 30.
			if (q!=null && sel.weight>=q.sel.weight) {
			    while (q._next!=null &&
				   q._next.sel.weight<=sel.weight)
				q = q._next;
			    
			    rule._next = q._next;
			    q._next = rule;
			} else {
			    ruleMapByClass.put(classKey, rule);
			    rule._next = q;
			}
			break;
		    }
		}
		
		// Put in list or table
		DCSSRule q = rules[selKey];
		if (q!=null && sel.weight>=q.sel.weight) {
		    while (q._next!=null && q._next.sel.weight<=sel.weight)
			q = q._next;
		    
		    rule._next = q._next;
		    q._next = rule;
		} else {
		    rules[selKey] = rule;
		    rule._next = q;
		}
		
		break;
	    // Imported sheets take the importing sheet's priority increment.
	    case 3:
		if (rule.importedStyleSheet!=null) { 
		    addSheet(rule.importedStyleSheet, priorityIncrement);
		}

		break;
	    // Media rules contribute their nested rules only when their media list fits mediaType.
	    case 4:
		if (rule.mediaList.worksWith(mediaType)) 
		    addRules(rule.ruleList, priorityIncrement);

		break;
	    }
		
	}
    }

    // Matches the style rules for the element and creates its CSSBox,
    // including generated content and dynamic pseudo styles.
    CSSBox createCSSBox(DElement element, CSSBox parentBox, 
			CSSLayout layout) {
	// The low three bits of vistype are the dynamic-state flags; 8 marks generated before content
	// and 16 after content.
	byte vistype = matchRules(element);
	byte dynamics = (byte)(vistype & 7);

        CSSAttribs cstyle = null;
	CSSAttribs pstyle = null;

	if (parentBox!=null) {
	    pstyle = parentBox.css;
	    cstyle = new CSSAttribs(data, pstyle);
	    // A child with no dynamic rules of its own takes over the dynamic flags of its parent box,
	    // which also makes the state blocks below build per-state styles for it.
	    if (parentBox.dynamic>0 && dynamics==0) {
		// The dynamic state is inherited from a box up the stack.
		dynamics = parentBox.dynamic;
		vistype |= dynamics;
	    }
	} else {
	    // Context is the top level HTML tag.
	    cstyle = new CSSAttribs(data, layout.zoom);
	    if (element==layout.doc.getDocumentElement())
		cstyle.misc |= 1;
	}

	// First apply font properties (to compute lengths).
        int fontSize = cstyle.font_size;
	// Only plain declarations (flag 0) count, and the last FONT_SIZE in weight order wins, each
	// computed against the inherited cstyle; setting font_size before the main pass lets em
	// lengths use the element's own size.
	for (int i=0; i<declCount; i++) {
	    if (matchFlags[i]!=0) continue;
            CSSDecl decl = decls[i];
            while (decl!=null) {
	        if (decl.id==CSSLookup.FONT_SIZE) {
		    fontSize = CSSLookup.computeFontSize(data, decl,
							 cstyle, layout.zoom);
		}
		decl = decl.next;
	    }
        }
	cstyle.font_size = fontSize;

	// Main pass in weight order; counter lists are only recorded here and take effect in
	// applyCounters once all declarations are seen.
	for (int i=0; i<declCount; i++) {
            if (matchFlags[i]!=0) continue;

            CSSDecl decl = decls[i];
            while (decl!=null) {
                if (decl.id==CSSLookup.COUNTER_RESET) {
		    if (decl.type==CSSLookup.COUNTERS)
			counterResets = (Vector)decl.value;
		} else if (decl.id==CSSLookup.COUNTER_INCREMENT) {
                    if (decl.type==CSSLookup.COUNTERS)
                        counterIncrements = (Vector)decl.value;
		} else if (decl.id==1000) {
		    // HTML presentational attributes.
		    HtmlToCss.apply(element, cstyle, parentBox, 
				    layout.zoom);
		} else {
                    CSSLookup.apply(cstyle, decl, layout.zoom, pstyle);
		}
		decl = decl.next;
	    }
	}

	// Runs even if the display later turns out to be 8, in which case no box is made but the
	// counters have still changed.
	applyCounters(element, layout);
	
	// Borders with style none get zero width.
	if (cstyle.border_top_width > 0 && 
	    cstyle.border_top_style == 8)
	    cstyle.border_top_width = 0;
	if (cstyle.border_left_width > 0 && 
	    cstyle.border_left_style == 8)
	    cstyle.border_left_width = 0;
	if (cstyle.border_right_width > 0 && 
	    cstyle.border_right_style == 8)
	    cstyle.border_right_width = 0;
	if (cstyle.border_bottom_width > 0 && 
	    cstyle.border_bottom_style == 8)
	    cstyle.border_bottom_width = 0;



        applyOutline(cstyle, layout);

	// White text is turned black when backgrounds are not printed, because set backgrounds are
	// painted white further down and white text on them would not show.
	if (cstyle.color!=Color.black && !layout.getPrintBack() &&
	    Color.white.equals(cstyle.color))
	    cstyle.color = Color.black;

	// The document element always ends with display 41 or 46.
	if (cstyle.display!=41 &&
	    cstyle.display!=46 &&
	    element==layout.doc.getDocumentElement()) {
	    cstyle.display=41;
	} else if (element.getNameId()==79 &&
		   cstyle.display==40) {
	    cstyle.display=47;
	}

	// With viewNoframes on, elements with name id 58 or 34 get display 41 whatever their rules
	// say.
	if (ThePilot.viewNoframes &
	    (58==element.getNameId() || 34==element.getNameId()))
	    cstyle.display = 41;
	
	// directionFlag 1 maps text_align 15 and 130 to 3 and swaps left and right margin and padding,
	// so margin_left 10 and margin_right 0 become 0 and 10; directionFlag 2 swaps only when
	// text_align is 3, setting it to 1.
	if (cstyle.directionFlag==1) {
	    if (cstyle.text_align == 15)
		cstyle.text_align = 3;
	    else if (cstyle.text_align == 130)
		cstyle.text_align = 3;

	    int temp = cstyle.margin_left;
	    cstyle.margin_left  = cstyle.margin_right;
	    cstyle.margin_right = temp;

	    temp =  cstyle.padding_left;
	    cstyle.padding_left  = cstyle.padding_right;
	    cstyle.padding_right = temp;
	} else if (cstyle.directionFlag==2 &&
		   cstyle.text_align == 3) {

	    cstyle.text_align = 1;

	    int temp =  cstyle.margin_right;
	    cstyle.margin_right = cstyle.margin_left;
	    cstyle.margin_left  = temp;

	    temp =  cstyle.padding_right;
	    cstyle.padding_right = cstyle.padding_left;
	    cstyle.padding_left  = temp;
	}
       

	// Positions 6, 126 and 125 become 124 for name id 87, so that element never takes the
	// absolute, fixed or relative paths below.
	if ((cstyle.position==6 ||
	     cstyle.position==126 ||	
	     cstyle.position==125) &&
	    element.getNameId()==87)
	    cstyle.position = 124;

	CSSBox box = null;

	boolean tableChild = false;
	
	switch (cstyle.display) {
	// Display 8 yields no box and the caller gets null; generated content and dynamic styles are
	// skipped.
	case 8:
	    return null;
	case 41:
	    if (cstyle.position==126 ||
		cstyle.position==6) {
		cstyle.do_floats = 0;
		    
		box = new PositionedBox(element, cstyle, layout, 
					dynamics, parentBox!=null ? parentBox.getLast() : null);
	    } else {
		box = new BlockBox(element, cstyle, layout, dynamics);
	    }
	    break;
	case 46:
	case 47:
	    box = new TableBox(element, cstyle, layout);
	    break;
	case 48:
	case 49:
	case 50:
	    box = new TableRowGroupBox(element, cstyle, layout);
	    tableChild = true;
	    break;
	case 51:
	    box = new TableRowBox(element, cstyle, layout);
	    tableChild = true;
	    break;
	case 52:
	    box = new TableColBox(element, cstyle, layout, true);
	    tableChild = true;
	    break;
	case 53:
	    box = new TableColBox(element, cstyle, layout, false);
	    tableChild = true;
	    break;
	case 54:
	    box = new TableCellBox(element, cstyle, layout);
	    tableChild = true;
	    break;
	case 55:
	    box = new TableCellBox(element, cstyle, layout);
	    tableChild = true;
	    break;
	// Any other display value gets an InlineBox, unless it is positioned (126 or 6), which gives a
	// PositionedBox, or floated, which gives a BlockBox; tag id 15 gets a ButtonBox.
	default:
	    if (cstyle.position==126 ||
		cstyle.position==6) {
		cstyle.do_floats = 0;

		box = new PositionedBox(element, cstyle, layout, 
					dynamics, parentBox.getLast());
	    } else if ((cstyle.do_floats & 3) != 0) {
		box = new BlockBox(element, cstyle, layout, dynamics);
	    } else {
		if (element.tagId==15) {
		    box = new ButtonBox(element, cstyle, layout, dynamics);
		} else
		    box = new InlineBox(element, cstyle, layout, dynamics);
	    }
	}

	// Position 126 goes to the layout's absolute list, floats are wrapped in a FloatBox, 125 and
	// 124 are added to the parent, and 6 goes to the fixed list. From here on parentBox is
	// whatever addChild returned, which is what addRelativeBox and the dynamic-style lookups
	// receive.
	if (cstyle.position==126) {
	    layout.addAbsoluteBox(box, parentBox);
	} else if ((cstyle.do_floats & 3) != 0) {
	    FloatBox floatBox = new FloatBox(element, box);
	    if (parentBox!=null)
		parentBox = parentBox.addChild(floatBox);
	} else if (cstyle.position==125 ||
		   cstyle.position==124) {
	    if (parentBox!=null) {
		// A table part whose parent is a BlockBox is wrapped in an anonymous TableBox with display
		// 46 that inherits from cstyle.
		if (tableChild && (parentBox instanceof BlockBox)) {
		    // Table parts inside a block get an anonymous table.
		    CSSAttribs tstyle = new CSSAttribs(data, cstyle);
		    tstyle.display = 46;
		    TableBox tablebox = new TableBox(null, tstyle, layout);

		    parentBox.addChild(tablebox);
		    parentBox = tablebox.addChild(box);
		} else {
		    parentBox = parentBox.addChild(box);
		}
	    }
	} else if (cstyle.position==6) {
	    layout.addFixedBox(box);
	}
	
	if (cstyle.position==125) 
	    layout.addRelativeBox(box, parentBox);

	// Generated content before the element (pseudo flag 8).
	if ((vistype & CSSLayout.PSEUDO_BEFORE)!=0) {
	    int bulletStyle = 0;
	    String content = null;
	    // pstyle2 inherits from the element's computed style, while its declarations are applied
	    // with the parent's style pstyle as their parent.
	    CSSAttribs pstyle2 = new CSSAttribs(data, cstyle);
	    for (int i=0; i<declCount; i++) {
		if ((matchFlags[i] & CSSLayout.PSEUDO_BEFORE)==0) 
		    continue;

		CSSDecl decl = decls[i];
		while (decl!=null) {
		    if (decl.id==CSSLookup.COUNTER_RESET) {
			if (decl.type==CSSLookup.COUNTERS)
			    counterResets = (Vector)decl.value;
		    } else if (decl.id==CSSLookup.COUNTER_INCREMENT) {
			if (decl.type==CSSLookup.COUNTERS)
			    counterIncrements = (Vector)decl.value;
		    } else if (decl.id==CSSLookup.CONTENT) {
			if (decl.type==CSSLookup.STRING) 
			    content = (String)decl.value;
		    } else {
			CSSLookup.apply(pstyle2, decl, layout.zoom, pstyle);
		    }
		    decl = decl.next;
		}
	    }

	    // Counters set by the before rules take effect before a counter value is read below.
	    applyCounters(element, layout);

	    if (content!=null) {
		// A null attribute leaves the raw attr(...) text as the content.
		if (content.startsWith("attr(") && content.endsWith(")")) {
		    String attr = content.substring(5, content.length()-1).trim();
		    String value = element.getAttribute(attr);
		    if (value!=null) content = value;
		} else if (content.startsWith("counter(") && content.endsWith(")")) {
		    String name = "";
		    int index = content.indexOf(',');
		    // 8 is the length of "counter(", so a comma after it splits name and style:
		    // "counter(item, lower-roman)" has its comma at 12, giving name item and style string
		    // lower-roman for getListStyle. Without a comma the element's own listStyleType is
		    // used.
		    if (index>8) {
			name = content.substring(8, index).trim();
			String style = content.substring(index+1, 
						 content.length()-1).trim();
			bulletStyle = CSSLookup.getListStyle(style);
		    } else {
			name = content.substring(8, content.length()-1).trim();
			bulletStyle = cstyle.listStyleType;
		    }

		    // For list styles 97, 98, 99 and 8 no text is made; bulletStyle stays non-zero, so a
		    // BulletBox is built below instead.
		    if (bulletStyle==97 ||
			bulletStyle==98 ||
			bulletStyle==99 ||
			bulletStyle==8) {
			// Marker
			content = null;	
		    } else 
			content = 
			    layout.getCounterValue(name, false, null, bulletStyle) + ".";
		} else if (content.startsWith("counters(") && content.endsWith(")")) {
		    // 9 is the length of "counters(". Without a comma after the name the content keeps its
		    // raw counters(...) text; listStyle stays 100 unless a third argument names a style.
		    String name = "disc";
		    String separator = null;
		    int index = content.indexOf(',');
		    if (index>9) {
			name = content.substring(9, index).trim();

			int index2 = content.indexOf(',', index+1);
			int listStyle = 100;
			if (index2>0) {
			    separator = content.substring(index+1, 
							  index2).trim();
			    String t = content.substring(index2+1,
						  content.length()-1).trim();
			    listStyle = CSSLookup.getListStyle(t);
			} else {
			    separator = content.substring(index+1,
						  content.length()-1).trim();
			}

			// The separator is a string, such as ".", whose quotes are not part of it.
			if (separator.length()>=2 && (separator.charAt(0)=='"' || separator.charAt(0)=='\'')) {
			    separator = separator.substring(1, separator.length()-1);
			}
			if (name!=null) {
			    content = layout.getCounterValue(name, true, separator, listStyle);
			}
		    }
		} else if (content.equals("\\A")) {
		    content = null;
		    // A line break is generated as a BreakBox.
		    layout.pseudoBefore = new BreakBox(element, pstyle2, layout);
		}
		
		// Empty content produces no text box.
		if (content != null) {
		    if (content.length() == 0) {
			content = null;
		    }
		}
		if (content!=null || bulletStyle!=0) {
		    CSSBox textBox = null;
		    CSSBox inline = null;
		    
		    DTextNode textNode;
		    if (content!=null) {
			textNode = 
			    element.getOwnerDDocument().createDTextNode(content);
			textBox = new TextBox(textNode, layout);
		    } else 
			textBox = new BulletBox(element, pstyle2,
						bulletStyle, layout);
		    
		    // The wrapper is a BlockBox only for display 41 or 45 together with cstyle text_align
		    // 1 or 15 or directionFlag 1; otherwise it is an InlineBox.
		    if ((pstyle2.display==41 ||
			 pstyle2.display==45) &&
			(cstyle.text_align == 1 ||
			 cstyle.text_align == 15 ||
			 cstyle.directionFlag == 1)) {
			inline = new BlockBox(element, pstyle2, layout, (byte)0);
		    } else
			inline = new InlineBox(element, pstyle2, layout, 
					       (byte)0);
		    
		    CSSBox textBox2 = inline.addChild(textBox);
		    // Under display 45 and the same alignment test, the result becomes the element box's
		    // markerBefore, and is stored only when that box is a BlockBox; when the test fails it
		    // becomes layout.pseudoBefore.
		    if (pstyle2.display== 45 &&
			(cstyle.text_align == 1 ||
			 cstyle.text_align == 15 ||
			 cstyle.directionFlag == 1)) {
			if (box instanceof BlockBox) {
			    ((BlockBox)box).markerBefore = (BlockBox)textBox2;
			    textBox2.setParentBox(box);
			}
		    } else 
			layout.pseudoBefore = textBox2;
		}
	    }
	}
	
	// Generated content after the element (pseudo flag 16).
	if ((vistype & CSSLayout.PSEUDO_AFTER)!=0) {
	    String content = null;
	    CSSAttribs pstyle2 = new CSSAttribs(data, cstyle);
	    // Unlike the before block, counter declarations here are not recorded; every non-CONTENT
	    // declaration goes to CSSLookup.apply.
	    for (int i=0; i<declCount; i++) {
		if ((matchFlags[i] & 
		     CSSLayout.PSEUDO_AFTER)==0) continue;
		
		CSSDecl decl = decls[i];
		while (decl!=null) {
		    if (decl.id==CSSLookup.CONTENT) {
			if (decl.type==CSSLookup.STRING) 
			    content = (String)decl.value;
		    } else 
			CSSLookup.apply(pstyle2, decl, layout.zoom, pstyle);
		    decl = decl.next;
		}
	    }
	    if (content!=null) {
		if (content.startsWith("attr(") && content.endsWith(")")) {
		    String attr = content.substring(5, content.length()-1);
		    String value = element.getAttribute(attr);
		    if (value!=null) content = value;
		}  
		// The \A escape becomes a newline character in the text node.
		if (content.equals("\\A")) {
		    content = "\n";
		}
		char[] ca = content.toCharArray();
		DTextNode textNode = 
		    element.getOwnerDDocument().createDTextNode(ca, 0, ca.length, false);
		TextBox textBox = new TextBox(textNode, layout);
		CSSBox inline = new InlineBox(element, pstyle2, layout, (byte)0);
		layout.pseudoAfter = inline.addChild(textBox);
	    }
	}

	// Store the styles of the dynamic states so that the layout
	// engine can switch them for the element.
	if (dynamics>0) {
	    box.dynamic = dynamics;
	    // Index 0 holds the normal style and 1 to 3 the PSEUDO_HOVER, PSEUDO_ACTIVE and
	    // PSEUDO_FOCUS styles. The array is put in the map before it is filled, which works
	    // because the map holds this same array object.
	    CSSAttribs[] cs_array = new CSSAttribs[4];
	    
	    // Save normal style.
	    cs_array[0] = cstyle;
	    layout.dynamicStyles.put(element, cs_array);
	    
	    // Dynamic state 1.
	    if ((vistype & CSSLayout.PSEUDO_HOVER)!=0) {
		// If the parent box has this state's style, inherit it,
		// otherwise use the normal style.
		int inheritFontSize = 0;
		// When the parent box already has a style for this state, that style is the base and plain
		// font-size declarations are re-applied on it (inheritFontSize 1); otherwise cstyle is the
		// base and already holds the element's font size.
		CSSAttribs inheritStyle = cstyle;
		if (parentBox!=null) {
		    inheritStyle = 
			layout.getDynamicStyle(parentBox, 
					       1);
		    if (inheritStyle==null) inheritStyle = cstyle;
		    else inheritFontSize = 1;
		}
		CSSAttribs tstyle = new CSSAttribs(data, inheritStyle);
		
		// Find font sizes that affect em lengths.
		byte flags;
		// Font sizes from plain and state declarations are taken in weight order, so em lengths
		// below use the final size.
		for (int i=0; i<declCount; i++) {
		    if ( ((flags=matchFlags[i]) & CSSLayout.PSEUDO_HOVER)!=0 || 
			 (inheritFontSize!=0 && flags==0) ) {
			applyFontSize(tstyle, decls[i], layout);
		    }
		}
		
		// Now apply all base properties.
		for (int i=0; i<declCount; i++) {
		    // Plain declarations go first and state declarations after them, so a state rule
		    // overrides a plain rule even when its weight is lower.
		    if (matchFlags[i]!=0) continue;
		    
		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			if (decl.id==1000) {
			    HtmlToCss.apply(element, tstyle, parentBox, layout.zoom);
			} else {
			    CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			}
			decl = decl.next;
		    }
		}
		
		for (int i=0; i<declCount; i++) {
		    if ( (matchFlags[i] & CSSLayout.PSEUDO_HOVER)==0 ) continue;

		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			decl = decl.next;
		    }
		}

		// Store the style for this state.
		cs_array[1] = tstyle;
		applyOutline(tstyle, layout);
	    }
	    
	    // Dynamic state 2; its rules also include those of state 1.
	    if ( (vistype & CSSLayout.PSEUDO_ACTIVE)!=0 ) {
		// Same steps as the hover block, but mask 3 selects declarations flagged with bit 1 or bit
		// 2, and the parent's state style is looked up with index 2.
		int inheritFontSize = 0;
		CSSAttribs inheritStyle = cstyle;
		if (parentBox!=null) {
		    inheritStyle = 
			layout.getDynamicStyle(parentBox, 
					       2);
		    if (inheritStyle==null) inheritStyle = cstyle;
		    else inheritFontSize = 1;
		}
		CSSAttribs tstyle = new CSSAttribs(data, inheritStyle);
		
		// Find font sizes that affect em lengths.
		byte flags;
		for (int i=0; i<declCount; i++) {
		    if ( ((flags=matchFlags[i]) & 3) !=0 ||
			 (inheritFontSize!=0 && flags==0) ) {
			applyFontSize(tstyle, decls[i], layout);
		    }
		}
		
		// Now apply all base properties.
		for (int i=0; i<declCount; i++) {
		    if (matchFlags[i]!=0) continue;
		    
		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			if (decl.id==1000) {
			    HtmlToCss.apply(element, tstyle, parentBox, layout.zoom);
			} else {
			    CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			}
			decl = decl.next;
		    }
		}
		
		for (int i=0; i<declCount; i++) {
		    if ( (matchFlags[i] & 3)==0 ) continue;

		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			decl = decl.next;
		    }
		}

		// Store the style for this state.
		cs_array[2] = tstyle;
		applyOutline(tstyle, layout);
	    }

	    // Dynamic state 4.
	    if ( (vistype & CSSLayout.PSEUDO_FOCUS)!=0 ) {
		// Same steps again for PSEUDO_FOCUS, with parent lookup index 3 and result slot 3.
		int inheritFontSize = 0;
		CSSAttribs inheritStyle = cstyle;
		if (parentBox!=null) {
		    inheritStyle = 
			layout.getDynamicStyle(parentBox, 
					       3);
		    if (inheritStyle==null) inheritStyle = cstyle;
		    else inheritFontSize = 1;
		}
		CSSAttribs tstyle = new CSSAttribs(data, inheritStyle);
		
		// Find font sizes that affect em lengths.
		byte flags;
		for (int i=0; i<declCount; i++) {
		    if ( ((flags=matchFlags[i])&CSSLayout.PSEUDO_FOCUS)!=0 ||
			 (inheritFontSize!=0 && flags==0) ) {
			applyFontSize(tstyle, decls[i], layout);
		    }
		}
		
		// Now apply all base properties.
		for (int i=0; i<declCount; i++) {
		    if (matchFlags[i]!=0) continue;
		    
		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			if (decl.id==1000) {
			    HtmlToCss.apply(element, tstyle, parentBox, layout.zoom);
			} else {
			    CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			}
			decl = decl.next;
		    }
		}
		
		for (int i=0; i<declCount; i++) {
		    if ( (matchFlags[i] & CSSLayout.PSEUDO_FOCUS)==0 ) continue;

		    CSSDecl decl = decls[i];
		    while (decl!=null) {
			CSSLookup.apply(tstyle, decl, layout.zoom, inheritStyle);
			decl = decl.next;
		    }
		}

		// Store the style for this state.
		cs_array[3] = tstyle;
		applyOutline(tstyle, layout);
	    }
	}

	// Without background printing, set backgrounds are painted white.
	if (!layout.getPrintBack() && cstyle.background_color!=null) {
	    // Only backgrounds that were set are changed; a null background color stays null.
	    cstyle.background_color = Color.white;
	}

       
	if ((cstyle.misc & 0x10)!=0 && 
	     (box instanceof BlockBox)) {
	    // Scrollable blocks get an inner ScrollBox that fills them
	    // and takes over their background.
	    CSSAttribs sstyle = new CSSAttribs(data, cstyle);
	    sstyle.display = 41;
	    sstyle.percentage_flag |= 0x100008;
	    sstyle.width    = 100;
	    sstyle.height   = 100;
	    sstyle.stealBackgroundFrom(cstyle);

	    CSSBox sbox = new ScrollBox(element, sstyle, layout, (byte)0);
	    box.addChild(sbox);

	    // The method returns the ScrollBox rather than the outer block.
	    box = sbox;
	}

	return box;
    }

    /**
     * Resets are applied before increments, and each list is cleared after use so it takes effect
     * once.
     */
    private final void applyCounters(DElement element, CSSLayout layout) {
	if (counterResets!=null) {
	    // For tag id 61 a non-negative integer in attribute 104 replaces the declared resets with
	    // a reset of _hcount to value-1: start 5 resets it to 4, so a following increment of one
	    // yields 5. A missing, negative or unparseable value (parseInt default -1) falls back to
	    // the declared resets.
	    if (element.tagId == 61) {
		String start = element.getAttribute(104);
		if (start != null) {
		    int value = CSSUtil.parseInt(start, -1);
		    if (0<=value) {
			Vector v = new Vector();
			v.addElement("_hcount");
			v.addElement(new Integer(value-1));
			layout.resetCounters(v);
			counterResets = null;
			return;
		    }
		}
	    }
	    
	    layout.resetCounters(counterResets);
	    counterResets = null;
	}

	if (counterIncrements!=null) {
	    boolean ok = true;
	    // For tag id 53 a non-negative integer in attribute 114 is passed to updateCounters for
	    // _hcount in place of the declared increments; otherwise the declared increments run.
	    if (element.tagId == 53) {
		String value = element.getAttribute(114);
		if (value != null) {
		    int intVal = CSSUtil.parseInt(value, -1);
		    if (0<=intVal) {
			Vector v = new Vector();
			v.addElement("_hcount");
			v.addElement(new Integer(intVal));
			layout.updateCounters(v);
			counterIncrements = null;
			ok = false;
		    }
		}
	    } 
		  
	    if (ok) {
		layout.incCounters(counterIncrements);
		counterIncrements = null;
	    }
	}
    }

    /**
     * An outline with style 8 gets zero width; any other positive width sets bit 2 of misc and
     * raises layout.maxOutlineWidth to the largest width seen.
     */
    private final void applyOutline(CSSAttribs s, CSSLayout layout) {
        if (s.outline_width>0) {
	    if (s.outline_style == 8) s.outline_width=0;
	    else {
		s.misc |= 2;
		if (s.outline_width>layout.maxOutlineWidth) 
		    layout.maxOutlineWidth = s.outline_width;
	    }
	}
    }

    /**
     * Walks one declaration chain; each FONT_SIZE is computed against the current tstyle, so the
     * last one wins.
     */
    private final void applyFontSize(CSSAttribs tstyle, CSSDecl decl,
				     CSSLayout layout) {
	while (decl!=null) {
	    if (decl.id==CSSLookup.FONT_SIZE)
		tstyle.font_size = CSSLookup.computeFontSize(data, decl, tstyle, layout.zoom);
	    decl = decl.next;
	}
    }

    /**
     * Returns the OR of the pseudo flags of all matched rules.
     */
    private final byte matchRules(DElement element) {
	declCount = 0;

	byte ret = 0;
	DCSSRule universalRuleProgress = rules[0];
	DCSSRule tagRuleProgress = null;
	
	if (element.tagId < rules.length) 
	    tagRuleProgress = rules[element.tagId];
	
	DCSSRule classRuleProgress = null;
	// The whole class attribute value is the lookup key, lowercased unless DDocument.STRICT.
	String tclass = element.getAttribute(21);
	if (tclass!=null && tclass.length()>0) {
	    if (!DDocument.STRICT) tclass = CharKit.toLowerCase(tclass);
	    classRuleProgress = (DCSSRule)ruleMapByClass.get(tclass);
	}

	// Merge the universal, tag and class rule lists in order of
	// weight.
	while (universalRuleProgress!=null || 
	       tagRuleProgress!=null || 
	       classRuleProgress!=null ) {

	    // An exhausted chain gets weight 99999999, so it is not picked while another chain has
	    // rules left.
	    int w1 = 99999999;
	    int w2 = 99999999;
	    int w3 = 99999999;
	    int w4 = 99999999;
	    
	    if (universalRuleProgress!=null) 
		w1 = universalRuleProgress.sel.weight;
	    if (tagRuleProgress!=null) 
		w2 = tagRuleProgress.sel.weight;
	    if (classRuleProgress!=null) 
		w3 = classRuleProgress.sel.weight;
	    
	    DCSSRule progress = null;
	    int minAhead = 0;
	    int minWeight;
	    // Pick the chain with the lightest head (ties favour universal, then tag) and set
	    // minWeight to the lightest head of the other two. With universal 5,30, tag 10,20 and
	    // class 15, passes take 5 (up to 10), 10 (up to 15), 15 (up to 20), 20 (up to 30), then
	    // 30.
	    if (w1<=w2) {
		if (w1<=w3) {
		    progress = universalRuleProgress;
		    minAhead = 0;

		    if (w2<=w3) {
			minWeight = w2;
		    } else {
			minWeight = w3;
		    }
		} else {
		    progress = classRuleProgress;
		    minAhead = 2;
		    minWeight = w1;
		}
	    } else {
		if (w2<=w3) {
		    progress = tagRuleProgress;
		    minAhead = 1;
		    
		    if (w1<=w3) minWeight = w1;
		    else minWeight = w3;
		} else {
		    progress = classRuleProgress;
		    minAhead = 2;
		    minWeight = w2;
		}
	    }
	    
	    // Add matching rule to weightlist along with the current weight
	    while (progress!=null && progress.sel.weight<=minWeight) {
		// Consecutive rules up to minWeight are taken from the chosen chain in chain order, and
		// only those whose selector matches contribute.
		if (progress.sel.match(element)) {
		    addDecl(progress.decl.firstDecl);
		    // addDecl has just stored at declCount-1, so the flag lands in the same slot.
		    matchFlags[declCount-1] = (progress.sel.pseudo);
		    ret |= progress.sel.pseudo;
		}

		progress = progress._next;
	    }
	    
	    if (minAhead==0) universalRuleProgress = progress;
	    else if (minAhead==1) tagRuleProgress = progress;
	    else if (minAhead==2) classRuleProgress = progress;
	}

	// The inline style is added last with flag 0, so it is applied after, and overrides, every
	// matched rule.
	DStyleDeclaration styles = element.inlineStyle;
	if (styles!=null) {
	    CSSDecl decl = styles.firstDecl;
	    if (decl!=null) {
		addDecl(decl);
		matchFlags[declCount-1] = 0;
	    }
	}

	return ret;
    }

    /**
     * Grows both arrays together by doubling (50, 100, 200), so matchFlags always has a slot for
     * each decls index.
     */
    private final void addDecl(CSSDecl decl) {
	if (declCount>=decls.length) {
	    CSSDecl[] old = decls;
	    decls = new CSSDecl[old.length*2];
	    System.arraycopy(old, 0, decls, 0, old.length);
	    
	    byte[] oldf = matchFlags;
	    matchFlags = new byte[oldf.length*2];
	    System.arraycopy(oldf, 0, matchFlags, 0, oldf.length);
	}
	
	decls[declCount++] = decl;
    }
}
