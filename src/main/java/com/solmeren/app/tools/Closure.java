package com.solmeren.app.tools;

// define an interface for executing from closure
public interface Closure<E> {
	/**
	 * Single callback entry point; the callers here pass null, "", a result or response text, or
	 * the chosen file.
	 */
	public void execute(E e);
}
