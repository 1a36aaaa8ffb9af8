/*
 * Base for NBT-backed objects: subclasses supply getCompound and setCompound, while this class
 * reads values through NbtHelper under a shared read lock and derives toString, hashCode and
 * equals from the compound's JSON form.
 */
package com.draderen.rename.nbt;

import com.draderen.rename.core.nbt.util.reflection.NbtOperation;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The base object for any construct that uses NBT tags.
 */
public class NbtWrapper
{

    /**
     * One lock per wrapper; the write lock is public so writers outside this class can hold it
     * while readers wait.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();
    public final Lock writeLock = lock.writeLock();

    protected NbtWrapper()
    {
    }

    // Not usable on the base class; subclasses override this.
    public Object getCompound()
    {
        return ((NbtWrapper) null).getCompound();
    }

    // Not usable on the base class; subclasses override this.
    protected void setCompound(Object compound)
    {
        ((NbtWrapper) null).setCompound(compound);
    }

    public final Integer getInt(String key)
    {
        try
        {
            readLock.lock();
            return (Integer) NbtHelper.execute(this, NbtOperation.COMPOUND_GET_INT, key);
        }
        finally
        {
            readLock.unlock();
        }
    }

    @Override
    public String toString()
    {
        return serialize();
    }

    @Deprecated
    private String serialize()
    {
        try
        {
            readLock.lock();

            // A null JSON result becomes "{}", so toString, hashCode and equals still work on an
            // empty compound.
            String comp = NbtHelper.toJsonString(getCompound());
            if (comp == null)
            {
                comp = "{}";
            }

            return comp;
        }
        finally
        {
            readLock.unlock();
        }
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        // Equality compares JSON text with any object's toString, so two wrappers over equal
        // compounds are equal, matching hashCode.
        return this.toString().equals(obj.toString());
    }
}
