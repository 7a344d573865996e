/*
 * Declares queue operations on top of Collection, with no implementation or state.
 */
package com.app.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {

  boolean add(E o);

  E element();

  boolean offer(E o);

  E peek();

  E poll();

  E remove();
}
