/*
 * Tracks a range between two boundary points (a container node plus an offset) in a DDocument tree
 * and extracts the text between them. Each of setStart, setEnd and setRange stores the boundaries
 * and then recomputes the deepest shared ancestor. That step also records each boundary's ancestor
 * chain in startPath and endPath, swapping the boundaries when the end precedes the start.
 * toString and isInside walk sibling lists under the common ancestor and use those path sets to
 * decide what lies between the boundaries.
 */
package ice.pilots.html4;

import ice.util.alg.HashArray;

public class DRange {

	DDocument doc;
	DNode commonAncestorContainer;
	DNode startContainer;
	DNode endContainer;
	int startOffset, endOffset;

	/**
	 * These act as membership sets, each node mapped to itself. They hold the nodes from a
	 * boundary container up to, but not including, the common ancestor. The container itself is
	 * always added.
	 */
	private HashArray startPath = new HashArray();
	private HashArray endPath = new HashArray();

	protected DRange(DDocument doc) {
		this.doc = doc;
	}

	public void empty() {
		commonAncestorContainer = null;
		endContainer            = null;
		startContainer          = null;
		startPath.clear();
		endPath.clear();
	}

	void setStart(DNode newParent, int offset) {
		startContainer = newParent;
		startOffset = offset;
		updateCommonAncestor();
	}

	void setEnd(DNode newParent, int offset) {
		endContainer = newParent;
		endOffset = offset;
		updateCommonAncestor();
	}

	void setRange(DNode startParent, int startOffset,
				  DNode endParent, int endOffset) {
		startContainer = startParent;
		this.startOffset = startOffset;
		endContainer = endParent;
		this.endOffset = endOffset;
		updateCommonAncestor();
	}

	DNode getCommonAncestor() {
		return commonAncestorContainer;
	}

	public String toString() {
		if(startContainer == null || endContainer == null || commonAncestorContainer == null)
			return null;
		if(startContainer == endContainer) {
			if(startContainer instanceof DTextNode) {
				DTextNode t = (DTextNode)startContainer;
				// Normalization guarantees startOffset <= endOffset here. For example, offsets 2
				// and 5 take three characters starting at index 2.
				return new String(t.text, startOffset, endOffset-startOffset);
			} else {
				return null;
			}
		} else {
			DNode n;
			StringBuffer sb = new StringBuffer();
			// Skips the common ancestor's children before the start branch. The loop below then
			// collects children until the end branch has been included.
			for(n = commonAncestorContainer.first; n != null; n = n.next)
				if(startPath.get(n) != null) break; //skip children before the start path
			if(n != null) {
				while(n != null) { //going top to bottom
					collectText(n, sb);
					if(endPath.get(n) != null) break;
					n = n.next;
				}
			}
			if(sb.length() == 0)
				return null;
			else
				return sb.toString();
		}
	}

	private boolean isLineBreak(DNode p) {
		switch(p.getNameId()) {
			case 14: return true;
		}
		return false;
	}

	private boolean isBlock(DNode p) {
		switch(p.getNameId()) {
			case 26: case 35: case 36: case 37:
			case 38: case 39: case 40:
			case 64: return true;
		}
		return false;
	}

	/**
	 * A name id of 14 adds a newline and nothing else, and the listed block ids add a newline
	 * before their content. Only the boundary text nodes are cut at their offsets.
	 */
	private final void collectText(DNode n, StringBuffer sb) {
		if(n == null) return;

		if(isLineBreak(n)) {
			sb.append("\n");
			return;
		}

		if(isBlock(n))
			sb.append("\n");

		if(n instanceof DTextNode) {
			DTextNode t = (DTextNode)n;
			if(n == startContainer) {
				sb.append(t.text, startOffset, t.getLength( )-startOffset);
			} else if(n == endContainer) {
				sb.append(t.text, 0, endOffset);
			} else {
				sb.append(t.text);
			}
		} else {
			DNode c = n.first;
			// Inside the start branch, earlier siblings are dropped. Inside the end branch, later
			// siblings are dropped. Any other node contributes its whole subtree.
			if(startPath.get(n) != null) {
				//skip elements before start
				for(; c != null; c = c.next)
					if(startPath.get(c) != null)
						break;
				while(c != null) {
					collectText(c, sb);
					c = c.next;
				}
				return;
			}
			if(endPath.get(n) != null) {
				//skip elements after end
				while(c != null) {
					collectText(c, sb);
					if(endPath.get(c) != null)
						break;
					c = c.next;
				}
				return;
			}

			while(c != null) {
				//fully included node
				collectText(c, sb);
				c = c.next;
			}
		}
	}

