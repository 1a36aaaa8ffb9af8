/*
 * Unchecked NBT failure; extending RuntimeException means callers need no throws clause.
 */
package com.draderen.rename.nbt;

public final class NbtException extends RuntimeException
{
	public NbtException()
	{
	}

	public NbtException(String string, Throwable e)
	{
		super(string, e);
	}

	public NbtException(String string)
	{
		super(string);
	}
}
