package com.obvora.framework;

/** A short sound held in memory. */
public interface Sound {
	/** Volume from 0 to 1. */
	void play(float volume);
}
