package com.solmeren.app.tools;

// define an interface for executing from closure
public interface Closure<E> {
	/**
	 * Single callback entry point; the callers here pass null, "" or response text.
	 */
	public void execute(E e);
}
