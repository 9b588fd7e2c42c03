package com.g1.doc1;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maintains a pool of objects. Supports getting objects from the pool
 * as well as "releasing" objects back to the pool. Pool objects are created
 * through a creation policy as needed, and at least the minimum pool size is
 * kept. Available objects beyond the minimum pool size are destroyed once
 * they have not been used for the configured expiry time.
 */
public class ObjectPool
{
	/** Construct a pool object. */
	public ObjectPool()
	{
	}

	/**
	 * Construct a system object pool of the specified size with the specified policies.
	 * @param minPoolSize minimum size of this object pool in number of objects
	 * @param maxPoolSize maximum size of this object pool in number of objects
	 * @param expireSeconds seconds before an unused pool object is expired
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failure to create a pool object
	 */
	public ObjectPool(
		int minPoolSize
	,	int maxPoolSize
	,	int expireSeconds
	) throws PoolObjectCreationException
	{
		// The creation policy is still null while this constructor runs, so any minPoolSize above
		// 0 makes it throw PoolObjectCreationException. To pre-create objects, use the no-argument
		// constructor, call setPoolObjectCreationPolicy, then call initialize.
		initialize(
			minPoolSize
			,	maxPoolSize
			,	expireSeconds
		);
	}

	/**
	 * Load this object pool of the specified size with the specified object creation policy.
	 * @param minPoolSize minimum size of this object pool in number of objects
	 * @param maxPoolSize maximum size of this object pool in number of objects
	 * @param expireSeconds seconds before an unused pool object is expired
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failure to create a pool object
	 */
	public synchronized void initialize(
		int minPoolSize
	,	int maxPoolSize
	,	int expireSeconds
	) throws PoolObjectCreationException
	{
		// flush out any previous pooling
		destroy();

		// These assignments must follow destroy(), which resets myMaxPoolSize to 0; a max of 0
		// means no upper bound. expireSeconds 30 becomes 30000 ms, and values above 2147483
		// overflow the int product.
		this.myMinPoolSize = minPoolSize;
		this.myMaxPoolSize = maxPoolSize;
		// convert seconds to millis for internal use
		this.myExpireUnusedMilliseconds = expireSeconds * 1000;

		// preallocate space
		this.myAvailableObjects.ensureCapacity( this.myMinPoolSize );

		// start the pool in its virgin state, so the objects created next are current
		this.myCurrentSerialNumber = 0;

		// go and create the requested pool objects
		ensureAvailable( this.myMinPoolSize );
	}

//////////////////////////////////////////////////////////////////////
// Object Definition
//////////////////////////////////////////////////////////////////////

	public synchronized int getAvailableCount()
	{
		return this.myAvailableObjects.size();
	}
	public synchronized int getInUseCount()
	{
		return this.myObjectsInUse.size();
	}

	public synchronized int getMinPoolSize()
	{
		return this.myMinPoolSize;
	}
	public synchronized int getMaxPoolSize()
	{
		return this.myMaxPoolSize;
	}
	public synchronized int getExpireUnusedMillis()
	{
		return this.myExpireUnusedMilliseconds;
	}

	/**
	 * Attempts to return an already available object from the pool.
	 * @return ~ a newly available pool object, if one is available from an already created pool object.
	 * Does not create a pool object if one is not available.
	 */
	public synchronized Object getNextAlreadyAvailable()
	{
		// Taking from the end hands out the most recently released object, which keeps the least
		// recently used ones at index 0 where expireUnused looks. Wrappers from before the last
		// serial bump are removed and skipped.
		PoolObjectWrapper objWrapper = null;
		
		// just grab from the top of the stack
		// in case there are older, unused objects near the bottom that can be flushed out
		while( objWrapper == null && this.myAvailableObjects.size() > 0 )
		{
			objWrapper = (PoolObjectWrapper)this.myAvailableObjects.remove( this.myAvailableObjects.size() - 1 );
			if( objWrapper.getSerialNumber() != this.myCurrentSerialNumber )
			{
				// an old object; drop it on the floor
				objWrapper = null;
			}
		}
		if( objWrapper == null )
		{
			// pool empty; nothing available
			return null;
		}

		// ...else we've found an unused object
		// add to objects in use and return the underlying pool object
		Object poolObject = objWrapper.getWrappedObject();
		// The in-use map is keyed by the pool object itself, so release and notifyOnRelease find
		// it through that object's equals and hashCode.
		this.myObjectsInUse.put(
			poolObject
		,	objWrapper
		);

		return poolObject;
	}

