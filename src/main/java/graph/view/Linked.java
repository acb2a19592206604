/*
 * Lets an element of a list be walked both ways, through its next and previous neighbours.
 */
package graph.view;

/**
 * An element of a doubly linked list.
 */
interface Linked {
	Linked getNext();
	Linked getPrev();
}
