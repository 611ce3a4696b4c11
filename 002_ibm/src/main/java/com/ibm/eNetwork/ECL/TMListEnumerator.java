/*
 * Walks a TMList with a cursor on the node that nextElement will return next, and can insert
 * before or unlink at that cursor mid-walk. It edits the list's links and count directly, and
 * reaching the sentinel head ends the walk.
 */
package com.ibm.eNetwork.ECL;

import java.util.Enumeration;

//
// NOTE: this is not a real enumeration, it is an iterator
// nextElement() implies hasMoreElements
//

public class TMListEnumerator implements Enumeration
{
	//
	// data members
	//
	TMList list;
	TMLink current;

	//
	// constructor: TMListEnumerator(TMList)
	//
	TMListEnumerator(TMList list)
	{
		this.list = list;
		reset();
	}

	//
	// TMListEnumerator->reset()
	//
	public void reset()
	{
		current = list.head.next;
	}

	//
	// TMListEnumerator->addElement()
	//
	public TMLink addElement(Object data)
	{
		TMLink link = new TMLink(data);

		// Inserts before the cursor without moving it, so the walk skips the new node; with the
		// cursor on the sentinel this appends at the end.
		link.next = current;
		link.prev = current.prev;
		current.prev.next = link;
		current.prev = link;
		list.count++;
		return link;
	}

	//
	// TMListEnumerator->addFirst()
	//
	public TMLink addFirst(Object data)
	{
		TMLink link = new TMLink(data);

		link.next = current;
		link.prev = current.prev;
		current.prev.next = link;
		current.prev = link;
		// Moving the cursor onto the new node makes it the next one nextElement returns.
		current = link;
		list.count++;
		return link;
	}

	//
	// TMListEnumerator->addLinkToLast()
	//
	public void addLinkToLast(TMLink link)
	{
		link.next = current;
		link.prev = current.prev;
		current.prev.next = link;
		current.prev = link;
		list.count++;
	}

	//
	// TMListEnumerator->removeLink()
	//
	public void removeLink(TMLink link)
	{
		// Stepping past a removed cursor node keeps the walk on a live node.
		if (link == current)
			current = current.next;
		link.prev.next = link.next;
		link.next.prev = link.prev;
		list.count--;
	}

	//
	// TMListEnumerator->removeElement()
	//
	public void removeElement(Object data)
	{
		TMLink link = list.head.next;

		while (link != list.head && link.data != data)
			link = link.next;

		if (link == list.head)
			return;

		link.next.prev = link.prev;
		link.prev.next = link.next;
		if (link == current)
			current = current.next;
		list.count--;
	}

	//
	// TMListEnumerator->hasMoreElements()
	//
	public boolean hasMoreElements()
	{
		return current != list.head;
	}

	//
	// TMListEnumerator->peekElement()
	//
	public Object peekElement()
	{
		return current.data;
	}

	//
	// TMListEnumerator->nextElement()
	//
	public Object nextElement()
	{
		if (current == list.head)
			return null;
		Object data = current.data;
		current = current.next;
		return data;
	}

	//
	// TMListEnumerator->removeCurrent()
	//
	public TMLink removeCurrent()
	{
		if (current == list.head)
			return null;

		TMLink link = current;

		current.next.prev = current.prev;
		// For A,B,C with the cursor on B, this links A to C, leaves the cursor on C, returns B's
		// link and drops count from 3 to 2.
		current = current.prev.next = current.next;
		list.count--;
		return link;
	}

	//
	// TMListEnumerator->size()
	//
	public int size()
	{
		return list.count;
	}

}