	/**
	 * Returns the next available pool object.
	 * Either obtains a pre-created pool object or causes a new one to be created.
	 * @return an available pool object
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failure to create a pool object
	 */
	public Object getNextAvailable() throws PoolObjectCreationException
	{
		// first see if something already available, so we don't need to create anything
		Object poolObject = getNextAlreadyAvailable();
		if( poolObject != null )
		{
			return poolObject;
		}

		// ... otherwise, need to create a new one
		long currentSerialNumber;
		// The lock is held only for this snapshot and for the final check; createNewPoolObject runs
		// outside it, so a slow creation policy does not block other pool calls.
		int maxPoolSize
		,	objectsInUseCount = 0;

		// grab relevant values once and lock as little as possible
		synchronized( this )
		{
			currentSerialNumber = this.myCurrentSerialNumber;
			maxPoolSize = this.myMaxPoolSize;
			objectsInUseCount = this.myObjectsInUse.size();
		}

		// validate current pool size vs the max
		if(
			maxPoolSize != 0
			&&
			objectsInUseCount >= maxPoolSize
		)
		{
			// Only in-use objects count against a nonzero maxPoolSize here; no current available
			// object was left by the time this point is reached.
			throw new PoolObjectCreationException(
				"ObjectPool unable to create new pool object: Pool reached maximum size"
			);
		}

		// create an object wrapper around our new pool object
		PoolObjectWrapper objWrapper = new PoolObjectWrapper(
			createNewPoolObject()
		,	currentSerialNumber
		);
		// The wrapper carries the serial number read before creation. If bumpCurrentSerialNumber
		// runs in the meantime, release treats this object as stale and destroys it.
		poolObject = objWrapper.getWrappedObject();

		// ...and set the new object in use, unless other callers filled the pool meanwhile
		synchronized( this )
		{
			if( this.myMaxPoolSize == 0 || this.myObjectsInUse.size() < this.myMaxPoolSize )
			{
				this.myObjectsInUse.put(
					poolObject
				,	objWrapper
				);

				return poolObject;
			}
		}

		destroy( objWrapper );
		throw new PoolObjectCreationException(
			"ObjectPool unable to create new pool object: Pool reached maximum size"
		);
	}

	/**
	 * Release the specified pool object back into the pool.
	 * @param poolObject the pool object to release
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException on error
	 */
	public void release( Object poolObject ) throws PoolObjectCreationException
	{
		PoolObjectWrapper objWrapper = null;
		Object objectsInUseWrapper = null;

		synchronized( this )
		{
			// Removing from the in-use map under the lock decides ownership. A second release of
			// the same object, or an object the pool never handed out, throws
			// IllegalArgumentException before any listener runs.
			objectsInUseWrapper = this.myObjectsInUse.remove( poolObject );
			if( objectsInUseWrapper == null )
			{
				throw new IllegalArgumentException(
					"non-pool object released to pool"
				);
			}
		}

		notifyReleased( poolObject );

		PoolObjectWrapper releasedWrapper = (PoolObjectWrapper)objectsInUseWrapper;
		// A current object goes to the end of the list with a fresh last-used time, keeping the
		// list ordered oldest first for expireUnused.
		if( releasedWrapper.getSerialNumber() == this.myCurrentSerialNumber )
		{
			// this object is still current
			// set its last used time and return it to the object list
			releasedWrapper.use();
			synchronized( this )
			{
				this.myAvailableObjects.add( releasedWrapper );
			}
		}
		else
		{
			// old object; get rid of it
			// don't destroy within the lock
			objWrapper = releasedWrapper;
		}

		// flush any old objects
		expireUnused();

		// ensure we are still
		// at minimum pool size after any release
		ensureAtMinPoolSize();

		if( objWrapper != null )
		{
			// release the old object after we are outside of the lock
			destroy( objWrapper );
		}
	}

