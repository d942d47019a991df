/*
 * Holds three serializable int counters with plain accessors; nothing ties them together, so
 * remaining is never computed from total minus used and each one must be set on its own.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;

public class Counts implements Serializable {
	private int total;
	private int used;
	private int remaining;

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getUsed() {
		return used;
	}
	public void setUsed(int used) {
		this.used = used;
	}
	public int getRemaining() {
		return remaining;
	}
	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}



}