	/**
	 * For each ancestor of the start (the container first), scans the end's ancestors, so the
	 * first match is the deepest common ancestor. If none exists, the ancestor stays null and both
	 * paths stay empty.
	 */
	private final void updateCommonAncestor() {
		startPath.clear();
		endPath.clear();
		//find common ancestor of start and end parent elements
		commonAncestorContainer = null;
		DNode pStart = startContainer;
		while(pStart != null) {
			DNode pEnd = endContainer;
			while(pEnd != null) {
				if(pEnd == pStart)
					break;
				pEnd = pEnd.parent;
			}
			if(pEnd == pStart) {
				commonAncestorContainer = pEnd;
				normalizeBoundaries();
				break;
			}
			pStart = pStart.parent;
		}
	}

	private final void normalizeBoundaries() { //so start is before end
		if(startContainer == null || endContainer == null || commonAncestorContainer == null)
			return;

		//record the paths from start and end up to the common ancestor
		DNode p = startContainer;
		DNode lpStart = null;
		DNode lpEnd = null;

		startPath.put(p, p);
		while(p != commonAncestorContainer) {
			startPath.put(p, p);
			lpStart = p;
			p = p.parent;
		}
		p = endContainer;
		endPath.put(p, p);
		while(p != commonAncestorContainer) {
			endPath.put(p, p);
			lpEnd = p;
			p = p.parent;
		}
		// lpStart and lpEnd are the common ancestor's children on each path. Reaching lpStart by
		// walking next from lpEnd means the start lies after the end, so the boundaries and paths
		// are swapped. If one container is the ancestor itself, both are null and nothing is
		// reordered.
		if(lpEnd != lpStart || startContainer == endContainer) {
			//parents are in same parent container so we need estimate whose come first
			p = lpEnd;
			while(p != null) {
				if(p == lpStart)
					break;
				p = p.next;
			}
			// Same container with offsets 7 and 3: the test fails, the next branch swaps, and the
			// result is 3 and 7.
			if(startContainer == endContainer && startOffset <= endOffset) {
				//same object and start/end have correct order
				return;
			}
			if((lpStart != null && p == lpStart) || startContainer == endContainer) {
				//end comes before start
				//swap contents start and end
				DNode n = startContainer;
				startContainer = endContainer;
				endContainer = n;
				int o = startOffset;
				startOffset = endOffset;
				endOffset = o;
				//swap paths
				HashArray a = startPath;
				startPath = endPath;
				endPath = a;
			}
		}
	}

	boolean isInside(DNode node) {
		if(node == startContainer || node == endContainer)
			return true;
		// At each level toward the ancestor, the first path node met among earlier siblings
		// decides the answer: the end path means after the range, the start path means inside.
		// Later siblings are checked the same way.
		while(node != null && node != commonAncestorContainer) {
			DNode p = node.prev;
			while(p != null) {
				if(endPath.get(p) != null)
					return false;
				if(startPath.get(p) != null)
					return true;
				p = p.prev;
			}
			p = node.next;
			while(p != null) {
				if(startPath.get(p) != null)
					return false;
				if(endPath.get(p) != null)
					return true;
				p = p.next;
			}
			node = node.parent;
		}
		return false;
	}

}