	/**
	 * Provides ability to register callback so releaser can be notified
	 * when pool object is released back into pool.
	 */
	public interface NotifyOnPoolRelease
	{
		/**
		 * Indicates that the specified object has been released.
		 * @param poolObject the released pool object
		 */
		public void notifyReleased( Object poolObject );
	}

	/**
	 * Listeners are one-shot: the list is removed before they run, so each registration fires only
	 * on the next release. They run outside the lock, so they may call back into the pool.
	 */
	protected void notifyReleased( Object poolObject )
	{
		List notifyList = null;

		synchronized( this )
		{
			notifyList = (List)this.myNotifyOnRelease.remove( poolObject );
		}

		if( notifyList != null )
		{
			Iterator iNotify = notifyList.iterator();
			while( iNotify.hasNext() )
			{
				((NotifyOnPoolRelease)iNotify.next()).notifyReleased(
					poolObject
				);
			}
		}
	}

	/**
	 * Register for notification when a particular pool object is next
	 * released back into the pool.
	 * @param poolObject to be watched for release
	 * @param whatToNotify to callback when the pool object is released
	 */
	public synchronized void notifyOnRelease(
		Object poolObject
	,	NotifyOnPoolRelease whatToNotify
	)
	{
		// Registration is allowed only while the object is checked out. Registering the same
		// listener twice makes it run twice.
		if( this.myObjectsInUse.containsKey( poolObject ) )
		{
			// is in use; add notification service

			List notifyList = (List)this.myNotifyOnRelease.get( poolObject );
			if( notifyList == null )
			{
				// there is currently no notification for the specified pool object
				// create the new notification list
				notifyList = new ArrayList();
				this.myNotifyOnRelease.put(
					poolObject
				,	notifyList
				);
			}

			// add the new notification
			notifyList.add( whatToNotify );
		}
		else
		{
			throw new IllegalArgumentException(
				"not an in-use pool object"
			);
		}
	}

	/**
	 * Remove the specified in-use pool object from the pool and destroy it.
	 * Normal pool expiry rules are applied before the object is destroyed.
	 * Objects that are not in use are ignored.
	 * @param releaseObject the pool object to release and destroy
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException on release error
	 */
	public void releaseAndDestroy( Object releaseObject ) throws PoolObjectCreationException
	{
		PoolObjectWrapper objWrapper = null;

		synchronized( this )
		{
			Object objectsInUseWrapper = this.myObjectsInUse.remove( releaseObject );
			if( objectsInUseWrapper != null )
			{
				objWrapper = (PoolObjectWrapper)objectsInUseWrapper;
			}
		}

		if( objWrapper != null )
		{
			// its release listeners run, and are dropped, as on release
			notifyReleased( releaseObject );
		}

		// flush any old objects
		expireUnused();

		// ensure we are still
		// at minimum pool size after any release
		ensureAtMinPoolSize();

		// Destroying last means the refill by ensureAtMinPoolSize already counts this object as
		// gone. Expiry and refill run even when releaseObject was not in use.
		if( objWrapper != null )
		{
			// destroy the specified object after we are outside of the lock
			destroy( objWrapper );
		}
	}

