/*
 * Keeps a circular doubly linked list around a sentinel head, so head.next is the first node,
 * head.prev is the last, and an empty list is the head linked to itself. Every insert or unlink
 * rewires prev/next by hand and adjusts count, which TMListEnumerator also reads and changes
 * through its cursor.
 */
package com.ibm.eNetwork.ECL;

import java.util.Enumeration;

public class TMList
{
	//
	// data members
	//
	TMLink head;
	int count;

	//
	// constuctor: TMList()
	//
	TMList()
	{
		head = new TMLink(null);
		// Pointing the sentinel at itself lets every insert and unlink skip null checks at the
		// ends.
		head.prev = head.next = head;
		count = 0;
	}

	//
	// TMList->size()
	//
	int size()
	{
		return count;
	}

	//
	// TMList->elements()
	//
	Enumeration elements()
	{
		return new TMListEnumerator(this);
	}

	//
	// TMList->addElement()
	//
	TMLink addElement(Object data)
	{
		TMLink link = new TMLink(data);

		link.prev = head.prev;
		(head.prev).next = link;
		link.next = head;
		head.prev = link;
		count++;
		return link;
	}

	//
	// TMList->addAll()
	//
	void addAll(TMList list)
	{
		if (list.head.next == list.head)
			return; // list is empty

		// Splices the other list's whole chain after this list's last node in four pointer writes,
		// without walking it.
		head.prev.next = list.head.next;
		(list.head.next).prev = head.prev;
		head.prev = list.head.prev;
		(list.head.prev).next = head;
		count += list.count;
	}

	//
	// TMList->addLinkToLast()
	//
	void addLinkToLast(TMLink link)
	{
		link.prev = head.prev;
		(head.prev).next = link;

		link.next = head;
		head.prev = link;
		count++;
	}

	//
	// TMList->firstElement()
	//
	Object firstElement()
	{
		// On an empty list head.next is the sentinel, so this returns the sentinel's data.
		return head.next.data;
	}

	//
	// TMList->addFirst()
	//
	TMLink addFirst(Object data)
	{
		TMLink link = new TMLink(data);

		link.next = head.next;
		(head.next).prev = link;
		link.prev = head;
		head.next = link;
		count++;
		return link;
	}

	//
	// TMList->addLinkFirst()
	//
	void addLinkFirst(TMLink link)
	{
		link.next = head.next;
		(head.next).prev = link;
		link.prev = head;
		head.next = link;
		count++;
	}

	//
	// TMList->removeFirst()
	//
	TMLink removeFirst()
	{
		if (head.next == head)
			return null;
		TMLink link = head.next;
		head.next = head.next.next;
		link.next.prev = head;
		count--;
		return link;
	}

	//
	// TMList->removeElement()
	//
	boolean removeElement(Object data)
	{
		TMLink link = head.next;

		// Matches by reference, not equals(), and unlinks only the first match.
		while (link != head && link.data != data)
			link = link.next;

		if (link == head)
			return false;

		link.next.prev = link.prev;
		link.prev.next = link.next;
		count--;

		return true;
	}

	void removeLink(TMLink link)
	{
		link.next.prev = link.prev;
		link.prev.next = link.next;
		link.prev = link.next = null;
		count--;
	}

	//
	// TMList->removeAllElements()
	//
	void removeAllElements()
	{
		head.prev = head.next = head;
		count = 0;
	}
}