	/**
	 * Ensure that a specified number of free pool objects are available.
	 * Create pool objects to fill the pool, if necessary.
	 * @param availableCount number of available pool objects requested
	 * @return ~ was the available pool count requested satisfied
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failed to create new pool object
	 */
	public synchronized boolean ensureAvailable( int availableCount )
	throws PoolObjectCreationException
	{
		// adjust availableCount based on max pool size
		int availableCountRemaining = availableCount;
		// With a positive max, creation is capped by the room left under it; otherwise the cap is
		// the requested count. Example: max 5, 2 in use, 1 available, request 4: room is 2 and 3
		// are still needed, so two objects are created and false is returned.
		if( this.myMaxPoolSize > 0 )
		{
			availableCountRemaining = this.myMaxPoolSize -
				(
					this.myObjectsInUse.size()
					+
					this.myAvailableObjects.size()
				);
		}

		// only create what is not already available
		availableCount -= this.myAvailableObjects.size();

		// fill the pool with new available elements
		while( --availableCount >= 0 && --availableCountRemaining >= 0 )
		{
			// The && short-circuits, so the room counter is not touched once the request is met.
			// The result is true only when the request count ran out first; a request already
			// covered by available objects creates nothing and returns true.
			Object newPoolObject = createNewPoolObject();
			this.myAvailableObjects.add(
				new PoolObjectWrapper(
					newPoolObject
				,	this.myCurrentSerialNumber
				)
			);
		}

		// return whether we were able to accomplish what was requested
		return availableCount < 0;
	}

	/**
	 * Scales back the number of "available" objects in the pool.
	 * Destroys available pool objects while the pool is larger than its minimum size.
	 * @param currentlyUnusedMax ~ the maximum number of currently unused pool objects destroyed
	 */
	public synchronized void scaleBackAvailable( int currentlyUnusedMax )
	{
		// number of target objects in use should not change during excess pool object destroy

		int numberOfObjectsInUse = getInUseCount();

		// Pops from the end, the most recently used objects, and stops at minPoolSize counting
		// in-use objects too. Example: min 2, 1 in use, 4 available, currentlyUnusedMax 5: three
		// are destroyed and one stays available. A currentlyUnusedMax of 0 or less destroys
		// nothing.
		while(
			!this.myAvailableObjects.isEmpty()
			&&
			this.myAvailableObjects.size() + numberOfObjectsInUse > this.myMinPoolSize
		)
		{
			if( --currentlyUnusedMax < 0 )
			{
				// reached the number of objects we were expected to destroy
				break;
			}
			popAndDestroy( this.myAvailableObjects );
		}
	}

	/**
	 * Bump the pool's current serial number.
	 * Any available pool object with an older serial number is no longer valid.
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failed to create pool object
	 */
	protected synchronized void bumpCurrentSerialNumber()
	throws PoolObjectCreationException
	{
		// Only available objects are flushed now. Checked-out ones are destroyed when released,
		// because release compares their serial number.
		this.myCurrentSerialNumber++;
		// flush all non-current pool objects
		flushNonCurrent();
	}

	/**
	 * Ensure that we are at least the minimum pool size.
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failed to create pool object
	 */
	protected synchronized void ensureAtMinPoolSize()
	throws PoolObjectCreationException
	{
		// In-use objects count toward the minimum. Example: min 5, 1 available, 2 in use:
		// shortfall 2, so ensureAvailable(3) creates two more, still subject to maxPoolSize.
		int currentPoolSize = getAvailableCount()
			,	shortFallCount = this.myMinPoolSize - (
					currentPoolSize
					+
					getInUseCount()
				);
		if( shortFallCount > 0 )
		{
			// we need to create new elements
			ensureAvailable( currentPoolSize + shortFallCount );
		}
	}

	/**
	 * Check the current pool serial number after a serial bump.
	 * Destroy any existing available pool objects that no longer have the correct serial number.
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException failed to create pool object
	 */
	protected synchronized void flushNonCurrent()
	throws PoolObjectCreationException
	{
		for( int i = 0; i < this.myAvailableObjects.size(); ++i )
		{
			// is the object no longer current?
			PoolObjectWrapper objectWrapper = (PoolObjectWrapper)this.myAvailableObjects.get( i );
			// After a remove, the index steps back so the element shifted into slot i is checked
			// too. Destroy runs inside the lock here, unlike in release.
			if( objectWrapper.getSerialNumber() != this.myCurrentSerialNumber )
			{
				// yes...so flush it out!
				this.myAvailableObjects.remove( i-- );
				destroy( objectWrapper );
			}
		}

		// ensure we are still
		// at minimum pool size after any release
		ensureAtMinPoolSize();
	}

	/**
	 * Check all available pool objects to ensure they haven't expired.
	 * Flush out any that have expired, with the understanding that there should be at least a minimum number of available pool objects.
	 */
	public synchronized void expireUnused()
	{
		// Only available objects count against the minimum here, unlike ensureAtMinPoolSize, which
		// adds in-use objects.
		if(
			this.myAvailableObjects == null
			||
			this.myAvailableObjects.size() <= this.myMinPoolSize
		)
		{
			// nothing available...nothing to flush
			return;
		}

		// has a list of available objects,
		// and there are more available than the minimum number of pool objects that should be maintained

		// get current time in long format
		long currentTime = new Date().getTime();

		// iterate from the bottom, oldest unused objects
		// flush them out if they are too old
		// NOTE: loop ensures we stop releasing objects if we reach the nominal pool size
		while( this.myAvailableObjects.size() > this.myMinPoolSize )
		{
			// Index 0 holds the least recently released object, so the first one still inside the
			// expiry window ends the scan. Example: with 30000 ms expiry, an object last used
			// 31000 ms ago is destroyed; one used 29000 ms ago stays, along with everything after
			// it.
			PoolObjectWrapper objWrapper = (PoolObjectWrapper)this.myAvailableObjects.get( 0 );
			if( currentTime < (objWrapper.getLastUsed() + this.myExpireUnusedMilliseconds) )
			{
				// object is newer and can stay
				// have hit the end of the group of expired objects; done now
				break;
			}

			// object has expired
			// flush it and make sure our loop condition is still satisfied
			this.myAvailableObjects.remove( objWrapper );
			if( this.myCreationPolicy != null )
			{
				// notify the creation policy that it needs to destroy the object
				this.myCreationPolicy.destroyPoolObject(
					objWrapper.getWrappedObject()
				);
			}
		}
	}

	/**
	 * Destroy pool regardless of whether objects are still in use.
	 */
	public synchronized void destroy()
	{
		// reset the maximum pool size
		this.myMaxPoolSize = 0;

		// call destroy on each of the pool objects
		destroyPoolObjects( this.myAvailableObjects );
		// In-use objects are destroyed while callers still hold them; releasing one afterwards
		// throws IllegalArgumentException because the in-use map is now empty. maxPoolSize stays
		// 0, meaning unbounded, until initialize runs again.
		destroyPoolObjects( this.myObjectsInUse );
	}

	/**
	 * Destroy pool only after the last object has been released back into the pool.
	 * @param waitForRelease if false, then perform a normal destroy.
	 */
	public void destroy( boolean waitForRelease )
	{
		if( waitForRelease )
		{
			// The lock is released on each pass so other threads can release objects. This returns
			// only once every object is back.
			while( true )
			{
				synchronized( this )
				{
					if( this.myObjectsInUse.size() == 0 )
					{
						destroy();
						break;
					}
				}

				// yield outside the lock so that in-use objects can be released
				Thread.yield();
			}
		}
		else
		{
			// don't wait for anything...just do it
			destroy();
		}
	}

//////////////////////////////////////////////////////////////////////
// Creation Policy
//////////////////////////////////////////////////////////////////////

	/**
	 * Interface implemented by any pool object creation policy.
	 */
	public interface PoolObjectCreationPolicy
	{
		/**
		 * Construct a pool object.
		 * @return ~ the newly constructed pool object
		 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException on creation exception
		 */
		public Object createPoolObject() throws PoolObjectCreationException;
		/**
		 * Destroy the specified pool object.
		 * @param poolObject to destroy
		 */
		public void destroyPoolObject( Object poolObject );
	}

	/**
	 * Set the pool object creation policy to the specified creation policy.
	 * By default, no creation policy is set.
	 * @param creationPolicy to set
	 * @return ~ the previous PoolObjectCreationPolicy (if any) for the ObjectPool; null if there was no prior creation policy
	 */
	public synchronized PoolObjectCreationPolicy setPoolObjectCreationPolicy(
		PoolObjectCreationPolicy creationPolicy
	)
	{
		// Objects created under the previous policy are later destroyed through whichever policy
		// is set at that time.
		PoolObjectCreationPolicy prevPolicy = this.myCreationPolicy;

		this.myCreationPolicy = creationPolicy;

		// return the previous creation policy (if any) to the caller
		return prevPolicy;
	}

	/**
	 * Construct a new pool object using the currently set pool creation policy.
	 * @return ~ a newly constructed Java object using the pool's creation policy
	 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException on error
	 */
	protected Object createNewPoolObject() throws PoolObjectCreationException
	{
		Object poolObject = null;
		PoolObjectCreationPolicy creationPolicy;

		// obtain the pool object creation policy for this pool
		synchronized( this )
		{
			creationPolicy = this.myCreationPolicy;
		}

		// The policy is read under the lock and then used outside it. A null from the policy
		// becomes an exception, so the pool never stores a null object.
		if( creationPolicy == null )
		{
			throw new PoolObjectCreationException(
				"ObjectPool could not create pool object: no pool creation policy set"
			);
		}

		// construct the actual object
		poolObject = creationPolicy.createPoolObject();

		if( poolObject == null )
		{
			// pool creation was not successful
			throw new PoolObjectCreationException(
				"ObjectPool failed to create pool object using "
				+
				creationPolicy.getClass().getName()
			);
		}

		return poolObject;
	}

	/**
	 * A simple creation policy class for use in creating pool objects.
	 */
	public static class SimplePoolObjectCreationPolicy implements PoolObjectCreationPolicy
	{
		/**
		 * Construct a SimplePoolObjectCreationPolicy by supplying a class from which to instantiate.
		 * A new object of the specified class will be constructed as necessary.
		 * @param objectClass class from which to construct objects
		 */
		public SimplePoolObjectCreationPolicy( Class objectClass )
		{
			this.myObjectClass = objectClass;
		}

		/**
		 * Construct the default SimplePoolObjectCreationPolicy object.
		 * A new object of type Object will be constructed as necessary.
		 */
		public SimplePoolObjectCreationPolicy()
		{
			this.myObjectClass = Object.class;
		}

		/**
		 * Attempt to construct a new object using the stored object class.
		 * @return ~ a newly constructed object of the stored object class type
		 * @throws com.g1.doc1.ObjectPool.PoolObjectCreationException construction exception
		 */
		public Object createPoolObject() throws PoolObjectCreationException
		{
			Object poolObject = null;

			// With a null class, null is returned, which createNewPoolObject turns into
			// PoolObjectCreationException. newInstance needs an accessible no-argument
			// constructor.
			if( this.myObjectClass != null )
			{
				try
				{
					// use the stored class to construct a new pool object
					poolObject = this.myObjectClass.newInstance();
				}
				catch( InstantiationException e )
				{
					throw new PoolObjectCreationException(
						"SimplePoolObjectCreationPolicy: failed to instantiate a pool object"
					,	e
					);
				}
				catch( IllegalAccessException e )
				{
					throw new PoolObjectCreationException(
						"SimplePoolObjectCreationPolicy: illegal access exception"
					,	e
					);
				}
			}

			return poolObject;
		}

		/**
		 * Allow the garbage collector to blindly destroy the object, if it wants to.
		 * @param poolObject to destroy
		 */
		public void destroyPoolObject( Object poolObject )
		{
			// there is nothing to do
			// just let the garbage collector decide to destroy poolObject
		}

		protected Class myObjectClass;
	}

//////////////////////////////////////////////////////////////////////
// Exceptions
//////////////////////////////////////////////////////////////////////

	/**
	 * Exception relating to construction of a new pool object.
	 */
	public static class PoolObjectCreationException extends Exception
	{
		/** Construct a base PoolObjectCreationException object. */
		public PoolObjectCreationException()
		{
			super();
		}

		/**
		 * Construct a PoolObjectCreationException with a Message
		 * @param message description of error
		 */
		public PoolObjectCreationException(
			String message
		)
		{
			super(
				message
			);
		}

		/**
		 * Construct a wrapped PoolObjectCreationException with another Throwable Java object
		 * @param cause of construction failure
		 */
		public PoolObjectCreationException(
			Throwable cause
		)
		{
			super(
				cause
			);
		}

		/**
		 * Construct a wrapped PoolObjectCreationException with a Message and another Throwable Java object
		 * @param message description of error
		 * @param cause of construction failure
		 */
		public PoolObjectCreationException(
			String message
		,	Throwable cause
		)
		{
			super(
				message
			,	cause
			);
		}
	}

//////////////////////////////////////////////////////////////////////
// Implementation
//////////////////////////////////////////////////////////////////////

	/**
	 * A wrapper class that keeps track of when an object was last used
	 */
	protected class PoolObjectWrapper
	{
		/**
		 * Construct a wrapper around a particular pool object.
		 * @param wrappedObject the actual pool object being wrapped
		 * @param serialNumber the current serial number of the pool
		 */
		public PoolObjectWrapper(
			Object wrappedObject
		,	long serialNumber
		)
		{
			this.myWrappedObject = wrappedObject;
			// The last-used time starts at creation, so an object that is never handed out can
			// expire one expiry period after it was built.
			this.myLastUsed = System.currentTimeMillis();
			this.mySerialNumber = serialNumber;
		}

		/**
		 * Determine which pool object is wrapped.
		 * @return wrapped ~ pool object
		 */
		public Object getWrappedObject()
		{
			return this.myWrappedObject;
		}

		/**
		 * Retrieve the stored timestamp (in milliseconds) marking the last use of the wrapped pool object.
		 * @return last use of the wrapped pool object
		 */
		public long getLastUsed()
		{
			return this.myLastUsed;
		}

		/**
		 * Indicates that the wrapped pool object has just been used and sets its last used stamp to the current time.
		 */
		public void use()
		{
			this.myLastUsed = System.currentTimeMillis();
		}

		/**
		 * Retrieve the serial number recorded with this pool object.
		 * @return serial number
		 */
		public long getSerialNumber()
		{
			return this.mySerialNumber;
		}

		protected Object myWrappedObject;
		protected long myLastUsed,
			mySerialNumber;
	}

	protected ArrayList myAvailableObjects = new ArrayList();
	protected Map
		myObjectsInUse = new HashMap()
	,	myNotifyOnRelease = new HashMap();
	protected int myMinPoolSize
	,	myMaxPoolSize;
	protected int myExpireUnusedMilliseconds;
	protected PoolObjectCreationPolicy myCreationPolicy;
	protected long myCurrentSerialNumber;

	protected void destroyPoolObjects( ArrayList wrappedObjects )
	{
		while( !wrappedObjects.isEmpty() )
		{
			popAndDestroy( wrappedObjects );
		}
	}
	protected void destroyPoolObjects( Map wrappedObjectsMap )
	{
		while( !wrappedObjectsMap.isEmpty() )
		{
			popAndDestroy( wrappedObjectsMap );
		}
	}
	protected void popAndDestroy( List wrappedObjects )
	{
		// Removes from the end of the list; null entries are removed without any destroy call.
		Object objectsInUseWrapper = wrappedObjects.remove( wrappedObjects.size() - 1 );
		if( objectsInUseWrapper != null )
		{
			destroy(
				(PoolObjectWrapper)objectsInUseWrapper
			);
		}
	}
	protected void popAndDestroy( Map wrappedObjectsMap )
	{
		// the map values are the wrappers; remove each one so the caller's loop ends
		Iterator iWrappedObjects = wrappedObjectsMap.values().iterator();
		if( iWrappedObjects.hasNext() )
		{
			PoolObjectWrapper objWrapper = (PoolObjectWrapper)iWrappedObjects.next();
			iWrappedObjects.remove();
			destroy(
				objWrapper
			);
		}
	}
	protected void destroy( PoolObjectWrapper poolObject )
	{
		if( this.myCreationPolicy != null )
		{
			// notify the creation policy that it needs to destroy the object
			this.myCreationPolicy.destroyPoolObject(
				poolObject.getWrappedObject()
			);
		}
	}
}
